/*
 * La nature d'un évènement (son code) et les valeurs de ses champs, par nom, dans l'ordre où elles
 * ont été posées.
 */
package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValeurNature implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String code;
	private final Map<String, ValeurChamp> valeursChamps = new LinkedHashMap<String, ValeurChamp>();

	public ValeurNature(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public ValeurChamp getValeurChamp(final String nom) {
		return valeursChamps.get(nom);
	}

	public void setValeurChamp(final String nom, final ValeurChamp valeur) {
		valeursChamps.put(nom, valeur);
	}

	/** Le premier champ de localisation, null s'il n'y en a pas. */
	public ValeurChampLocalisation getLocalisation() {
		for (final ValeurChamp valeur : valeursChamps.values()) {
			if (valeur instanceof ValeurChampLocalisation) {
				return (ValeurChampLocalisation) valeur;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "ValeurNature [code=" + code + ", valeursChamps=" + valeursChamps + "]";
	}
}
