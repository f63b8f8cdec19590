/*
 * Ressources du référentiel : les natures par code et leurs images.
 */
package com.normetec.prismandroid.service.ressources;

import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.model.evenements.NatureOuRaccourci;

import java.util.HashMap;
import java.util.Map;

public class RessourcesControleur {

	private final Map<String, Nature> natures = new HashMap<String, Nature>();
	private final Map<String, Object> images = new HashMap<String, Object>();

	public synchronized void ajouterNature(final Nature nature) {
		natures.put(nature.getCode(), nature);
	}

	public synchronized Nature getNature(final String code) {
		return natures.get(code);
	}

	public synchronized void ajouterNatureImage(final String code, final Object image) {
		images.put(code, image);
	}

	/** L'image enregistrée pour le code de la nature ou du raccourci, null s'il n'y en a pas. */
	public synchronized Object getNatureImage(final NatureOuRaccourci natureOuRaccourci) {
		return images.get(natureOuRaccourci.getCode());
	}
}
