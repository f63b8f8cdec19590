/*
 * Converts data between Scoop tablet beans and Prism model objects through static methods only.
 * The fromScoop overloads turn a Scoop id into a Prism user, circuit, vehicle or business module
 * via the ScoopUtils singleton. The toScoop methods build the beans sent to Scoop: event types
 * with their reference id, events with lane, speed and display fields, pause causes and day book
 * entries. Every lookup failure is handled here, so callers get null or a fallback value instead
 * of an exception.
 */
package com.normetec.prismandroid.scoop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.Circuit;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.Utilisateur;
import com.normetec.prismandroid.model.Vehicule;
import com.normetec.prismandroid.model.echanges.MainCouranteReponse;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.model.evenements.NatureEtDescription;
import com.normetec.prismandroid.model.evenements.NatureOuRaccourci;
import com.normetec.prismandroid.model.evenements.RaccourciNature;
import com.normetec.prismandroid.model.evenements.champs.restrictions.RestrictionsAffichageEvenement;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismandroid.vue.util.ProfilUtils;
import com.tallevio.scooptablette.beans.DayBookElement;
import com.tallevio.scooptablette.beans.MetierEvent;
import com.tallevio.scooptablette.beans.MetierEventType;
import com.tallevio.scooptablette.beans.MetierLocalisation;
import com.tallevio.scooptablette.beans.PauseCause;
import com.tallevio.scooptablette.beans.PrismPause;
import com.tallevio.scooptablette.beans.ScoopCircuit;
import com.tallevio.scooptablette.beans.ScoopEvent;
import com.tallevio.scooptablette.beans.ScoopUser;
import com.tallevio.scooptablette.beans.ScoopVehicle;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Classe de conversion de données entre Scoop et Prism
 *
 */
public class Convert
{
    private static final String LOGCAT_TAG = "ScoopConvert";




    /**
     * Returns the Prism user matching the Scoop user's id, or null when the input is null or the
     * lookup throws a ScoopException; only the two known error kinds are logged, and other
     * ScoopError values return null silently.
     */
    public static Utilisateur fromScoop(final ScoopUser su)
    {
        if (su != null)
        {
            try
            {
                return ScoopUtils.instanceOf().getUtilisateur(su.getId());
            }
            catch (ScoopException se)
            {
                if (se.getScoopError().equals(ScoopException.ScoopError.aucuneCorrespondance))
                {
                    Log.e(LOGCAT_TAG, "Aucune correspondance Utilisateur pour " + su.getId());
                }
                else if (se.getScoopError().equals(ScoopException.ScoopError.elementPrismInconnu))
                {
                    Log.e(LOGCAT_TAG, "Element PrismInconnu");
                }
            }
        }
        return null;
    }




    /**
     * Same lookup as for users, applied to circuits: null input or a failed correspondence gives
     * null.
     */
    public static Circuit fromScoop(final ScoopCircuit sc)
    {
        if (sc != null)
        {
            try
            {
                return ScoopUtils.instanceOf().getCircuit(sc.getId());
            }
            catch (ScoopException se)
            {
                if (se.getScoopError().equals(ScoopException.ScoopError.aucuneCorrespondance))
                {
                    Log.e(LOGCAT_TAG, "Aucune correspondance Circuit pour " + sc.getId());
                }
                else if (se.getScoopError().equals(ScoopException.ScoopError.elementPrismInconnu))
                {
                    Log.e(LOGCAT_TAG, "Element PrismInconnu");
                }
            }
        }
        return null;
    }




    /**
     * Same lookup applied to vehicles; only ScoopException is caught, so any other exception from
     * the lookup reaches the caller.
     */
    public static Vehicule fromScoop(final ScoopVehicle sv)
    {
        if (sv != null)
        {
            try
            {
                return ScoopUtils.instanceOf().getVehicule(sv.getId());
            }
            catch (ScoopException se)
            {
                if (se.getScoopError().equals(ScoopException.ScoopError.aucuneCorrespondance))
                {
                    Log.e(LOGCAT_TAG, "Aucune correspondance Vehicule pour " + sv.getId());
                }
                else if (se.getScoopError().equals(ScoopException.ScoopError.elementPrismInconnu))
                {
                    Log.e(LOGCAT_TAG, "Element PrismInconnu");
                }
            }
        }
        return null;
    }




