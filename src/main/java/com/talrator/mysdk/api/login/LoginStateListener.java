package com.talrator.mysdk.api.login;

/**
 * Listens to changes of the login state that happen in the background; a login system keeps the
 * listeners registered with it.
 */
public interface LoginStateListener {
}
