/*
 * Detects browser capabilities in two HTTP round trips. On the first call to analyser, bs4j_ok is
 * absent from the request. The code sets a session cookie and a one-hour cookie, fills the
 * bs4j_detect.htm template from the classpath with callback URLs and JavaScript version blocks,
 * writes it to the response and returns false. On the second call, bs4j_ok is present and analyser
 * fills the fields from the User-Agent header, query parameters and returned cookies, deleting the
 * test cookies. Getters and valider then read those fields, each capability held as INCONNU,
 * VALIDE or INVALIDE.
 */
package i2.application.banco.http.bs4j;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class: Browser Sniffer<br>
 * <br>
 * Description: The Browser Sniffer is a sniffer written for J2EE, it permits to get <br>
 * precise informations about browsers. This class return a lot of<br>
 * informations from the BrowserSniffer using request parameter.
 */
public class BrowserSniffer implements Serializable {
	
	 /**
	  * Three-state result used by every capability field and by valider; INCONNU is 0, so int
	  * fields read as INCONNU until analyser's second call sets them.
	  */
	 public static final int INCONNU=0;
	 public static final int VALIDE=1;
	 public static final int INVALIDE=-1;
	 
	 private int cssActif;
	 private String code;
	 private int cookiePermanentActif;
	 private int cookieSessionActif;
	 private int jsActif; 
	 private String jsVersion;
	 private int JVMActif;
	 private String JVMSociete;
	 private String JVMSystemeVersion;
	 private String JVMVersion;
	 private String nom;
	 private String OS;
	 private String signature;
	 private String societe;
	 private String version;
	 private String versionMajeure;
	 private String versionMineure;
	 /**
	  * Transient, so request and response are not carried through serialization; a deserialized
	  * instance keeps only the detected values.
	  */
	 private transient HttpServletRequest request;
	 private transient HttpServletResponse response;

	/**
	 * Constructor: Construct a new BrowserSniffer object with the HttpServletRequest in parameter
	 * 
	 * @param request - HttpServletRequest that contain all informations
	 * @throws IOException 
	 */
	public BrowserSniffer(HttpServletRequest request,HttpServletResponse response) throws IOException {
		// Only stores the request and response; every field stays at its default until analyser
		// runs on a request that carries bs4j_ok.
		super();
		this.request=request;
		this.response=response;
	}
	
   private void copyStream(InputStream input, Writer output) throws IOException {
   		// Bytes are read in chunks of up to 4096 into a byte buffer, with a char buffer of the
   		// same size receiving them.
   		byte[] buffer = new byte[4096];
   		char[] bufferC = new char[4096];
   		int n = 0;
 		while (-1 != (n = input.read(buffer)))
 			{
        	for(int i=0; i <n;i++)
        		{
        		// Each byte becomes one char with no charset decoding, so n bytes read always
        		// produce n chars written.
        		bufferC[i]=(char)buffer[i];
        		}
        	output.write(bufferC, 0, n);
    		}
	} 
	
