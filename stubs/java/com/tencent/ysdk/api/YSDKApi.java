/*
 * Stand-in for Tencent's login SDK (YSDK), which is not part of this project. It keeps one login
 * record and answers logins and wake-ups to the user listener on the main thread, as the SDK does.
 * No platform app is asked: a login answers nextLoginFlag (tests set it), init(true) answers a
 * valid record again, a wake-up comes in through YSDKWXEntryActivity.
 */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Locale;
import java.util.UUID;

public final class YSDKApi {

    /** The flag the next login answers: 0, the user accepts; any other, the login fails with it. */
    public static int nextLoginFlag = 0;
    public static final long AUTO_LOGIN_CHECK_MILLIS = 500;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static UserListener userListener;
    private static UserLoginRet loginRecord = new UserLoginRet();
    /** The account of the last wake-up that differed from the logged in one, until switchUser. */
    private static UserLoginRet wakeupAccount;

    private YSDKApi() {
    }

    /** The stand-in has nothing to start. */
    public static void init() {
    }

    /**
     * With autoLogin, a valid login record is answered to the user listener as a login, after
     * AUTO_LOGIN_CHECK_MILLIS (the time the SDK takes to check the record's token).
     */
    public static void init(boolean autoLogin) {
        if (autoLogin && loginRecord.flag == 0) {
            final UserLoginRet ret = loginRecord;
            mainHandler.postDelayed(() -> notifyLogin(ret), AUTO_LOGIN_CHECK_MILLIS);
        }
    }

    public static void setMainActivity(String activityName) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setAntiAddictGameStart() {
    }

    /** Only the last listener set is told. */
    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void getLoginRecord(UserLoginRet ret) {
        loginRecord.copyTo(ret);
    }

    /** The login becomes the login record; a successful one gets the platform's account. */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = nextLoginFlag;
        ret.platform = platform.val();
        if (ret.flag == 0) {
            ret.open_id = platform.name().toLowerCase(Locale.ROOT) + "-user";
            ret.accessToken = UUID.randomUUID().toString();
        }
        loginRecord = ret;
        notifyLogin(ret);
    }

    public static void logout() {
        loginRecord = new UserLoginRet();
        wakeupAccount = null;
    }

    /** The platform's app woke the game with the account. */
    public static void wakeup(int platform, String openId) {
        final WakeupRet ret = new WakeupRet();
        ret.platform = platform;
        ret.open_id = openId;
        if (loginRecord.flag != 0) {
            ret.flag = WakeupRet.NEED_LOGIN;
        } else if (loginRecord.platform == platform && loginRecord.open_id.equals(openId)) {
            ret.flag = WakeupRet.SAME_ACCOUNT;
        } else {
            ret.flag = WakeupRet.DIFFERENT_ACCOUNT;
            wakeupAccount = new UserLoginRet();
            wakeupAccount.flag = 0;
            wakeupAccount.platform = platform;
            wakeupAccount.open_id = openId;
            wakeupAccount.accessToken = UUID.randomUUID().toString();
        }
        mainHandler.post(() -> {
            if (userListener != null) {
                userListener.OnWakeupNotify(ret);
            }
        });
    }

    /**
     * true: the account of the last wake-up is logged in and reported; false: the logged in one
     * stays. Answers whether the account chosen is logged in.
     */
    public static boolean switchUser(boolean switchToWakeupUser) {
        UserLoginRet account = wakeupAccount;
        wakeupAccount = null;
        if (!switchToWakeupUser) {
            return loginRecord.flag == 0;
        }
        if (account == null) {
            return false;
        }
        loginRecord = account;
        notifyLogin(account);
        return true;
    }

    private static void notifyLogin(final UserLoginRet ret) {
        mainHandler.post(() -> {
            if (userListener != null) {
                userListener.OnLoginNotify(ret);
            }
        });
    }
}
