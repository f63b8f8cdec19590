/*
 * L'utilisateur connecté sur la tablette, désigné par son identifiant tablette.
 */
package com.tallevio.scooptablette.beans;

public class ScoopUser {

    private final int id;

    public ScoopUser(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
