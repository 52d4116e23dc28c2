/*
 * Drives the Tencent login and exit plug-ins that AppActivity's start registers, through YSDKApi.
 * YSDKApi's nextLoginFlag sets the outcome of the next login, and the tests read its login record
 * back. setUp logs out, resets the flag to 0 and starts the game, which shows a login-choice
 * dialog. login picks one of the last two registered login systems, calls doLogin with callback,
 * and opens the WrappedActivity the game started, where the SDK's login runs. In these tests flag
 * 0 ends in LoginData, 1 in an error, and 3100 in no answer at all.
 */
package com.talrator.plugins.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrator.mysdk.api.app.ExitResult;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.app.ExitManager;
import com.talrator.mysdk.core.login.LoginData;
import com.talrator.mysdk.core.login.LoginManager;
import com.talrator.mysdk.core.login.LoginSystem;
import com.talrator.mysdk.core.login.LoginSystemErrorCode;
import com.talrator.mysdk.core.ui.dialog.CustomOptionDialog;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.wrappedactivity.WrappedActivity;
import com.talrira.hcr2.AppActivity;
import com.talrira.hcr2.cn.tencent.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Tencent login and exit plug-ins as the app's start registers them, over the login SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TencentLoginTest {

    /** What the login callback received: LoginData or ErrorResponse, in order. */
    private final List<Object> results = new ArrayList<>();
    /**
     * Appends every answer, success or failure, so tests check both the count and the type of
     * each.
     */
    private final Callback<LoginData, ErrorResponse> callback = new Callback<LoginData, ErrorResponse>() {
        @Override
        public void onResponse(LoginData response) {
            results.add(response);
        }

        @Override
        public void onFailure(ErrorResponse error) {
            results.add(error);
        }
    };
    /**
     * Controller of the game activity, kept so tests can pause, resume and recreate it around each
     * login.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() {
        // Clears the record left by an earlier test and sets the flag the success tests rely on,
        // before the game starts.
        YSDKApi.logout();
        YSDKApi.nextLoginFlag = 0;
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void startUpRegistersBothLoginRowsAndTheExitMethod() {
        // The WX row comes before QQ, each with its own row theme; the QQ row's login system is
        // named tencent.
        List<Map.Entry<LoginSystem, Integer>> rows = tencentRows();
        assertEquals(R.style.MyTencentWXLoginRowTheme, (int) rows.get(0).getValue());
        assertEquals(R.style.MyTencentQQLoginRowTheme, (int) rows.get(1).getValue());
        assertEquals("tencent", rows.get(1).getKey().getName());

        List<ExitResult> exitResults = new ArrayList<>();
        // The registered exit method answers exactly once, asking for the exit dialog.
        ExitManager.INSTANCE.doExit(exitResults::add);
        assertEquals(List.of(ExitResult.NEED_TO_SHOW_DIALOG), exitResults);
    }

    @Test
    public void loginThroughTheWxRowEndsInLoginDataFromTheSdksAnswer() throws Exception {
        // Row 0 is WX; get() returns the wrapped activity after the login has run in it.
        WrappedActivity wrapped = login(0).get();

        UserLoginRet record = loginRecord();
        LoginData data = (LoginData) results.get(0);
        assertEquals(1, results.size());
        // The player id is the record's open_id, and the auth token is its access token.
        assertEquals(record.open_id, data.getPlayerId());
        assertEquals(record.getAccessToken(), data.getAuthToken());
        assertEquals("tencent", data.getVendorName());
        assertEquals(ePlatform.WX.val(), data.getVendorPayloadJson().getInt("platform"));
        assertEquals("wx-standin-app-id", data.getVendorPayloadJson().getString("appid"));
        // The wrapped activity finishes once the login has answered.
        assertTrue(wrapped.isFinishing());
    }

    @Test
    public void theLoginChoiceShowsARowPerLoginAndAClickLogsInWithItsPlatformAfterAFailureToo() throws Exception {
        // Flag 1 makes the first click fail, so the rest of the test checks the choice after a
        // failed login.
        YSDKApi.nextLoginFlag = 1;
        ViewGroup rows = loginChoiceRows();
        // The WeChat and QQ buttons are the last two rows of the choice, in that order.
        assertEquals("QQ", ((Button) rows.getChildAt(rows.getChildCount() - 1)).getText().toString());
        assertEquals("WeChat", ((Button) rows.getChildAt(rows.getChildCount() - 2)).getText().toString());
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        openWrappedActivity().get();
        // Resuming the game after the failed login brings the choice back for a second click.
        game.resume();
        ShadowLooper.idleMainLooper();

        YSDKApi.nextLoginFlag = 0;
        rows = loginChoiceRows();
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        openWrappedActivity();
        // Read from the QQ login system itself, because this login started from the choice's click
        // rather than through login().
        LoginData data = tencentRows().get(1).getKey().getLoginData();
        assertEquals(loginRecord().open_id, data.getPlayerId());
        assertEquals(ePlatform.QQ.val(), data.getVendorPayloadJson().getInt("platform"));

        // After a successful login, recreating the game must not show a new dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        game.recreate();
        ShadowLooper.idleMainLooper();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theGameCreatedAgainBeforeALoginShowsTheChoiceWhichBackDoesNotClose() {
        // setUp's start already showed the choice; recreating before any login must show another
        // one.
        Dialog first = ShadowDialog.getLatestDialog();
        game.recreate();
        loginChoiceRows();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotSame(first, choice);
        choice.onBackPressed();
        assertTrue(choice.isShowing());
    }

    @Test
    public void aSecondLoginAnswersWithTheStoredRecord() {
        // The first login runs to completion and its wrapped activity is destroyed, as when the
        // player returns to the game.
        login(0).pause().stop().destroy();
        game.resume();
        WrappedActivity wrapped = login(1).get();
        // Moves the main looper's clock on by AUTO_LOGIN_CHECK_MILLIS so the delayed check due
        // then runs; the second answer then comes from the stored record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YSDKApi.AUTO_LOGIN_CHECK_MILLIS));
        assertEquals(2, results.size());
        assertEquals(loginRecord().open_id, ((LoginData) results.get(1)).getPlayerId());
        assertTrue(wrapped.isFinishing());
    }

    @Test
    public void aFailedLoginIsUserCancelledAndLogsOutOfTheSdk() {
        // A flag the plug-in passes over answers nothing and keeps the SDK's record.
        YSDKApi.nextLoginFlag = 3100;
        // With 3100 the QQ login leaves results empty, while the record still holds that flag.
        login(1);
        assertTrue(results.isEmpty());
        assertEquals(3100, loginRecord().flag);

        // With flag 1 the answer is USER_CANCELLED and the record is reset to NO_LOGIN.
        YSDKApi.nextLoginFlag = 1;
        login(1);
        assertEquals(LoginSystemErrorCode.USER_CANCELLED.getErrCode(), ((ErrorResponse) results.get(0)).getErrCode());
        assertEquals(UserLoginRet.NO_LOGIN, loginRecord().flag);
    }

    @Test
    public void aWakeUpWithAnotherAccountOpensTheOptionDialogWhoseButtonsSwitchUser() {
        // Logs in with WX first, so the record holds one account before the wake-up.
        login(0).pause().stop().destroy();
        game.resume();
        String account = loginRecord().open_id;

        CustomOptionDialog dialog = wakeUp("other-user");
        assertEquals(game.get().getString(com.talrator.plugins.tencent.login.R.string.tencent_user_dialog_title),
                dialog.titleTextView.getText().toString());
        // The positive button closes the dialog and keeps the current account: no new answer, and
        // the record is unchanged.
        dialog.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertEquals(account, loginRecord().open_id);

        // The negative button switches to the woken account: a second answer for other-user, which
        // the record now holds too.
        wakeUp("other-user").negativeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("other-user", ((LoginData) results.get(1)).getPlayerId());
        assertEquals("other-user", loginRecord().open_id);
    }

    /** The rows that this start registered: the last two, WX then QQ. */
    private static List<Map.Entry<LoginSystem, Integer>> tencentRows() {
        // Copies the registered entries in the map's order; subList throws if fewer than two are
        // registered.
        List<Map.Entry<LoginSystem, Integer>> rows = new ArrayList<>(LoginManager.INSTANCE.getLoginSystems().entrySet());
        return rows.subList(rows.size() - 2, rows.size());
    }

    /** Logs in through a row as the game does: the SDK's login runs in the wrapped activity. */
    private ActivityController<WrappedActivity> login(int row) {
        // doLogin makes the game start the wrapped activity, and openWrappedActivity picks that
        // start up.
        tencentRows().get(row).getKey().doLogin(callback);
        return openWrappedActivity();
    }

    /** Opens the wrapped activity that the game started for a login. */
    private ActivityController<WrappedActivity> openWrappedActivity() {
        // Runs the posted start and takes the started intent. It pauses the game as a switch to a
        // new activity would, builds the wrapped activity from that intent so it gets its extras,
        // and idles again so the SDK's answer is delivered.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        game.pause();
        ActivityController<WrappedActivity> wrapped = Robolectric.buildActivity(WrappedActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return wrapped;
    }

    /** The buttons of the login choice that the game shows. */
    private static ViewGroup loginChoiceRows() {
        ShadowLooper.idleMainLooper();
        // The choice is the latest dialog; the first child of its content holds one button per
        // login.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    /** WeChat wakes the game with the account; answers the dialog shown. */
    private static CustomOptionDialog wakeUp(String openId) {
        // Only onCreate runs, which is enough for the wake-up to reach the plug-in and show the
        // dialog returned below.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(YSDKWXEntryActivity.EXTRA_OPEN_ID, openId)).create();
        ShadowLooper.idleMainLooper();
        return (CustomOptionDialog) ShadowDialog.getLatestDialog();
    }

    private static UserLoginRet loginRecord() {
        // getLoginRecord fills the record passed in, so each read builds a new one.
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        return record;
    }
}
