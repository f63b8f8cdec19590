/*
 * Tables de correspondance entre la tablette et l'application : identifiants tablette vers
 * identifiants de l'application par type d'élément (utilisateur, circuit, véhicule, module métier),
 * éléments de l'application par identifiant, référentiel des évènements, et codes tablette des
 * valeurs de champs. Les correspondances et les éléments sont enregistrés à l'identification.
 */
package com.normetec.prismandroid.scoop;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.Circuit;
import com.normetec.prismandroid.model.ModuleMetier;
import com.normetec.prismandroid.model.Utilisateur;
import com.normetec.prismandroid.model.Vehicule;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.model.evenements.NatureEtDescription;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampCollectionChoixUnique;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampTexte;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampVraiFaux;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.tallevio.scooptablette.beans.ScoopEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ScoopUtils
{
    public static final Map<String, Integer> corresLanePosition = new HashMap<String, Integer>();
    public static final Map<String, Integer> corresHardShoulderStatus = new HashMap<String, Integer>();
    public static final Map<String, Integer> corresDrivingLaneStatus = new HashMap<String, Integer>();
    public static final Map<String, Integer> corresTraficFlowRules = new HashMap<String, Integer>();
    /** Les voies dans l'ordre, vers le nom du champ qui porte leur état. */
    public static final Map<Integer, String> drivingLaneStatusList = new LinkedHashMap<Integer, String>();

    static
    {
        corresLanePosition.put("gauche", 0);
        corresLanePosition.put("droite", 1);
        corresLanePosition.put("centre", 2);
        corresHardShoulderStatus.put("libre", 0);
        corresHardShoulderStatus.put("occupee", 1);
        corresHardShoulderStatus.put("neutralisee", 2);
        corresDrivingLaneStatus.put("inconnu", -1);
        corresDrivingLaneStatus.put("libre", 0);
        corresDrivingLaneStatus.put("ralentie", 1);
        corresDrivingLaneStatus.put("neutralisee", 2);
        corresTraficFlowRules.put("normal", 0);
        corresTraficFlowRules.put("alternat", 1);
        corresTraficFlowRules.put("basculement", 2);
        corresTraficFlowRules.put("coupee", 3);
        for (int voie = 1; voie <= 3; voie++)
        {
            drivingLaneStatusList.put(voie, "drivingLaneStatus" + voie);
        }
    }

    private static final ScoopUtils INSTANCE = new ScoopUtils();

    /** Par type d'élément : identifiant tablette vers identifiant de l'application. */
    private final Map<Class<?>, Map<Integer, Integer>> correspondances = new HashMap<Class<?>, Map<Integer, Integer>>();
    /** Par type d'élément : identifiant de l'application vers l'élément. */
    private final Map<Class<?>, Map<Integer, Object>> elements = new HashMap<Class<?>, Map<Integer, Object>>();
    /** Identifiant du référentiel tablette vers la nature et la description. */
    private final Map<String, NatureEtDescription> corresEvent = new LinkedHashMap<String, NatureEtDescription>();

    private ScoopUtils()
    {
    }

    public static ScoopUtils instanceOf()
    {
        return INSTANCE;
    }

    private static <V> Map<Integer, V> table(final Map<Class<?>, Map<Integer, V>> tables, final Class<?> type)
    {
        Map<Integer, V> table = tables.get(type);
        if (table == null)
        {
            table = new HashMap<Integer, V>();
            tables.put(type, table);
        }
        return table;
    }

    /** Enregistre qu'un identifiant tablette désigne l'élément de ce type et de cet identifiant. */
    public synchronized void ajouterCorrespondance(final Class<?> type, final int idTablette, final int idPrism)
    {
        table(correspondances, type).put(idTablette, idPrism);
    }

    /** Enregistre un élément de l'application (Utilisateur, Circuit, Vehicule, ModuleMetier). */
    public synchronized void ajouterElement(final int idPrism, final Object element)
    {
        table(elements, element.getClass()).put(idPrism, element);
    }

    private synchronized <T> T element(final Class<T> type, final int idTablette) throws ScoopException
    {
        final Integer idPrism = table(correspondances, type).get(idTablette);
        if (idPrism == null)
        {
            throw new ScoopException(ScoopException.ScoopError.aucuneCorrespondance);
        }
        final Object element = table(elements, type).get(idPrism);
        if (element == null)
        {
            throw new ScoopException(ScoopException.ScoopError.elementPrismInconnu);
        }
        return type.cast(element);
    }

    public Utilisateur getUtilisateur(final int idTablette) throws ScoopException
    {
        return element(Utilisateur.class, idTablette);
    }

    public Circuit getCircuit(final int idTablette) throws ScoopException
    {
        return element(Circuit.class, idTablette);
    }

    public Vehicule getVehicule(final int idTablette) throws ScoopException
    {
        return element(Vehicule.class, idTablette);
    }

    public ModuleMetier getModuleMetier(final int idTablette) throws ScoopException
    {
        return element(ModuleMetier.class, idTablette);
    }

    public Map<String, NatureEtDescription> getCorresEvent()
    {
        return corresEvent;
    }

    /** Le texte du champ : valeur d'un texte ou d'un choix, 1 ou 0 pour un vrai/faux ; null sinon. */
    public static String getChampEvenement(final Evenement e, final String nomChamp)
    {
        final ValeurChamp champ = MetierCommun.getValeurChamp(e, nomChamp);
        if (champ instanceof ValeurChampTexte)
        {
            return ((ValeurChampTexte) champ).getValeur();
        }
        if (champ instanceof ValeurChampCollectionChoixUnique)
        {
            return ((ValeurChampCollectionChoixUnique) champ).getValeur();
        }
        if (champ instanceof ValeurChampVraiFaux)
        {
            return ((ValeurChampVraiFaux) champ).isValeur() ? "1" : "0";
        }
        return null;
    }

    /** La nature de l'évènement, prise dans les ressources. */
    public static Nature getNature(final Evenement e)
    {
        return RessourcesControleurFactory.getInstance().getNature(e.getValeurNature().getCode());
    }

    public ScoopEvent toScoopEvent(final Evenement e)
    {
        return new ScoopEvent(e.getIdReference(), e.getValeurNature().getCode());
    }
}
