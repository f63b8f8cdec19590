/*
 * Exemple d'hôte de BrowserSniffer : une servlet dont le premier appel envoie la page de détection
 * et le second écrit en texte les valeurs détectées, servie par Jetty sur 127.0.0.1 au port donné
 * en argument.
 */
package i2.application.banco.exemples.web;

import i2.application.banco.http.bs4j.BrowserSniffer;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class BrowserSnifferServlet extends HttpServlet
{
    private static String etat(int etat)
    {
        if (etat == BrowserSniffer.VALIDE)
        {
            return "VALIDE";
        }
        return etat == BrowserSniffer.INVALIDE ? "INVALIDE" : "INCONNU";
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws IOException
    {
        BrowserSniffer sniffer = new BrowserSniffer(request, response);
        if (!sniffer.analyser(true))
        {
            // la page de détection est partie, le navigateur rappelle cette adresse
            return;
        }
        response.setContentType("text/plain; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("nom : " + sniffer.getNom());
        out.println("code : " + sniffer.getCode());
        out.println("version : " + sniffer.getVersion());
        out.println("version majeure : " + sniffer.getVersionMajeure());
        out.println("version mineure : " + sniffer.getVersionMineure());
        out.println("OS : " + sniffer.getOS());
        out.println("JavaScript : " + etat(sniffer.getJSActif()) + " " + sniffer.getJSVersion());
        out.println("CSS : " + etat(sniffer.getCSSActif()));
        out.println("cookies de session : " + etat(sniffer.getCookieSessionActif()));
        out.println("cookies permanents : " + etat(sniffer.getCookiePermanentActif()));
        out.println("validation (JavaScript 1.2, CSS, cookies) : "
            + etat(sniffer.valider("1.2", null, true, true, true)));
    }

    /** Démarre Jetty sur 127.0.0.1 au port donné (0 : un port libre), la servlet à la racine. */
    public static Server demarre(int port) throws Exception
    {
        Server serveur = new Server();
        ServerConnector connecteur = new ServerConnector(serveur);
        connecteur.setHost("127.0.0.1");
        connecteur.setPort(port);
        serveur.addConnector(connecteur);
        ServletContextHandler contexte = new ServletContextHandler();
        contexte.addServlet(BrowserSnifferServlet.class, "/*");
        serveur.setHandler(contexte);
        serveur.start();
        return serveur;
    }

    public static void main(String[] args) throws Exception
    {
        Server serveur = demarre(Integer.parseInt(args[0]));
        System.out.println("Détection du navigateur : http://127.0.0.1:"
            + ((ServerConnector) serveur.getConnectors()[0]).getLocalPort() + "/");
        serveur.join();
    }
}