	private void parseURL() {
		// Runs only from analyser's second branch, where bs4j_ok is known to be present; any value
		// other than "1" marks every capability INCONNU.
		if(request.getParameter("bs4j_ok").equals("1")) {
			//bs4j = True
			if ((request.getParameter("bs4j_jse") != null)) {
				try {
					// A missing or non-numeric bs4j_jse gives INCONNU; a numeric value is stored
					// as sent, so the JS-absent callback URL's -1 becomes INVALIDE.
					setJSActif(Integer.parseInt(request.getParameter("bs4j_jse")));
				} catch (NumberFormatException nfex) {
					setJSActif(BrowserSniffer.INCONNU);
				}
			} else {
				setJSActif(BrowserSniffer.INCONNU);
			}
				setJSVersion(request.getParameter("bs4j_jsv"));
				if ((request.getParameter("bs4j_jve") != null)) {
					try {
						setJVMActif(Integer.parseInt(request.getParameter("bs4j_jve")));
					} catch (NumberFormatException e) {
						setJVMActif(BrowserSniffer.INCONNU);
					}
				} else {
					setJVMActif(BrowserSniffer.INCONNU);
				}
				if (!"".equals(request.getParameter("bs4j_jvv"))) {
					setJVMVersion(request.getParameter("bs4j_jvv"));
				} else {
					setJVMVersion(null);
				}
				if (!"".equals(request.getParameter("bs4j_jvsv"))) {
					setJVMSystemeVersion(request.getParameter("bs4j_jvsv"));
				} else {
					setJVMSystemeVersion(null);
				}
				if (!"".equals(request.getParameter("bs4j_jvd"))) {
					setJVMSociete(request.getParameter("bs4j_jvd"));
				} else {
					setJVMSociete(null);
				}
				if ((request.getParameter("bs4j_css") != null)) {
					try {
						setCSSActif(Integer.parseInt(request.getParameter("bs4j_css")));
					} catch (NumberFormatException nfex) {
						setCSSActif(BrowserSniffer.INCONNU);
					}
				} else {
					setCSSActif(BrowserSniffer.INCONNU);
				}

				//----Cookie part

				Cookie[] cookieList = request.getCookies();
				// Both cookie results start as INVALIDE: a test cookie set on the first call that
				// does not come back means the browser refused it.
				setCookieSessionActif(INVALIDE); 
				setCookiePermanentActif(INVALIDE);
				if (cookieList != null) {
					for (int i = 0; i < cookieList.length; i++) {
						// A returned test cookie proves support; a same-named cookie with max age
						// 0 is added to make the browser delete it.
						if (cookieList[i].getName().equals("bs4j_cp")) {
							setCookiePermanentActif(VALIDE);
							Cookie c = new Cookie("bs4j_cp", "0");
							c.setMaxAge(0);
							response.addCookie(c);
							//Killing Cookie
						}
						if (cookieList[i].getName().equals("bs4j_cs")) {
							setCookieSessionActif(VALIDE);
							Cookie c = new Cookie("bs4j_cs", "0");
							c.setMaxAge(0);
							response.addCookie(c);
							// Killing Cookie
						}
					}
				}

				// An explicit bs4j_cs or bs4j_cp query parameter overrides the cookie-based result
				// above, and a non-numeric value gives INCONNU.
				if (request.getParameter("bs4j_cs") != null) {
					try {
						setCookieSessionActif(
							Integer.parseInt(request.getParameter("bs4j_cs")));
					} catch (NumberFormatException nfex) {
						setCookieSessionActif(BrowserSniffer.INCONNU);
					}
				}

				if (request.getParameter("bs4j_cp") != null) {
					try {
						setCookiePermanentActif(
							Integer.parseInt(request.getParameter("bs4j_cp")));
					} catch (NumberFormatException nfex) {
						setCookiePermanentActif(BrowserSniffer.INCONNU);
					}
				}
		} else {
		
		// bs4j = False
		 setJSActif(BrowserSniffer.INCONNU);
		 setJSVersion(null);
		 setJVMActif(BrowserSniffer.INCONNU);
		 setJVMVersion(null);
		 setJVMSociete(null);
		 setCSSActif(BrowserSniffer.INCONNU);
		 setCookieSessionActif(BrowserSniffer.INCONNU);
		 setCookiePermanentActif(BrowserSniffer.INCONNU);
			}
		
	}
		private void setCSSActif(int cssActif) {
			this.cssActif = cssActif;
		}
	
		private void setCookiePermanentActif(int cookiePermanentActif) {
			this.cookiePermanentActif = cookiePermanentActif;
		}
	
		private void setCookieSessionActif(int cookieSessionActif) {
			this.cookieSessionActif = cookieSessionActif;
		}
		
		private void setJSActif(int jsActif) {
			this.jsActif = jsActif;
		}
	
		private void setJSVersion(String jsVersion) {
			this.jsVersion = jsVersion;
		}
	
		private void setJVMActif(int actif) {
			JVMActif = actif;
		}
	
		private void setJVMSociete(String jvmSociete) {
			JVMSociete = jvmSociete;
		}
	
		private void setJVMSystemeVersion(String jvmSystemeVersion) {
			JVMSystemeVersion = jvmSystemeVersion;
		}
	
		private void setJVMVersion(String jvmVersion) {
			JVMVersion = jvmVersion;
		}
	
		private void setNom() {
				// Maps the vendor found by setSociete to a long name and short code; a null or
				// unknown vendor leaves both null.
				if ("Microsoft".equals(societe)) {
					nom = "Microsoft Internet Explorer"; code = "msie"; 
					} 
				else if ("Netscape Communications".equals(societe)) {
							nom = "Netscape Communicator";
							code = "netscape";
						} else if ("Opera Software".equals(societe)) {
									nom = "Opera";
									code = "opera";
								} else if ("GNU/Lynx".equals(societe)) {
											nom = "Lynx browser";
											code = "lynx";
										} else {
										nom = null;
										code = null;
									}
		}
	
