/*
 * Une entrée de la main courante envoyée à la tablette.
 */
package com.tallevio.scooptablette.beans;

public class DayBookElement {

    public long date;
    public String valeur;
}
