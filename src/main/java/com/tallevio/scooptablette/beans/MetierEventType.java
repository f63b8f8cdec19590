/*
 * Un type d'évènement proposé par la tablette : code, icône, libellé, rang, création permise et
 * identifiant dans le référentiel d'origine.
 */
package com.tallevio.scooptablette.beans;

import android.graphics.Bitmap;

/**
 * Mutable holder for one event type the tablet offers. Each getter returns exactly what its setter
 * last stored, with no checks or copies. Until set, id, text, refId and icon are null, creatable
 * is false and ordre is 0.
 */
public class MetierEventType {

    private String id;
    private Bitmap icon;
    private String text;
    private boolean creatable;
    private int ordre;
    /**
     * Kept separate from id: nothing here links the two, so each must be set on its own.
     */
    private String refId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCreatable() {
        return creatable;
    }

    public void setCreatable(boolean creatable) {
        this.creatable = creatable;
    }

    public int getOrdre() {
        return ordre;
    }

    public void setOrdre(int ordre) {
        this.ordre = ordre;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
