/*
 * Barreau de viabilité hivernale envoyé à la tablette ; seul ScoopConnection le nomme.
 */
package com.tallevio.scooptablette.beans;

public class MetierBarreauVH {
}
