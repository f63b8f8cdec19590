/*
 * Carries four text fields of a location and passes them through an Android Parcel, writing and
 * reading them in the order commune, axe, pr, sens. The Parcel constructor and writeToParcel must
 * keep that order aligned. MetierEvent uses the copy constructor to separate its localisation from
 * the source event's.
 */
package com.tallevio.scooptablette.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MetierLocalisation implements Parcelable {

    public static final Creator<MetierLocalisation> CREATOR = new Creator<MetierLocalisation>() {
        @Override
        public MetierLocalisation createFromParcel(Parcel in) {
            return new MetierLocalisation(in);
        }

        @Override
        public MetierLocalisation[] newArray(int size) {
            return new MetierLocalisation[size];
        }
    };
    /**
     * New instances start with empty strings, but the Parcel constructor assigns whatever was
     * written, so a null that was written comes back as null.
     */
    private String commune = "";
    private String axe = "";
    private String pr = "";
    private String sens = "";

    public MetierLocalisation() {
    }

    protected MetierLocalisation(Parcel in) {
        commune = in.readString();
        axe = in.readString();
        pr = in.readString();
        sens = in.readString();
    }

    /**
     * Copies the four references; because Strings are immutable, changing the copy through its
     * setters never affects the original.
     */
    public MetierLocalisation(MetierLocalisation other) {
        commune = other.commune;
        axe = other.axe;
        pr = other.pr;
        sens = other.sens;
    }

    public String getCommune() {
        return commune;
    }

    public void setCommune(String commune) {
        this.commune = commune;
    }

    public String getAxe() {
        return axe;
    }

    public void setAxe(String axe) {
        this.axe = axe;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getSens() {
        return sens;
    }

    public void setSens(String sens) {
        this.sens = sens;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, because each readString call
        // consumes the next value in sequence.
        dest.writeString(commune);
        dest.writeString(axe);
        dest.writeString(pr);
        dest.writeString(sens);
    }
}
