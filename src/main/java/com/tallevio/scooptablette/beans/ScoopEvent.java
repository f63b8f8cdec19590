/*
 * Référence d'un évènement pour la tablette : son identifiant de référence et le code de sa
 * nature.
 */
package com.tallevio.scooptablette.beans;

public class ScoopEvent {

    private final String id;
    private final String type;

    public ScoopEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
