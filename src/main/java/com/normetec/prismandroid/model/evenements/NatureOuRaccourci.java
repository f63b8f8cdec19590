/*
 * Ce que l'utilisateur choisit pour créer un évènement : une nature, ou un raccourci vers une
 * nature et l'une de ses descriptions.
 */
package com.normetec.prismandroid.model.evenements;

public interface NatureOuRaccourci {

	String getCode();

	String getLabel();
}
