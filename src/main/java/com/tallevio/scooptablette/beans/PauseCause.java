/*
 * Une cause de pause telle que la tablette l'affiche : identifiant, image et nom.
 */
package com.tallevio.scooptablette.beans;

import android.graphics.Bitmap;

public class PauseCause {

    private int id;
    private Bitmap image;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