		private void setOS() {
								// Reset first, so a signature without "win" always yields null.
								// The checks below are not exclusive, and the last matching test
								// wins, in the order 95, 98, NT, then 3.x.
								OS = null;
								if (signature.indexOf("win") > -1) {
									if (
										(signature.indexOf("windows 95") > -1
											|| signature.indexOf("win95") > -1))
										OS = "Windows 95"; 
									if (
										(signature.indexOf("windows 98") > -1
											|| signature.indexOf("win98") > -1))
										OS = "Windows 98";
									if (
										(signature.indexOf("windows nt")>-1
											||signature.indexOf("winnt") >-1)) OS = "Windows NT/2000"; 
									if ((signature.indexOf("win16")>-1
											||signature.indexOf("windows 3.") >-1))OS = "Windows 3.x";
				}
		}	
		private void setSignature(String userAgent) {
						// The header is lowercased so that every later indexOf search can use
						// lowercase tokens; a missing header counts as an empty one.
						signature = (userAgent == null) ? "" : userAgent.toLowerCase();
		}

		private void setSociete() {
			// The test order matters. A signature containing both "msie" and "mozilla" is classed
			// as Microsoft, and one containing "opera" and "mozilla" as Opera, because those tests
			// come before the "mozilla" test.
			if (signature.indexOf("msie") > -1) {
				societe = "Microsoft";
			} else if (signature.indexOf("opera") > -1) {
						societe = "Opera Software";
					} else if (signature.indexOf("mozilla") > -1) {
								societe = "Netscape Communications";
							} else if (signature.indexOf("lynx") >-1) {
										societe = "GNU/Lynx";
									}else {
										societe = null;
									} 
		}

		private void setVersion() {
					try {
						String v = null;
						if ("Microsoft".equals(societe)) {
							// Takes the text after "msie " up to the next ";", for example
							// "mozilla/4.0 (compatible; msie 6.0; windows nt 5.1)" gives "6.0".
							v =signature.substring(signature.indexOf("msie") + 5);
							v =v.substring(0, v.indexOf(";"));
						} else {
							// For "opera/9.80 (windows ...", the first "/" is at 5 and the first
							// space at 10, so substring(6,16) gives "9.80 (wind". The next line
							// cuts at its space to give "9.80".
							v =signature.substring(signature.indexOf("/") + 1, signature.indexOf(" ") + signature.indexOf("/") + 1).trim();
							v =v.substring(0, v.indexOf(" "));
						}
						version = v;
					} catch (RuntimeException e) {
									version =null;
						}
		}

		private void setVersionMajeure() {
				try {
					// Text before the first dot, so "6.0" gives "6"; with no dot, or a null
					// version, the exception path gives null.
					versionMajeure =version.substring(0, version.indexOf("."));
				} catch (RuntimeException e) {
					versionMajeure = null;
					}
		}

		private void setVersionMineure() {
				try {
					// With no dot, indexOf returns -1 and the +1 makes it 0, so "7" yields "7"
					// rather than null; "6.0" yields "0".
					versionMineure = version.substring(version.indexOf(".") + 1).trim();
				} catch (RuntimeException e) {
					versionMineure = null;
				}
		}
		private String txtRemplace(String chaine, String a_changer,
														 String remplacement) {
								StringBuffer buf = new StringBuffer();
									// A null or empty input, or one without the marker, is
									// returned unchanged without building a new string.
									if ((chaine == null)
										|| (chaine.length() == 0)
									|| (chaine.indexOf(a_changer) == -1)) {
										return chaine;
									} else {
									int position_depart = 0;
									int position_trouvee = 0;
									// Copies each segment before a match, then the replacement,
									// then resumes after the match. For example, "a#X#b#X#" with
									// "#X#" to "1" yields "a1b1", with an empty tail appended when
									// no further match is found.
									while (-1 != position_trouvee) {
										position_trouvee =
											chaine.indexOf(a_changer, position_depart);
											if (position_trouvee == -1) {
												buf.append(
												chaine.substring(position_depart, chaine.length()));
											} else {
												buf.append(
													chaine.substring(
														position_depart,
														position_trouvee));
												buf.append(remplacement);
												position_depart =
													position_trouvee + a_changer.length();
												}
											}
									}
						return buf.toString();
					}

	
    
