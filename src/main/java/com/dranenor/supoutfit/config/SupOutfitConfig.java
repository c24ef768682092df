/*
 * Holds three plugin settings with defaults of 10 outfits, command changes off and the browser
 * anchored right. The maxOutfits floor of 1 is enforced by the setter and again by validate for
 * instances that Gson fills.
 */
package com.dranenor.supoutfit.config;

public class SupOutfitConfig {

    private int maxOutfits;
    private boolean enableChangeByCommand;
    private boolean leftSideUI;

    public SupOutfitConfig() {
        this.maxOutfits = 10;

        this.enableChangeByCommand = false;
        this.leftSideUI = false;
    }

    public int getMaxOutfits() {
        return maxOutfits;
    }

    public void setMaxOutfits(int maxOutfits) {
        if (maxOutfits < 1) {
            throw new IllegalArgumentException("maxOutfits must be greater than 0");
        }
        this.maxOutfits = maxOutfits;
    }

    public boolean isChangeByCommandEnabled() {
        return enableChangeByCommand;
    }

    public void setChangeByCommandEnabled(boolean enabled) {
        this.enableChangeByCommand = enabled;
    }

    public boolean isLeftSideUI() {
        return leftSideUI;
    }

    public void setIsLeftSideUI(boolean leftSideUI) {
        this.leftSideUI = leftSideUI;
    }

    /**
     * Needed because JSON deserialization writes the field directly and skips the setter's check;
     * for example, a file value of 0 is rejected here.
     */
    public void validate() {
        if (this.maxOutfits < 1) {
            throw new IllegalArgumentException(
                    "maxOutfits must be greater than 0");
        }
    }
}
