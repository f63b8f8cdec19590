/*
 * Valeur d'un champ d'évènement ; chaque sous-classe porte un type de valeur.
 */
package com.normetec.prismandroid.model.evenements.valeurchamps;

import java.io.Serializable;

public abstract class ValeurChamp implements Serializable {

	private static final long serialVersionUID = 1L;
}