	 public boolean analyser() throws IOException {
	 	// The one-argument form with full set to false, which leaves the #JVM_TEST# placeholder at
	 	// "0".
	 	return this.analyser(false);
	 }
	 	/**
		* Method: On the first call, sends the detection page to the browser; <br> 
	 	* on the second call, analyses the browser informations.
 		* 
 		* @return false when the detection page was sent, true when the analysis was done.
	 	*/
    public boolean analyser(boolean full) throws IOException {
        // The presence of bs4j_ok decides the round trip: absent means emit the detection page,
        // present means parse the browser's answer.
        if (request.getParameter("bs4j_ok") == null) {
            //first call to the sniffer
            // Callback URLs reuse the path of the current request, so the detection page calls
            // back the same resource.
            String root=new URL(request.getRequestURL().toString()).getPath();
            String js = "";
            String meta_url;
            String js_url;
            String jvm_test = "0";
            Cookie c = new Cookie("bs4j_cs", "1");
            // Max age -1 keeps bs4j_cs only for the browser session, while bs4j_cp below lives
            // 3600 seconds; parseURL checks which of them come back.
            c.setMaxAge(-1);
            response.addCookie(c);
            //Cookie part
            c = new Cookie("bs4j_cp", "1");
            c.setMaxAge(3600); //Set to 1 hour per default
            response.addCookie(c);
				
            // One script block per JavaScript version 1.0 to 1.9
            for (int i = 0; i < 10; i++) {
                // Ten blocks for versions 1.0 to 1.9, each assigning jsVersion, are substituted
                // for #JS_VERSION#.
                js = js + "<script language=\"JavaScript1." + i + "\">";
                js = js + "var jsVersion = 1." + i + ";";
                js = js + "</script>\n";
		      }
		      // The #URL_META# link reports JavaScript as INVALIDE (-1) and JVM and CSS as 0
		      // (INCONNU); the #URL_JS# link reports JavaScript as active (1).
		      meta_url = root + "?bs4j_ok=1&bs4j_jse=-1&bs4j_jve=0&bs4j_css=0";
		      js_url = root + "?bs4j_ok=1&bs4j_jse=1";
		      if (full) {
		           jvm_test = "1";
		      }				
		      //Ouverture d'un flux vers le modèle de détection.
		      InputStream modeleDeTravail = getClass().getClassLoader().getResourceAsStream("META-INF/banco/bs4j_detect.htm");
		      // The template is loaded from the classpath; without it the first call fails instead
		      // of sending an empty page.
		      if (null==modeleDeTravail) throw new IOException("Impossible d'accéder au modèle de travail");
		      StringWriter writer = new StringWriter();
		      copyStream(modeleDeTravail,writer);
		      writer.close();
		      modeleDeTravail.close();
				
		      String leModeleDeTravail = writer.toString();
		      leModeleDeTravail = txtRemplace(leModeleDeTravail, "#URL_META#", meta_url );
		      leModeleDeTravail = txtRemplace(leModeleDeTravail, "#URL_JS#", js_url );
		      leModeleDeTravail = txtRemplace(leModeleDeTravail, "#JS_VERSION#", js );
		      leModeleDeTravail = txtRemplace(leModeleDeTravail, "#JVM_TEST#", jvm_test );
		      response.setContentType("text/html");
		      PrintWriter out = response.getWriter();
		      out.print(leModeleDeTravail);
		      out.flush();
		      // false tells the caller that the response now holds the detection page and that the
		      // real analysis happens on the follow-up request.
		      return false;
					} 
		else {
							// second call to the sniffer
							setSignature(request.getHeader("User-Agent"));
							// The call order matters. societe needs signature, and nom and version
							// need societe. The major and minor parts need version, and parseURL
							// fills the remaining capability fields from the query and cookies.
							setSociete();
							setNom();
							setVersion();
							setVersionMajeure();
							setVersionMineure();
							setOS();
							parseURL();
				}
				return true;
	}	
	
    /**
   		 * Method: Give the CSS status
   		 * 
  		 * @return the result INCONNU, VALIDE or INVALIDE
   		 */
  		public int getCSSActif() {
  			return cssActif;
  			}

   		/**
  		 * Method: Give the short code for the detected Browser
  		 * 
    	 * @return the short code of the browser, or null if not detected
   		 */
  		public String getCode() {
  			return code;
  			}

    /**
   		 * Method: Give informations about valid-level for permanent cookies
   		 * 
   		 * @return the result INCONNU, VALIDE or INVALIDE
   		 */
   		public int getCookiePermanentActif() {
   			return cookiePermanentActif;
   		}
   
   		/**
   		 * Method: Give informations about valid-level for session cookies
   		 * 
   		 * @return the result INCONNU, VALIDE or INVALIDE
   		 */
   		public int getCookieSessionActif() {
   			return cookieSessionActif;
   		}
   
   		/**
		 * Method: Give the JS status
		 * 
		 * @return the JS status as an int
		 */
		public int getJSActif() {
			return jsActif;
		}
	
		/**
   		 * Method: Give the JS version
   		 * 
   		 * @return the JS version in String format.
   		 */
   		public String getJSVersion() {
   			return jsVersion;
   		}
   
