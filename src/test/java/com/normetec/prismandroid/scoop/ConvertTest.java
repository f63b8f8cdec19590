/*
 * Drives Convert in both directions against shared singletons. fromScoop maps Scoop users,
 * circuits, vehicles and module ids to Prism objects. toScoop turns natures, shortcuts and pauses
 * into Scoop types, and toScoopMetierEvent turns an Evenement into a MetierEvent. The setup
 * registers natures, a profile, display restrictions and reference correspondences the way
 * identification does, and each assertion depends on that data.
 */
package com.normetec.prismandroid.scoop;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.normetec.prismandroid.model.Circuit;
import com.normetec.prismandroid.model.MainCourante;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.Profil;
import com.normetec.prismandroid.model.Utilisateur;
import com.normetec.prismandroid.model.Vehicule;
import com.normetec.prismandroid.model.echanges.MainCouranteReponse;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.model.evenements.NatureEtDescription;
import com.normetec.prismandroid.model.evenements.RaccourciNature;
import com.normetec.prismandroid.model.evenements.ValeurNature;
import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampCollectionChoixUnique;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampTexte;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampVraiFaux;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.tallevio.scooptablette.beans.MetierEvent;
import com.tallevio.scooptablette.beans.MetierEventType;
import com.tallevio.scooptablette.beans.PauseCause;
import com.tallevio.scooptablette.beans.PrismPause;
import com.tallevio.scooptablette.beans.ScoopCircuit;
import com.tallevio.scooptablette.beans.ScoopUser;
import com.tallevio.scooptablette.beans.ScoopVehicle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Convert tel que l'application l'appelle, les contrôleurs remplis comme par l'identification. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest
{
    private Nature accident;
    private Nature travaux;

    @Before
    public void identification()
    {
        // ACC has order 3 and choices leger and grave, and TRV has order 5 and choices chantier
        // and fauchage. toScoop is expected to copy these orders into the types.
        accident = new Nature("ACC", "Accident", 3, new Champ(Arrays.asList("leger", "grave")));
        travaux = new Nature("TRV", "Travaux", 5, new Champ(Arrays.asList("chantier", "fauchage")));
        RessourcesControleurFactory.getInstance().ajouterNature(accident);
        RessourcesControleurFactory.getInstance().ajouterNature(travaux);
        // ACC appears in two profile lists and TRV in the third. The tests expect ACC to be
        // creatable and closable, and TRV to be editable only.
        IdentificationControleurFactory.getInstance().setProfilPourScoop(new Profil(Arrays.asList("ACC"),
            Arrays.asList("ACC"), Arrays.asList("TRV")));
        // TRV events are shown on the map only when their ddp field is true. ACC has no entry
        // here.
        Map<String, String> restrictions = new HashMap<String, String>();
        restrictions.put("TRV", "nom=ddp;valeur=1");
        Map<String, Object> donnees = new HashMap<String, Object>();
        donnees.put("restrictionsAffichageEvenementEmbarque", restrictions);
        IdentificationControleurFactory.getInstance().setDonneesMetiers(donnees);

        ScoopUtils utils = ScoopUtils.instanceOf();
        // ScoopUtils is one shared instance, so the map is cleared before refilling to keep
        // entries from earlier tests out.
        utils.getCorresEvent().clear();
        utils.getCorresEvent().put("ref-acc-leger", new NatureEtDescription("ACC", "leger"));
        // Both trv entries carry nature code FAU, not TRV. So the TRV nature finds no reference
        // id, while the FAU shortcut does.
        utils.getCorresEvent().put("ref-trv-fauchage", new NatureEtDescription("FAU", "fauchage"));
        utils.getCorresEvent().put("ref-trv-chantier", new NatureEtDescription("FAU", "chantier"));
    }

    @Test
    public void fromScoopPourChaqueTypeEtSesDeuxErreurs()
    {
        ScoopUtils utils = ScoopUtils.instanceOf();
        // Each correspondence maps a Scoop id to a Prism id for one class, and ajouterElement
        // registers the Prism object under that id.
        utils.ajouterCorrespondance(Utilisateur.class, 11, 101);
        utils.ajouterElement(101, new Utilisateur(101));
        utils.ajouterCorrespondance(Circuit.class, 12, 102);
        utils.ajouterElement(102, new Circuit(102));
        utils.ajouterCorrespondance(Vehicule.class, 13, 103);
        utils.ajouterElement(103, new Vehicule(103));
        utils.ajouterCorrespondance(ModuleMetier.class, 14, 104);
        utils.ajouterElement(104, new ModuleMetier(104));
        // Scoop user 15 points to Prism id 999, for which no element is registered.
        utils.ajouterCorrespondance(Utilisateur.class, 15, 999);

        assertEquals(101, Convert.fromScoop(new ScoopUser(11)).getId());
        assertEquals(102, Convert.fromScoop(new ScoopCircuit(12)).getId());
        assertEquals(103, Convert.fromScoop(new ScoopVehicle(13)).getId());
        assertEquals(104, Convert.fromScoop(14).getId());
        // fromScoop returns null in each failing case: no correspondence for 16, no element behind
        // 999, id 11 known for users but not for vehicles, and a null argument.
        assertNull(Convert.fromScoop(new ScoopUser(16)));
        assertNull(Convert.fromScoop(new ScoopUser(15)));
        assertNull(Convert.fromScoop(new ScoopVehicle(11)));
        assertNull(Convert.fromScoop((ScoopUser) null));
        try
        {
            // getUtilisateur throws on the same missing element, with error elementPrismInconnu,
            // where fromScoop gave null.
            utils.getUtilisateur(15);
            fail();
        }
        catch (ScoopException e)
        {
            assertEquals(ScoopException.ScoopError.elementPrismInconnu, e.getScoopError());
        }
    }

    @Test
    public void typesDEvenementPourUneNatureEtUnRaccourci()
    {
        MetierEventType nature = Convert.toScoop(accident);
        assertEquals("ACC", nature.getId());
        assertEquals("Accident", nature.getText());
        // The reference id comes from the correspondence whose nature code is ACC.
        assertEquals("ref-acc-leger", nature.getRefId());
        assertEquals(3, nature.getOrdre());
        assertTrue(nature.isCreatable());
        assertFalse(Convert.toScoop(travaux).isCreatable());
        // TRV is not creatable under the profile, and it gets an empty reference id because no
        // entry has code TRV.
        assertEquals("", Convert.toScoop(travaux).getRefId());

        MetierEventType raccourci = Convert.toScoop(new RaccourciNature("FAU", "Fauchage", travaux, 1));
        // Of the two FAU entries, the shortcut gets the fauchage one. Its order is 5, taken from
        // its parent TRV, not its own 1.
        assertEquals("ref-trv-fauchage", raccourci.getRefId());
        assertEquals(5, raccourci.getOrdre());
        // Here a shortcut takes creatability from its parent: false under TRV, true under ACC.
        assertFalse(raccourci.isCreatable());
        assertTrue(Convert.toScoop(new RaccourciNature("ACCG", "Grave", accident, 1)).isCreatable());
    }

    /**
     * Builds an event of the given nature with one location field: point x 4.83 and y 46.31, PR 12
     * + 350 in department 71, direction 1.
     */
    private static Evenement evenement(String code)
    {
        ValeurNature valeurs = new ValeurNature(code);
        ValeurChampLocalisation loc = new ValeurChampLocalisation();
        loc.setX(new double[] {4.83});
        loc.setY(new double[] {46.31});
        loc.setCommune("Mâcon");
        loc.setAxe("D906");
        loc.setDeptDebut("71");
        loc.setPrDebut(12);
        loc.setAbsPrDebut(350);
        loc.setSensPr(1);
        valeurs.setValeurChamp("localisation", loc);
        return new Evenement(valeurs);
    }

    @Test
    public void evenementMetier()
    {
        Evenement e = evenement("ACC");
        e.getValeurNature().setValeurChamp("lanePosition", new ValeurChampCollectionChoixUnique("centre"));
        e.getValeurNature().setValeurChamp("drivingLaneStatus1", new ValeurChampCollectionChoixUnique("neutralisee"));
        e.getValeurNature().setValeurChamp("drivingLaneStatus2", new ValeurChampCollectionChoixUnique("libre"));
        e.getValeurNature().setValeurChamp("drivingLaneStatus3", new ValeurChampCollectionChoixUnique("inconnu"));
        // The speed text 50.7 is expected to give 50.
        e.getValeurNature().setValeurChamp("speedLimit", new ValeurChampTexte("50.7"));
        e.getValeurNature().setValeurChamp("trafficFlowRule", new ValeurChampCollectionChoixUnique("alternat"));
        e.setProgramme(true);

        MetierEvent me = Convert.toScoopMetierEvent(e);
        assertEquals(e.getIdReference(), me.getId());
        // Latitude is read from y and longitude from x.
        assertEquals(46.31, me.getLatitude(), 0);
        assertEquals(4.83, me.getLongitude(), 0);
        assertEquals("ACC", me.getType());
        // centre gives lane position 2, and the hard shoulder, which has no field, gives -1.
        assertEquals(2, me.getLanePosition());
        assertEquals(-1, me.getHardShoulderStatus());
        // neutralisee and libre give the digits 2 and 0, and the third lane, marked inconnu, adds
        // nothing.
        assertEquals("20", me.getDrivingLaneStatus());
        assertEquals(50, me.getSpeedLimit());
        assertEquals(1, me.getTrafficFlowRule());
        // ACC is closable but not editable. programme gives scheduled, and ACC, which has no
        // restriction, stays on the map.
        assertTrue(me.isClosable());
        assertFalse(me.isEditable());
        assertFalse(me.isDdp());
        assertTrue(me.isScheduled());
        assertTrue(me.isDisplayedOnMap());
        assertEquals("Mâcon", me.getLocalisation().getCommune());
        // Department, PR and offset combine as 71PR12+350, and direction 1 shows as (+).
        assertEquals("71PR12+350", me.getLocalisation().getPr());
        assertEquals("(+)", me.getLocalisation().getSens());
    }

    @Test
    public void replisEtDroitsDEvenementMetier()
    {
        Evenement e = evenement("TRV");
        e.getValeurNature().setValeurChamp("lanePosition", new ValeurChampCollectionChoixUnique("dessus"));
        e.getValeurNature().setValeurChamp("drivingLaneStatus1", new ValeurChampCollectionChoixUnique("inconnu"));
        e.getValeurNature().setValeurChamp("drivingLaneStatus2", new ValeurChampCollectionChoixUnique("libre"));
        e.getValeurNature().setValeurChamp("speedLimit", new ValeurChampTexte("20"));
        e.getLocalisation().setDeptDebut(" ");
        e.getLocalisation().setAbsPrDebut(-1);
        e.getLocalisation().setSensPr(0);

        MetierEvent me = Convert.toScoopMetierEvent(e);
        // The unknown lane position dessus gives -2. With lane 1 inconnu the status is null even
        // though lane 2 is libre, and speed 20 gives -1 for this event.
        assertEquals(-2, me.getLanePosition());
        assertNull(me.getDrivingLaneStatus());
        assertEquals(-1, me.getSpeedLimit());
        assertFalse(me.isClosable());
        assertTrue(me.isEditable());
        assertFalse(me.isDdp());
        // Without a ddp field the TRV restriction fails, so the event is off the map.
        assertFalse(me.isDisplayedOnMap());
        // A blank department and a negative offset leave just PR12, and direction 0 shows as (-).
        assertEquals("PR12", me.getLocalisation().getPr());
        assertEquals("(-)", me.getLocalisation().getSens());

        // Setting ddp true makes the event ddp and satisfies the restriction, so it shows on the
        // map again.
        e.getValeurNature().setValeurChamp("ddp", new ValeurChampVraiFaux(true));
        me = Convert.toScoopMetierEvent(e);
        assertTrue(me.isDdp());
        assertTrue(me.isDisplayedOnMap());

        Evenement avecIntervention = evenement("TRV");
        // A main courante alone makes the event ddp, but with no ddp field the restriction still
        // hides it.
        avecIntervention.setMainCourante(new MainCourante());
        assertTrue(Convert.toScoopMetierEvent(avecIntervention).isDdp());
        assertFalse(Convert.toScoopMetierEvent(avecIntervention).isDisplayedOnMap());
    }

    @Test
    public void pauseAvecSonImageEtMainCouranteVide()
    {
        Context context = RuntimeEnvironment.getApplication();
        // The pause image comes from a drawable named pause, so the test first makes sure that
        // resource exists. The resulting bitmap is expected to be 32 pixels wide.
        assertNotEquals(0, context.getResources().getIdentifier("pause", "drawable", context.getPackageName()));
        PauseCause pause = Convert.toScoop(new PrismPause(4, "pause", "Repas"), context);
        assertEquals(4, pause.getId());
        assertEquals("Repas", pause.getName());
        Bitmap image = pause.getImage();
        assertNotNull(image);
        assertEquals(32, image.getWidth());

        // A null response converts to an empty list, and each entry keeps its date and text.
        assertTrue(Convert.convertMainCouranteRepsone(null).isEmpty());
        MainCouranteReponse reponse = new MainCouranteReponse();
        MainCouranteReponse.EntreeDeMainCourante entree = new MainCouranteReponse.EntreeDeMainCourante();
        entree.date = 1000L;
        entree.valeur = "Arrivée sur site";
        reponse.setValeurs(Collections.singletonList(entree));
        assertEquals("Arrivée sur site", Convert.convertMainCouranteRepsone(reponse).get(0).valeur);
        assertEquals(1000L, Convert.convertMainCouranteRepsone(reponse).get(0).date);
    }
}
