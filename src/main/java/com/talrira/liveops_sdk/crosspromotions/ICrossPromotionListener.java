package com.talrira.liveops_sdk.crosspromotions;

/**
 * Told by HtmlCrossPromotionDialog when the promotion's page has loaded.
 */
public interface ICrossPromotionListener {
    void onCrossPromotionLoaded();
}
