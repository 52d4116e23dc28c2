/*
 * Drives YSDK login through a short-lived wrapped activity. doLogin installs a YSDK user listener,
 * opens a wrapped activity over the foreground activity and forwards its activity results to YSDK.
 * It starts login only when the stored login record's flag is not 0. While login runs, a dimmed
 * overlay with a spinner is added to the foreground activity. On success, LoginData is built from
 * the stored record; on failure, YSDK is logged out and a user-cancelled error is reported, and
 * both paths first remove the overlay and finish the wrapped activity. loginData, wrappedActivity,
 * mProgressView and platform are instance state shared across these callbacks, so setPlatform
 * should be called before doLogin.
 */
package com.talrator.plugins.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.analytics.AnalyticsEvent;
import com.talrator.mysdk.api.login.LoginStateListener;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.analytics.AnalyticsManager;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.login.LoginData;
import com.talrator.mysdk.core.login.LoginSystem;
import com.talrator.mysdk.core.login.LoginSystemErrorCode;
import com.talrator.mysdk.core.login.LogoutCallback;
import com.talrator.mysdk.core.ui.dialog.CustomOptionDialog;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.talrator.mysdk.core.util.wrappedactivity.ActivityResultListener;
import com.talrator.mysdk.core.util.wrappedactivity.WrappedActivityExecutor;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLoginSystem implements LoginSystem {

    private static final String VENDOR_NAME = "tencent";

    /**
     * App ids are read through MetaDataReader at construction. The one matching the record's
     * platform goes into the vendor payload.
     */
    private final String qqAppId;
    private final String wxAppId;
    /**
     * Starts empty and is reset to empty on failure or when the record platform is 7. Any other
     * successful login replaces it.
     */
    private LoginData loginData = new LoginData.Builder().build();
    /**
     * Set when the wrapped runnable runs and cleared by finishWrappedActivity, which both result
     * paths of doLogin call.
     */
    private Activity wrappedActivity;
    private RelativeLayout mProgressView;
    private final Logger logger = Logger.getLogger(TencentLoginSystem.class);
    /**
     * Stays None until setPlatform is called; the wrapped runnable passes this value to login().
     */
    private ePlatform platform = ePlatform.None;

    public TencentLoginSystem(@NonNull Context context) {
        this.wxAppId = MetaDataReader.getString(context, "wx_app_id");
        this.qqAppId = MetaDataReader.getString(context, "qq_app_id");
    }

    @Override
    public String getName() {
        return VENDOR_NAME;
    }

    @Override
    public boolean needToVerifyLogin() {
        return true;
    }

    @Override
    public void parseVendorParams(JSONObject vendorParams) throws JSONException {
    }

    @Override
    public void doLogin(final Callback<LoginData, ErrorResponse> loginCallback) {
        // YSDK is initialised again with a true argument on every login attempt, in addition to
        // the init() call in TencentInit.
        YSDKApi.init(true);
        // The listener is installed before the wrapped activity starts login, so notifications for
        // this attempt reach this attempt's callback.
        setupUserLoginListener(new Callback<LoginData, ErrorResponse>() {
            @Override
            public void onResponse(LoginData loginData) {
                // Cleanup runs before the caller is told, so the overlay and wrapped activity are
                // gone when the result arrives.
                hideProgressBar();
                finishWrappedActivity();
                loginCallback.onResponse(loginData);
            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {
                hideProgressBar();
                finishWrappedActivity();
                loginCallback.onFailure(errorResponse);
            }
        });
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                new WrappedActivityExecutor(activity, new WrappedActivityExecutor.WrappedRunnable() {
                    @Override
                    public void run(Activity activity) {
                        // Kept so the success or failure path can finish this activity later.
                        wrappedActivity = activity;
                        UserLoginRet userLoginRet = new UserLoginRet();
                        // getLoginRecord fills the passed object in place, and its flag is read
                        // right after. When the flag is 0, no login is started here.
                        YSDKApi.getLoginRecord(userLoginRet);
                        // Only start a new login when there is no valid stored login record
                        if (userLoginRet.flag != 0) {
                            // YSDK's main activity is pointed at the wrapped activity before login
                            // starts.
                            YSDKApi.setMainActivity(activity.getLocalClassName());
                            login(platform);
                        }
                    }
                }, new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Forwarding lets YSDK receive the results of activities started from the
                        // wrapped activity.
                        YSDKApi.onActivityResult(requestCode, resultCode, data);
                    }
                }).runInWrappedActivity();
            }
        });
    }

    @Override
    public void registerBackgroundLoginStateChangeListener(LoginStateListener stateChangeListener) {
    }

    @Override
    public void unregisterBackgroundLoginStateChangeListener(LoginStateListener stateChangeListener) {
    }

    @Override
    public void doLogout(LogoutCallback logoutCallback) {
        // Logout is reported at once with value 1. It neither calls YSDKApi.logout nor clears
        // loginData.
        logoutCallback.onResponse(1);
    }

    private void login(ePlatform platform) {
        YSDKApi.login(platform);
        // The overlay is posted through the foreground executor after login is triggered, so it
        // lands on whichever activity is in front at that time.
        showProgressBar();
    }

    private void showProgressBar() {
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                mProgressView = new RelativeLayout(activity);
                // The overlay covers the whole content area.
                mProgressView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // An alpha of 191 out of 255 makes the black about 75% opaque.
                mProgressView.setBackgroundColor(Color.argb(191, 0, 0, 0));
                // Centres the spinner.
                mProgressView.setGravity(Gravity.CENTER);
                mProgressView.setClickable(false);

                ProgressBar progressBar = new ProgressBar(activity);
                progressBar.setIndeterminate(true);
                mProgressView.addView(progressBar);

                // addContentView places the overlay above the activity's existing content.
                activity.addContentView(mProgressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private void hideProgressBar() {
        // Handles hide-before-show and a second hide. Only an attached overlay is removed, and
        // only then is the field cleared.
        if (mProgressView != null && mProgressView.getParent() != null) {
            ((ViewGroup) mProgressView.getParent()).removeView(mProgressView);
            mProgressView = null;
        }
    }

    private void setupUserLoginListener(final Callback<LoginData, ErrorResponse> loginCallback) {
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                logger.d("MySDK_Login", "OnWakeupNotify() " + wakeupRet.toString());
                switch (wakeupRet.flag) {
                    // Wakeup flag 3302 is ignored, leaving the attempt open.
                    case 3302:
                        break;

                    // The user has to choose between the local and the woken-up account
                    case 3303:
                        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
                            @Override
                            public void execute(Activity activity) {
                                showUserDialog(activity, loginCallback);
                            }
                        });
                        break;

                    // Any wakeup flag other than 3302 or 3303 sends an analytics event and fails
                    // the attempt.
                    default:
                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "mysdk", new HashMap<String, Object>() {
                            {
                                this.put("state", "TencentLoginSystem-step");
                                this.put("reason", "OnWakeupNotify ret.flag not right");
                            }
                        }));
                        handleLoginFailure(loginCallback);
                        break;
                }
            }

            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                logger.d("MySDK_Login", "OnLoginNotify() " + userLoginRet.toString());
                // Flag 0 succeeds, and 3102, 3302 and 3100 are ignored without any callback. Every
                // other flag sends an analytics event and fails the attempt.
                switch (userLoginRet.flag) {
                    case 0:
                        handleLoginSuccess(loginCallback);
                        return;
                    case 3102:
                    case 3302:
                    case 3100:
                        break;
                    default:
                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "mysdk", new HashMap<String, Object>() {
                            {
                                this.put("state", "TencentLoginSystem-step");
                                this.put("reason", "OnLoginNotify not Success");
                            }
                        }));
                        handleLoginFailure(loginCallback);
                        break;
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                logger.d("MySDK_Login", "OnRelationNotify() " + userRelationRet.toString());
            }
        });
    }

    private void showUserDialog(Activity activity, final Callback<LoginData, ErrorResponse> loginCallback) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is built on the UI thread, and its text is set after show().
                final CustomOptionDialog dialog = new CustomOptionDialog(activity);
                dialog.show();

                dialog.titleTextView.setText(com.talrator.plugins.tencent.login.R.string.tencent_user_dialog_title);
                dialog.msgTextView.setText(com.talrator.plugins.tencent.login.R.string.tencent_user_dialog_message);

                dialog.positiveButton.setText(com.talrator.plugins.tencent.login.R.string.tencent_user_dialog_account_local);
                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // switchUser(false) keeps the local account. A false return fails the
                        // attempt; a true return does nothing here, so the attempt is left to the
                        // listener.
                        boolean lastLoginSucc = YSDKApi.switchUser(false);
                        if (!lastLoginSucc) {
                            AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "mysdk", new HashMap<String, Object>() {
                                {
                                    this.put("state", "TencentLoginSystem-step");
                                    this.put("reason", "switchUser failed");
                                }
                            }));
                            handleLoginFailure(loginCallback);
                        }
                    }
                });

                dialog.negativeButton.setText(com.talrator.plugins.tencent.login.R.string.tencent_user_dialog_account_choose);
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Here a false return calls handleLoginSuccess, which reports only when
                        // the stored record's flag is 0. A true return does nothing here.
                        boolean lastLoginSucc = YSDKApi.switchUser(true);
                        if (!lastLoginSucc) {
                            handleLoginSuccess(loginCallback);
                        }
                    }
                });
            }
        });
    }

    /**
     * Success is rebuilt from YSDK's stored record, not from the notification. When the record's
     * flag is not 0, no callback is made at all.
     */
    private void handleLoginSuccess(Callback<LoginData, ErrorResponse> loginCallback) {
        UserLoginRet loginRecord = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRecord);
        if (loginRecord.flag == 0) {
            // Login type 2 skips setAntiAddictGameStart, and every other type calls it.
            if (loginRecord.getLoginType() != 2) {
                YSDKApi.setAntiAddictGameStart();
            }

            // Record platform 7 yields empty LoginData, yet success is still reported.
            if (loginRecord.platform == 7) {
                loginData = new LoginData.Builder().build();
            } else {
                JSONObject vendorPayload = new JSONObject();
                // Platform 2 selects wxAppId, and any other platform selects qqAppId; for example,
                // platform 1 gives qqAppId.
                String appId = loginRecord.platform == 2 ? this.wxAppId : this.qqAppId;
                try {
                    vendorPayload.put("platform", loginRecord.platform);
                    vendorPayload.put("appid", appId);
                    vendorPayload.put("openid", loginRecord.open_id);
                    vendorPayload.put("openkey", loginRecord.getAccessToken());
                } catch (JSONException e) {
                    logger.e("MySDK_Login", "handleLoginSuccess() exception while creating vendor_payload exception=" + e.getMessage());
                }

                // open_id becomes the player id and the access token becomes the auth token, both
                // taken from the same record as the payload.
                loginData = new LoginData.Builder()
                        .withPlayerId(loginRecord.open_id)
                        .withAuthToken(loginRecord.getAccessToken())
                        .withVendorPayloadJson(vendorPayload)
                        .withVendorName(VENDOR_NAME)
                        .build();
            }
            loginCallback.onResponse(loginData);
        }
    }

    private void handleLoginFailure(Callback<LoginData, ErrorResponse> loginCallback) {
        // Failure always logs out of YSDK, clears loginData and reports USER_CANCELLED, whatever
        // flag caused it.
        YSDKApi.logout();
        loginData = new LoginData.Builder().build();
        loginCallback.onFailure(new ErrorResponse(LoginSystemErrorCode.USER_CANCELLED.getErrCode(), "User cancelled login"));
    }

    @Override
    public boolean reloginIfTokenExpired(ErrorResponse loginFailureResponse) {
        // An expired token never triggers a relogin here, so the failure stands.
        return false;
    }

    @Override
    public LoginData getLoginData() {
        return loginData;
    }

    /**
     * The wrappers in TencentLoginInit call this before each doLogin. The value is read later,
     * when the wrapped activity runs.
     */
    public void setPlatform(ePlatform platform) {
        this.platform = platform;
    }

    /**
     * The null check and the reset make a second call do nothing, so both result paths can call
     * this safely.
     */
    private void finishWrappedActivity() {
        if (wrappedActivity != null) {
            wrappedActivity.finish();
            wrappedActivity = null;
        }
    }
}
