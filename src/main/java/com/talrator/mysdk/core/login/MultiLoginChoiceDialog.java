package com.talrator.mysdk.core.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.util.Callback;

import java.util.Map;

/**
 * The SDK's login choice: a button for each login system that LoginManager holds, in the order of
 * registration, each built in its row's style. Only a click closes it: it runs that system's login,
 * and a failed login shows the choice again. Until a login through it succeeds, it shows once in
 * each new instance of the game's main activity, unless the setting MULTILOGIN_SKIP_LOGIN is true
 * or no login system is registered.
 */
public final class MultiLoginChoiceDialog implements MainActivityExecutor.Task {

	private static final String TAG = "MySDK_Login";
	private static final Logger logger = Logger.getLogger(MultiLoginChoiceDialog.class);

	private boolean loggedIn;

	private MultiLoginChoiceDialog() {
	}

	public static void showInEachMainActivity(Application application) {
		MainActivityExecutor.INSTANCE.executeInEachMainActivity(application, new MultiLoginChoiceDialog());
	}

	@Override
	public void execute(Activity activity) {
		if (!loggedIn && !PrefProvider.INSTANCE.getBoolean(Config.MULTILOGIN_SKIP_LOGIN) && !LoginManager.INSTANCE.getLoginSystems().isEmpty()) {
			show(activity);
		}
	}

	private void show(Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.my_multilogin_dialog_title);
		dialog.setCancelable(false);
		LinearLayout rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		for (final Map.Entry<LoginSystem, Integer> row : LoginManager.INSTANCE.getLoginSystems().entrySet()) {
			Button button = new Button(activity, null, 0, row.getValue());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					login(row.getKey());
				}
			});
			rows.addView(button);
		}
		dialog.setContentView(rows);
		dialog.show();
	}

	private void login(final LoginSystem loginSystem) {
		loginSystem.doLogin(new Callback<LoginData, ErrorResponse>() {
			@Override
			public void onResponse(LoginData loginData) {
				loggedIn = true;
				logger.i(TAG, "Logged in with " + loginSystem.getName() + ", player id " + loginData.getPlayerId());
			}

			@Override
			public void onFailure(ErrorResponse error) {
				logger.i(TAG, "Login with " + loginSystem.getName() + " failed: " + error.getErrMsg());
				MainActivityExecutor.INSTANCE.executeInMainActivity(MultiLoginChoiceDialog.this);
			}
		});
	}
}
