package com.talrira.liveops_sdk.crosspromotions;

/**
 * The app's listener: told when a cross promotion has been shown.
 */
public interface CrossPromotionListener {
    void onCrossPromotionShow();
}
