package com.talrator.mysdk.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A splash screen: when done, it moves on to the next splash screen that SplashManager holds, or
 * after the last one to the game's main activity. Declared itself as the app's launcher, it shows
 * nothing and moves on at once, to the first splash screen.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getClass() == SplashActivity.class) {
			moveToNextActivity();
		}
	}

	protected void moveToNextActivity() {
		startActivity(new Intent(this, SplashManager.INSTANCE.getNextActivity(getClass())));
		finish();
	}
}