    /**
     * Unlike the other overloads this takes a raw int id, so there is no null guard and every
     * failure path ends in null.
     */
    public static ModuleMetier fromScoop(final int id)
    {
        try
        {
            return ScoopUtils.instanceOf().getModuleMetier(id);
        }
        catch (ScoopException se)
        {
            if (se.getScoopError().equals(ScoopException.ScoopError.aucuneCorrespondance))
            {
                Log.e(LOGCAT_TAG, "Aucune correspondance ModuleMetier pour " + id);
            }
            else if (se.getScoopError().equals(ScoopException.ScoopError.elementPrismInconnu))
            {
                Log.e(LOGCAT_TAG, "Element PrismInconnu");
            }
        }
        return null;
    }




    /**
     * Builds the Scoop event type for a nature or a shortcut: id from the code, icon and label
     * from resources, order from the nature's index, and refId from the reverse correspondence
     * map.
     */
    public static MetierEventType toScoop(final NatureOuRaccourci nor)
    {
        MetierEventType met = new MetierEventType();
        met.setId(nor.getCode());

        met.setIcon((Bitmap) RessourcesControleurFactory.getInstance().getNatureImage(nor));
        met.setText(nor.getLabel());

        try
        {
            // Any failure while reading the profile, including an exception from the profile
            // lookup, makes the type non-creatable instead of aborting the conversion.
            met.setCreatable(ProfilUtils.peutCreerEvenement(IdentificationControleurFactory.getInstance().getProfilPourScoop(), nor));

        }
        catch (Exception e)
        {
            met.setCreatable(false);
        }
        
        // Recherche de l'identifiant du referentiel d'origine

        if (nor instanceof Nature)
        {
            Log.d(LOGCAT_TAG, "Nature: " + nor.getCode());
            Nature n = (Nature) nor;
            met.setOrdre(n.getIndice());
            // Nous récupérons la première description de la nature
            Log.d(LOGCAT_TAG, "Nature avec une seule description:" + n.getDescription().getValeurs().get(0));
            Set<Map.Entry<String, NatureEtDescription>> listNatureOrigine = ScoopUtils.instanceOf().getCorresEvent().entrySet();
            NatureEtDescription neD = new NatureEtDescription(n.getCode(), n.getDescription().getValeurs().get(0));

            // Only the nature code is compared here, not the description, so the first map entry
            // with that code wins; if the map is empty the loop never runs and refId keeps the
            // bean's initial value.
            for (Map.Entry<String, NatureEtDescription> entree : listNatureOrigine)
            {
                if (entree.getValue().getCodeNature().equals(neD.getCodeNature()))
                {
                    // Le codeNature de la nature est le même que celui de la nature filtré à partir de la liste
                    met.setRefId(entree.getKey());
                    break;
                }
                else
                {
                    // Each mismatch resets refId to an empty string until a match breaks the loop,
                    // so after a full scan with no match refId is "".
                    met.setRefId("");
                }
            }
        }
        else if (nor instanceof RaccourciNature)
        {
            Log.d(LOGCAT_TAG, "Raccourci nature: " + nor.getCode());
            RaccourciNature rn = (RaccourciNature) nor;
            met.setOrdre(rn.getNature().getIndice());
            // A shortcut is identified by its own code paired with the description at its index,
            // e.g. index 2 picks the third description value of the underlying nature.
            NatureEtDescription nD = new NatureEtDescription(rn.getCode(), rn.getNature().getDescription().getValeurs().get(rn.getIndexDescription()));
            Set<Map.Entry<String, NatureEtDescription>> listNatureOrigine = ScoopUtils.instanceOf().getCorresEvent().entrySet();

            for (Map.Entry<String, NatureEtDescription> entree : listNatureOrigine)
            {
                // Unlike the Nature branch, the whole NatureEtDescription is compared through
                // equals, so code and description must both match.
                if (entree.getValue().equals(nD))
                {
                    // La nature et la description sont les mêmes que celles de l'entrée de la liste
                    met.setRefId(entree.getKey());
                    break;
                }
                else
                {
                    met.setRefId("");
                }
            }
        }
        else
        {
            met.setRefId("");
        }
        Log.d(LOGCAT_TAG, "REFID: " + met.getRefId());
        
        return met;
    }




