/*
 * Le véhicule choisi sur la tablette, désigné par son identifiant tablette.
 */
package com.tallevio.scooptablette.beans;

public class ScoopVehicle {

    private final int id;

    public ScoopVehicle(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
