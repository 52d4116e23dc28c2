package com.talrira.liveops_sdk.eula;

/**
 * Told when the player accepts or cancels the EULA.
 */
public interface EULAListener {
    void onEULAAccepted();

    void onEULACanceled();
}