    public static ScoopEvent toScoopEvent(final Evenement e)
    {
        return ScoopUtils.instanceOf().toScoopEvent(e);
    }




    /**
     * Returns the display restriction string for a nature code from the business data entry
     * "restrictionsAffichageEvenementEmbarque"; null when the data is missing, the code is null,
     * the entry is not a Map or the code has no entry.
     */
    static String getRestrictionsAffichage(String codeNature)
    {
        Map<String, Object> donneesMetier = IdentificationControleurFactory.getInstance().getDonneesMetiers();
        if (donneesMetier != null && codeNature != null)
        {
            Object restrictions = donneesMetier.get("restrictionsAffichageEvenementEmbarque");
            if (restrictions instanceof Map)
            {
                return ((Map<String, String>) restrictions).get(codeNature);
            }
        }
        return null;
    }  
    
    
    /**
     * Any error while evaluating the restrictions is logged and the event counts as displayed, so
     * a faulty rule never hides an event from the map.
     */
    static boolean estAfficheSurCartographie(Evenement e)
    {
        try
        {
            String restrictionsAffichage = getRestrictionsAffichage(e.getValeurNature().getCode());
            return RestrictionsAffichageEvenement.estAffiche(restrictionsAffichage, e);
        }
        catch (Exception ex)
        {
            Log.e(LOGCAT_TAG, "Erreur lors de l'evaluation des restrictions d'affichage", ex);
            return true;
        }
    }

    /**
     * Builds the textual location sent with an event; returns null when the event has no location
     * or when any step throws.
     */
    static MetierLocalisation getLocalisation(Evenement e)
    {
        try
        {
            ValeurChampLocalisation cl = e.getLocalisation();
            if (cl == null)
                return null;
            
            MetierLocalisation loc = new MetierLocalisation();
            loc.setCommune(cl.getCommune() == null ? "" : cl.getCommune());
            loc.setAxe(cl.getAxe() == null ? "" : cl.getAxe());
            
            // A start PR of -1 means no PR, so the PR field is then left unset; the abscissa
            // suffix is appended only when it is zero or more.
            if (cl.getPrDebut() != -1)
            {
                loc.setPr(MetierCommun.getNumeroPr(cl.getDeptDebut(), cl.getPrDebut()) + (cl.getAbsPrDebut() >= 0 ? MetierCommun.getLibelleAbscissePr(cl.getAbsPrDebut()) : ""));
            }
            
            // Direction code 0 maps to "(-)", 1 to "(+)", and any other value to "(?)".
            switch (cl.getSensPr())
            {
            case 0:
                loc.setSens("(-)");
                break;
            case 1:
                loc.setSens("(+)");
                break;
            default:
                loc.setSens("(?)");
                break;
            }
            
            return loc;
        }
        catch (Exception ex)
        {
            Log.e(LOGCAT_TAG, "Erreur lors de la recuperation de la localisation de l'evenement", ex);
        }
        return null;
    }

    
    
    
    
