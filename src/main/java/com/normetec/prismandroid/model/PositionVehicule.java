/*
 * Objet échangé avec le serveur ; rien de ses membres n'est lu ici.
 */
package com.normetec.prismandroid.model;

import java.io.Serializable;

public class PositionVehicule implements Serializable {

	private static final long serialVersionUID = 1L;
}