   		/**
   		 * Method: Give the JVM status
   		 * 
  		 * @return the JVM status as an int
   		 */
  		public int getJVMActif() {
   			return JVMActif;
   		}
   
   		/**
  		 * Method: Give the JVM society
		 * 
  			 * @return a string for the JVM society 
   		 */
   		public String getJVMSociete() {
   			return JVMSociete;
   		}
   
   		/**
   		 * Method: Give the operation system where run the JVM 
   		 * 
   		 * @return a string of the JVM OS
   		 */
   		public String getJVMSystemeVersion() {
   			return JVMSystemeVersion;
   		}
   
   		/**
   		 * Method: Give the JVM version
   		 * 
   		 * @return a string of the JVM version
   		 */
   		public String getJVMVersion() {
   			return JVMVersion;
   		}
   
   		/**
   		 * Method: Give the long name of the browser (if the browser can be detected)
   		 * 
   		 * @return a String of the browser name, or null if not detected
   		 */
   		public String getNom() {
   			return nom;
   		}
   
   		/**
   		 * Method: Give the known version of running Operation System
   		 * 
   		 * @return the Operation System version info, or null if unknown
   		 */
   		public String getOS() {
   			return OS;
   		}
   
   		/**
   		 * Method: Give the identification signature sent in the Http-Header
   		 * 
   		 * @return String the genuine identification signature 
   		 */
   		public String getSignature() {
   			return signature;
   		}
   
   		/**
   		 * Method: Give the society of the browser
   		 * 
   		 * @return String the socity, or null
   		 */
   		public String getSociete() {
   			return societe;
   		}
   
   		/**
   		 * Method: Give the version of the browser
   		 * 
   		 * @return String the whole version string
   		 */
   		public String getVersion() {
   			return version;
   		}
   
   		/**
   		 * Method: Give the major version of the browser
   		 * 
   		 * @return String the major version string
   		 */
   		public String getVersionMajeure() {
   			return versionMajeure;
   		}
   
   		/**
   		 * Method: Give the minor version of the browser
   		 * 
   		 * @return String the minor version string
   		 */
   		public String getVersionMineure() {
   			return versionMineure;
   		}
	
   		/**
   		 * Method: Validation detection information
   		 * 
    	 * @return the validation status VALIDE, INVALIDE or INCONNU
   		 */
   		public int valider(String js,String jvm,boolean css,boolean session,boolean persistent) {
   			// Counts unmet and unknown requirements separately; any unmet one gives INVALIDE,
   			// otherwise any unknown one gives INCONNU, otherwise VALIDE.
   			int nbrInconnu=0;
   			int nbrInvalide=0;
   			// A null js skips the JavaScript check, and "*" only requires it to be active.
   			// Otherwise a version is compared numerically, so requiring "1.3" when 1.2 was
   			// detected counts as invalid, and a missing or non-numeric version as unknown.
   			if (js!=null) {
   				if (getJSActif()==INCONNU) {nbrInconnu++;}
   				else if (getJSActif()==INVALIDE) {nbrInvalide++;}
   				else if(!js.equals("*")) {
   					try {
   						if (Float.parseFloat(js) > Float.parseFloat(getJSVersion())) {nbrInvalide++;}
   					} catch(NumberFormatException | NullPointerException ex) {
   						nbrInconnu++;
   					}
   				}
   			}
   			if (jvm!=null) {
   				if (getJVMActif()==INCONNU) {nbrInconnu++;}
   				else if (getJVMActif()==INVALIDE) {nbrInvalide++;}
   				else if (!jvm.equals("*")) {
   					try {
   						if (Float.parseFloat(jvm) > Float.parseFloat(getJVMVersion())) {nbrInvalide++;}
	   				} catch(NumberFormatException | NullPointerException ex) {nbrInconnu++;}
   				}
   			}
   			// The boolean flags only ask whether the capability is present, with no version
   			// comparison.
   			if (css) {
   				if (getCSSActif()==INCONNU) {nbrInconnu++;}
   				if (getCSSActif()==INVALIDE) {nbrInvalide++;}
   			}
   			if (session) {
   				if (getCookieSessionActif()==INCONNU) {nbrInconnu++;}
   				if (getCookieSessionActif()==INVALIDE) {nbrInvalide++;}
   			}
   			if (persistent) {
   				if (getCookiePermanentActif()==INCONNU) {nbrInconnu++;}
   				if (getCookiePermanentActif()==INVALIDE) {nbrInvalide++;}
   			}
   			if (nbrInvalide>0) {return INVALIDE;}
			else if (nbrInconnu>0) {return INCONNU;}
			return VALIDE;
   		}
	}