    /**
     * The event's location must be non-null, because its X and Y arrays are read with no guard;
     * empty arrays leave latitude or longitude unset.
     */
    public static MetierEvent toScoopMetierEvent(final Evenement e)
    {
        MetierEvent me = new MetierEvent();
        
        me.setId(e.getIdReference());
        // The same reference id is used both as the Scoop id and as the tablet id.
        me.setTabletId(e.getIdReference());
        
        if (e.getLocalisation().getY().length > 0)
        {
            me.setLatitude(e.getLocalisation().getY()[0]);
        }
        if (e.getLocalisation().getX().length > 0)
        {
            me.setLongitude(e.getLocalisation().getX()[0]);
        }
        
        me.setType(e.getValeurNature().getCode());
         
        me.setTermination(e.isTermine());
        
        try
        {
            // A field with no mapping yields null, and unboxing it throws, so the catch also
            // covers unknown values; -2 is the fallback here while most other fields use -1.
            me.setLanePosition(ScoopUtils.corresLanePosition.get(ScoopUtils.getChampEvenement(e, "lanePosition")).intValue());
        }
        catch (Exception ee)
        {
            me.setLanePosition(-2);
        }
        
        try
        {
            me.setHardShoulderStatus(ScoopUtils.corresHardShoulderStatus.get(ScoopUtils.getChampEvenement(e, "hardShoulderStatus")).intValue());
        }
        catch (Exception ee)
        {
            me.setHardShoulderStatus(-1);
        }
        
        String drivingLaneStatus = "";
        boolean drivingLaneEstData = true;
        
        // Concatenates one mapped digit per lane in the iteration order of drivingLaneStatusList;
        // e.g. mapped values 2, 0, -1 give "20" and the lanes after the -1 are not read.
        for (String s : ScoopUtils.drivingLaneStatusList.values())
        {
            try
            {
                Integer statut = ScoopUtils.corresDrivingLaneStatus.get(ScoopUtils.getChampEvenement(e, s));
                
                // -1 : statut de voie inconnu
                if (statut == -1) 
                {
                    break;
                }
                
                try
                {
                    drivingLaneStatus += statut.toString() ;
                } catch (Exception ee)
                {} 
                // The flag is cleared only once at least one lane value was appended; if the first
                // value read is -1, the status is sent as null.
                drivingLaneEstData = false;
            }
            catch (Exception ee)
            {} 
        }
        
        try
        {
            if (drivingLaneEstData)
            {
            	me.setDrivingLaneStatus(null);
            } 
            else 
            {
            	Log.d(LOGCAT_TAG, "setDrivingLaneStatus : " + drivingLaneStatus);
            	me.setDrivingLaneStatus(drivingLaneStatus);
            }
        } catch (Exception ee)
        {}
        
        try
        {
            // The field value goes through Double and is truncated, e.g. 50.7 gives 50; values
            // under 30, unparsable values and missing fields all give -1.
            int valeurSpeedLimit = new Double(ScoopUtils.getChampEvenement(e, "speedLimit")).intValue();
            if (valeurSpeedLimit < 30)
            {
                me.setSpeedLimit(-1);
            } else {
                me.setSpeedLimit(valeurSpeedLimit);
            }
        }
        catch (Exception ee)
        {
            me.setSpeedLimit(-1);
        }
        
        try
        {
            me.setTrafficFlowRule(ScoopUtils.corresTraficFlowRules.get(ScoopUtils.getChampEvenement(e, "trafficFlowRule")).intValue());
        }
        catch (Exception ee)
        {
            me.setTrafficFlowRule(-1);
        }
        
        Nature nature = ScoopUtils.getNature(e);
        
        me.setClosable(ProfilUtils.peutCloturerEvenement(nature));
            
        me.setEditable(ProfilUtils.peutModifierEvenement(nature));
            
        boolean ddp = MetierCommun.estDDP(e);
        
        try
        {
            // An associated intervention also marks the event as ddp; if that check throws, the
            // estDDP result is kept.
            ddp = ddp | PrismUtils.aInterventionAssociee(e);
        }
        catch (Exception ee)
        {}
        me.setDdp(ddp);

        me.setPictures(e.getPhotos() != null && !e.getPhotos().isEmpty());
        
        me.setScheduled(e.isProgramme());
        
        me.setDisplayedOnMap(estAfficheSurCartographie(e));
        
        me.setLocalisation(getLocalisation(e));
        
        return me;
    }
   
    /**
     * Resolves the pause image by name among the application's drawables and decodes it into a
     * bitmap for Scoop.
     */
    public static PauseCause toScoop(PrismPause pause, Context context)
    {
        PauseCause pc = new PauseCause();
        pc.setId(pause.getId());      
        pc.setImage(BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(pause.getImageName(), "drawable", context.getPackageName())));
        pc.setName(pause.getTag());
        return pc;
    }




    /**
     * Copies date and value of each day book entry; a null response or a null value list gives an
     * empty list, never null.
     */
    public static ArrayList<DayBookElement> convertMainCouranteRepsone(MainCouranteReponse mainCouranteReponse)
    {
        ArrayList<DayBookElement> dayBook = new ArrayList<DayBookElement>();
        if (mainCouranteReponse != null && mainCouranteReponse.getValeurs() != null)
        {
            for (MainCouranteReponse.EntreeDeMainCourante entreeDeMainCourante : mainCouranteReponse.getValeurs())
            {
                DayBookElement e = new DayBookElement();
                e.date = entreeDeMainCourante.date;
                e.valeur = entreeDeMainCourante.valeur;
                dayBook.add(e);
            }
        }
        return dayBook;
    }

}
