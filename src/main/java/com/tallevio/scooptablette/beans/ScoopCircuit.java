/*
 * Le circuit choisi sur la tablette, désigné par son identifiant tablette.
 */
package com.tallevio.scooptablette.beans;

public class ScoopCircuit {

    private final int id;

    public ScoopCircuit(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
