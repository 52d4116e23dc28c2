package com.talrator.mysdk.api;

import android.app.Application;

/**
 * The SDK's Application class, which the game's Application extends.
 */
public class MyApplication extends Application {
}
