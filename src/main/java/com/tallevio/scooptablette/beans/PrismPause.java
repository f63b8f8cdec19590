/*
 * Une cause de pause de l'application : identifiant, nom de son image parmi les drawables, et
 * libellé.
 */
package com.tallevio.scooptablette.beans;

public class PrismPause {

    private final int id;
    private final String imageName;
    private final String tag;

    public PrismPause(int id, String imageName, String tag) {
        this.id = id;
        this.imageName = imageName;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getTag() {
        return tag;
    }
}
