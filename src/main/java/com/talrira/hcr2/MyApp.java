package com.talrira.hcr2;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.talrator.mysdk.api.MyApplication;

import no.zenrevel.backtrace_support.CrashpadLoader;

import app.guard.runtime.NativeLoader;

public class MyApp extends MyApplication
{
	static {
		NativeLoader.initialize();
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Both branches attach the base context. Only the non-packer branch then sets up Crashpad
		// and MultiDex, and it does so after super.attachBaseContext.
		boolean isPackerEnv = NativeLoader.a(this);

		if (isPackerEnv){
			super.attachBaseContext(base);
		}
		else {
			super.attachBaseContext(base);
			CrashpadLoader.onAttachBaseContext(this, base);
			MultiDex.install(this);
		}
    }

	/**
	 * Starting point of our App. Called when app is started
	 */
	@Override
	public void onCreate() {
		// Both branches call super.onCreate, so the NativeLoader.a call is the only step that
		// differs from the default.
		boolean isPackerEnv = NativeLoader.a(this);

		if (isPackerEnv)
			super.onCreate();
		else
			super.onCreate();
	}

}
