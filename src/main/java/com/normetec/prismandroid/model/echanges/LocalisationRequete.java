/*
 * Request message carrying one vehicle position, exchanged as a PrismRequete; the no-argument
 * constructor leaves position null until setPosition is called.
 */
package com.normetec.prismandroid.model.echanges;

import com.normetec.prismandroid.model.PositionVehicule;

public class LocalisationRequete implements PrismRequete {

	private static final long serialVersionUID = 4120512378946651201L;
	private PositionVehicule position;

	public LocalisationRequete() {
		super();
	}

	public LocalisationRequete(final PositionVehicule position) {
		super();
		this.position = position;
	}

	public PositionVehicule getPosition() {
		return position;
	}

	public void setPosition(final PositionVehicule position) {
		this.position = position;
	}

}
