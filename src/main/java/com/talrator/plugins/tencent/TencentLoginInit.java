/*
 * Registers Tencent login with the login manager as two entries, WX and QQ, that both delegate to
 * one shared TencentLoginSystem. Each entry is an anonymous LoginSystem wrapper. It sets the
 * shared system's platform right before forwarding doLogin, forwards most other calls unchanged,
 * and ignores vendor params. Creation also stores false for the multilogin skip-login setting in
 * preferences. TencentInit is declared as a dependency.
 */
package com.talrator.plugins.tencent;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.login.LoginStateListener;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.login.LoginData;
import com.talrator.mysdk.core.login.LoginManager;
import com.talrator.mysdk.core.login.LoginSystem;
import com.talrator.mysdk.core.login.LogoutCallback;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.util.Callback;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLoginInit implements Initializer<TencentLoginInit> {

    @NonNull
    @Override
    public TencentLoginInit create(@NonNull Context context) {
        // One instance backs both entries, so they share the same login data, platform field,
        // wrapped activity and progress overlay.
        TencentLoginSystem loginSystem = new TencentLoginSystem(context);
        // Each registration pairs a wrapper with its own row theme style.
        LoginManager.INSTANCE.registerLoginSystem(createLoginSystemWrapper(loginSystem, ePlatform.WX), R.style.MyTencentWXLoginRowTheme);
        LoginManager.INSTANCE.registerLoginSystem(createLoginSystemWrapper(loginSystem, ePlatform.QQ), R.style.MyTencentQQLoginRowTheme);
        // apply() is used, so the preference write is not awaited before create returns.
        PrefProvider.INSTANCE.getPrefs().edit().putBoolean(Config.MULTILOGIN_SKIP_LOGIN.key(), false).apply();
        return this;
    }

    /**
     * One TencentLoginSystem holds a single platform at a time. Binding the platform inside each
     * wrapper lets the same backing system serve both login rows.
     */
    private LoginSystem createLoginSystemWrapper(TencentLoginSystem loginSystem, ePlatform platform) {
        return new LoginSystem() {
            @Override
            public String getName() {
                return loginSystem.getName();
            }

            @Override
            public void doLogin(Callback<LoginData, ErrorResponse> loginCallback) {
                // Setting the platform must come before doLogin, because the backing system reads
                // the field when the wrapped activity runs. With two wrappers sharing one system,
                // the wrapper that called doLogin most recently decides the platform.
                loginSystem.setPlatform(platform);
                loginSystem.doLogin(loginCallback);
            }

            @Override
            public void doLogout(LogoutCallback logoutCallback) {
                loginSystem.doLogout(logoutCallback);
            }

            @Override
            public LoginData getLoginData() {
                return loginSystem.getLoginData();
            }

            @Override
            public boolean reloginIfTokenExpired(ErrorResponse errorResponse) {
                return loginSystem.reloginIfTokenExpired(errorResponse);
            }

            @Override
            public void unregisterBackgroundLoginStateChangeListener(LoginStateListener stateChangeListener) {
                loginSystem.unregisterBackgroundLoginStateChangeListener(stateChangeListener);
            }

            @Override
            public boolean needToVerifyLogin() {
                return loginSystem.needToVerifyLogin();
            }

            // Vendor params are dropped here and are not forwarded to the backing system.
            @Override
            public void parseVendorParams(JSONObject vendorParams) throws JSONException {
            }

            @Override
            public void registerBackgroundLoginStateChangeListener(LoginStateListener stateChangeListener) {
                loginSystem.registerBackgroundLoginStateChangeListener(stateChangeListener);
            }
        };
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> dependencies = new ArrayList<>();

        // Declaring TencentInit makes YSDK initialisation and main-activity setup a prerequisite
        // of registering these login entries.
        dependencies.add(TencentInit.class);

        return dependencies;
    }
}
