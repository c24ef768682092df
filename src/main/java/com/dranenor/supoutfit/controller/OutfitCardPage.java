/*
 * Holds the UI selector and outfit name of one card, both fixed at construction.
 */
package com.dranenor.supoutfit.controller;

public class OutfitCardPage {

    private final String outfitName;
    private final String selector;

    public OutfitCardPage(String selector, String outfitName) {

        this.selector = selector;
        this.outfitName = outfitName;
    }

}
