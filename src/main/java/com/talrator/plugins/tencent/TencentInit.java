/*
 * Sets up YSDK when the plugin framework creates this initializer: it initializes the SDK, gives
 * it the main activity name stored under Config.MAIN_ACTIVITY, and registers TencentExit with the
 * exit manager. It declares the foreground-activity executor and settings initializers as its
 * dependencies.
 */
package com.talrator.plugins.tencent;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.app.ExitManager;
import com.talrator.mysdk.core.app.ForegroundActivityExecutorInitializer;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.settings.SettingsInitializer;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.List;

public class TencentInit implements Initializer<TencentInit> {

    @NonNull
    @Override
    public TencentInit create(@NonNull Context context) {
        YSDKApi.init();
        // The activity name is read from stored settings, which is why SettingsInitializer is
        // among the declared dependencies.
        YSDKApi.setMainActivity(PrefProvider.INSTANCE.getString(Config.MAIN_ACTIVITY));
        ExitManager.INSTANCE.registerExitMethod(new TencentExit());
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> dependencies = new ArrayList<>();
        dependencies.add(ForegroundActivityExecutorInitializer.class);
        dependencies.add(SettingsInitializer.class);
        return dependencies;
    }
}
