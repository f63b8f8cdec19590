/*
 * Requête échangée avec le serveur.
 */
package com.normetec.prismandroid.model.echanges;

import java.io.Serializable;

public interface PrismRequete extends Serializable {
}
