/*
 * Stand-in for onboarder 1.0.4 (com.codemybrainsout.onboarder). The served library is built on the
 * old support library 25.3.1: its AppCompatActivity inflates appcompat layouts that, in a resource
 * table shared with AndroidX appcompat, name AndroidX classes, and it fails with a
 * ClassCastException (androidx ContentFrameLayout to android.support.v7 ContentFrameLayout) under
 * Robolectric, as it would in any build that links both. One page of the walkthrough: colours are
 * resource ids, sizes are those the app passes.
 */
package com.codemybrainsout.onboarder;

public class AhoyOnboarderCard {

    final String title;
    final String description;
    final int iconRes;
    int backgroundColorRes;
    int titleColorRes;
    int descriptionColorRes;
    float titleTextSize;
    float descriptionTextSize;
    int[] iconLayoutParams;

    public AhoyOnboarderCard(String title, String description, int iconRes) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }

    public void setBackgroundColor(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    public void setTitleColor(int titleColorRes) {
        this.titleColorRes = titleColorRes;
    }

    public void setDescriptionColor(int descriptionColorRes) {
        this.descriptionColorRes = descriptionColorRes;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setDescriptionTextSize(float descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
    }

    public void setIconLayoutParams(int iconWidth, int iconHeight, int marginTop, int marginLeft,
            int marginRight, int marginBottom) {
        iconLayoutParams = new int[] {iconWidth, iconHeight, marginTop, marginLeft, marginRight, marginBottom};
    }
}
