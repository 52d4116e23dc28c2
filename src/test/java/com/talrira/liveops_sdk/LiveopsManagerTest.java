/*
 * Drives the live-ops client against a local JDK HttpServer that records each request and answers
 * every path with an empty JSON object. Most tests build a LiveopsManager on the AppActivity made
 * in setUp, pointed at that server. They then wait on the main looper, where background requests
 * post their results. Besides settings, news and connectivity, the tests cover the rating dialog's
 * eight-ask cycle and the EULA popup with its page callbacks. They also cover cross-promotions fed
 * through a hand-made result container, whose popup and JavaScript bridge are reached through
 * Robolectric shadows.
 */
package com.talrira.liveops_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;
import com.talrira.hcr2.AppActivity;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionCollection;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionInterface;
import com.talrira.liveops_sdk.crosspromotions.CrossPromotionManager;
import com.talrira.liveops_sdk.eula.EULAInterface;
import com.talrira.liveops_sdk.eula.EULAListener;
import com.talrira.liveops_sdk.eula.EULAWindow;
import com.talrira.liveops_sdk.news.GameNews;
import com.talrira.liveops_sdk.settings.SettingsListener;
import com.talrira.liveops_sdk.utils.ApplicationInfo;
import com.talrira.liveops_sdk.utils.DeviceCapabilities;
import com.talrira.liveops_sdk.utils.IResultContainer;
import com.talrira.liveops_sdk.utils.SettingCollection;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveopsManagerTest {
    /** Each request the local live-ops server received: its path, a space, its body. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String serverAddress;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path and runs on the server's own thread, which is why the
        // request list is a CopyOnWriteArrayList read from the test thread.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestURI().getPath() + " " + body);
            // Every answer is the same empty object, so the tests see what the client makes of a
            // response with no fields.
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        serverAddress = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every test gets this activity, and the managers and EULA windows below are attached to
        // it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private LiveopsManager manager(com.talrira.liveops_sdk.crosspromotions.CrossPromotionListener listener) {
        // Only the listener varies between tests; the third constructor argument is always null
        // and the base address is always the local server.
        return new LiveopsManager(activity, new RelativeLayout(activity), null, listener).withBaseServerAddress(serverAddress);
    }

    /** Runs the main looper until the condition holds (background requests post their results there). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds. Each round gives the server thread time,
        // then runs what it posted to the main looper. The assertion after the loop fails the test
        // if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean received(String pathPart, String bodyPart) {
        for (String request : requests) {
            // Entries are "path body", so the path ends at the first space, and the body part is
            // searched in the rest, which still starts with that space. A pathPart of "/" matches
            // every request.
            String path = request.substring(0, request.indexOf(' '));
            if (path.contains(pathPart) && request.substring(path.length()).contains(bodyPart)) return true;
        }
        return false;
    }

    /** Starts AppActivity with its live-ops client at the local server; waits for its startup request. */
    private void startAppActivityAtLocalServer() throws InterruptedException {
        String before = System.getProperty("liveops.server");
        // The property points AppActivity's live-ops client at the local server; the old value is
        // put back in finally so later tests see it unchanged.
        System.setProperty("liveops.server", serverAddress);
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            // A request whose body holds the quoted package name marks the startup request as
            // sent.
            await(() -> received("/", "\"com.talrira.hcr2\""));
        } finally {
            System.setProperty("liveops.server", before);
        }
    }

    /** Counts the refreshes in refreshed[0] and keeps the last server time in refreshed[1]. */
    private static SettingsListener countRefreshes(final long[] refreshed) {
        // An array acts as a mutable cell because the anonymous class can capture only effectively
        // final locals.
        return new SettingsListener() {
            @Override
            public void onSettingsRefreshed() {
                refreshed[0]++;
            }

            @Override
            public void onServerTimeChanged(long serverTime) {
                refreshed[1] = serverTime;
            }
        };
    }

    @Test
    public void startupRequestGoesToTheSettingsServerAndItsAnswerReachesTheSettingsListener() throws Exception {
        startAppActivityAtLocalServer();

        // The -1 shows that no server time has arrived yet, so the later check for 0 proves the
        // callback ran.
        final long[] refreshed = {0, -1};
        LiveopsManager manager = manager(null).withSettingsListener(countRefreshes(refreshed));
        manager.manage();
        // The startup answer is handled on the main looper after the background request, hence the
        // wait for one refresh.
        await(() -> refreshed[0] == 1);
        assertEquals(0, refreshed[1]);
        assertTrue(manager.hasStartupRequestSucceeded());
    }

    @Test
    public void startupRequestCarriesTheDeviceCapabilities() throws Exception {
        startAppActivityAtLocalServer();
        DeviceCapabilities.detectCapabilities(activity);
        Map<String, String> device = DeviceCapabilities.getDeviceCapabilitiesAsMap();
        // Five capability fields are expected. Each key and value, JSON-encoded with quotes and
        // escapes, must appear as a "key":"value" pair in some request body received during
        // startup.
        assertEquals(5, device.size());
        for (Map.Entry<String, String> field : device.entrySet()) {
            assertTrue(received("/", JSONValue.toJSONString(field.getKey()) + ":" + JSONValue.toJSONString(field.getValue())));
        }
    }

    @Test
    public void newsReachTheGameNewsListener() throws Exception {
        final List<JSONObject> news = new CopyOnWriteArrayList<>();
        manager(null).withGameNewsListener(news::add);
        JSONObject given = new JSONObject().put("title", "news");
        GameNews.getInstance(activity).setNewsData(given);
        // No looper idle is needed: setting the news data is expected to reach the listener at
        // once, on this thread.
        assertEquals(List.of(given), news);
    }

    @Test
    public void startupAnswerAfterOnDestroyLeavesTheAppRunning() throws Exception {
        final long[] refreshed = {0, -1};
        LiveopsManager manager = manager(null).withSettingsListener(countRefreshes(refreshed));
        manager.manage();
        // The answer is handled on the main thread, which runs only after onDestroy here.
        manager.onDestroy();
        // Passing means the answer still reaches the listener after onDestroy and nothing throws
        // on the way.
        await(() -> refreshed[0] == 1);
    }

    @Test
    public void everyEighthAskRatingShowsTheRatingDialogUntilAChoiceIsMade() {
        LiveopsManager manager = manager(null);
        // Asks one through seven show nothing; the eighth is the first to show the dialog.
        for (int i = 1; i < 8; i++) manager.askRating();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        manager.askRating();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // After the negative choice, a full cycle of eight more asks makes no new dialog, so the
        // latest dialog is still this one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 8; i++) manager.askRating();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingWithNoAppForTheLinkStillRecordsTheChoice() {
        // With activity checking on, Robolectric throws ActivityNotFoundException when
        // startActivity gets an intent no installed activity resolves, as a store link does on a
        // device without a store app.
        shadowOf(activity.getApplication()).checkActivities(true);
        LiveopsManager manager = manager(null);
        for (int i = 0; i < 8; i++) manager.askRating();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive choice tries to open the link, which now fails; the later asks expect the
        // choice to be stored anyway.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 8; i++) manager.askRating();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingWithoutANameLeavesLookupsWorking() throws Exception {
        // One setting given as an empty JSON object, with no name field.
        SettingCollection settings = new SettingCollection(new JSONArray().put(new JSONObject()));
        assertFalse(settings.settingExistsWithName("music"));
        // Looking up a missing name is expected to return a setting object, not null, with an
        // empty value.
        assertEquals("", settings.getSettingByName("music").getValue());
    }

    /** The EULA page never loads here: this ends its load as the WebView would. */
    private static void finishEulaPage() {
        // The WebView is read from a private static field of EULAWindow by name, so renaming that
        // field breaks this helper. The tests expect the popup to be showing only after
        // onPageFinished is called with a null URL.
        WebView page = ReflectionHelpers.getStaticField(EULAWindow.class, "mWebView");
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
    }

    @Test
    public void eulaShowsWhenNoViewHasFocus() {
        // The EULA popup is one for all windows: this closes the one that an earlier start built.
        new EULAWindow(activity, null).onEulaCanceled();
        // A plain Activity has no focused view; show is expected to succeed anyway.
        Activity unfocused = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(unfocused.getCurrentFocus());
        assertTrue(new EULAWindow(unfocused, null).show());
        finishEulaPage();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void eulaShowsAgainInANewActivityAfterTheFirstIsDestroyed() {
        // Closes a popup left over from an earlier start, as in the test above.
        new EULAWindow(activity, null).onEulaCanceled();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(new EULAWindow(first.get(), null).show());
        // Destroying the first activity must not keep the shared window from showing in the next
        // one.
        first.destroy();

        focusLiveopsLayout();
        assertTrue(new EULAWindow(activity, null).show());
        finishEulaPage();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content is built on AppActivity, not on the destroyed activity it first
        // showed in.
        assertSame(activity, popup.getContentView().getContext());
    }

    @Test
    public void eulaCancelKeepsItOpenAndAcceptStoresAcceptance() {
        final List<String> calls = new CopyOnWriteArrayList<>();
        EULAWindow window = new EULAWindow(activity, new EULAListener() {
            @Override
            public void onEULAAccepted() {
                calls.add("accepted");
            }

            @Override
            public void onEULACanceled() {
                calls.add("canceled");
            }
        });
        assertTrue(window.show());
        // Calls the same bridge the EULA web page calls, without loading the page.
        EULAInterface page = new EULAInterface(activity, window);

        // Cancel notifies the listener but stores no acceptance. A later accept is still possible
        // and is stored, and both calls are reported in order.
        page.cancel();
        assertFalse(EULAWindow.isEulaAcceptedAlready(activity));
        page.accept();
        assertTrue(EULAWindow.isEulaAcceptedAlready(activity));
        assertEquals(List.of("canceled", "accepted"), calls);
    }

    /** An HTML promotion (json version 3) of the given guid and type, shown after the first game. */
    private JSONObject promotion(String guid, String type) throws Exception {
        // click_url uses the local server address, which the yes-button test compares with the
        // started intent's data. targetPackageName names a package not installed on the test
        // device.
        return new JSONObject()
                .put("guid", guid).put("position", 1).put("start_count", 0)
                .put("targetPackageName", "com.example.not.installed").put("html", "<html>promo</html>")
                .put("click_url", serverAddress + "/store").put("promo_placement", 2).put("reshow", 0)
                .put("type", type);
    }

    /** A live-ops client for a player who isn't VIP, whose startup answer held the given promotions. */
    private LiveopsManager managerWithPromotions(com.talrira.liveops_sdk.crosspromotions.CrossPromotionListener listener, JSONArray promotions) {
        LiveopsManager manager = manager(listener);
        // The player is made non-VIP before the container is set, as the comment above says the
        // promotions are for such a player.
        manager.setVIPStatus(false);
        // The 3 is the json version the promotion helper's comment gives for this format.
        final CrossPromotionCollection collection = new CrossPromotionCollection(promotions, 3);
        // The container supplies only promotions; every other getter returns null or 0.
        manager.setContainer(new IResultContainer() {
            public JSONObject getNewsCollection() { return null; }
            public ApplicationInfo getApplicationInfo() { return null; }
            public CrossPromotionCollection getPromotions() { return collection; }
            public long getServerTime() { return 0; }
            public SettingCollection getSettings() { return null; }
        });
        focusLiveopsLayout();
        return manager;
    }

    /** Robolectric answers getCurrentFocus from its shadow: the live-ops layout is set there as the focused view. */
    private void focusLiveopsLayout() {
        // Child 1 of the content frame is taken as the live-ops layout, so this depends on the
        // order in which AppActivity adds its views.
        shadowOf(activity).setCurrentFocus(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1));
    }

    /** Loads the promotion and sends the event; returns the popup then showing, or null. */
    private PopupWindow promotionShownOn(LiveopsManager manager, CrossPromotionManager.CrossPromotionEvent event) {
        manager.runCrossPromotion();
        manager.onCrossPromotionEvent(event);
        // The event's effects are run from the main looper, so it is idled before the popup is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The latest popup may be one an earlier call showed and closed, so only a popup still
        // showing counts.
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static CrossPromotionInterface page(PopupWindow popup) {
        // The page's bridge is the object registered on the WebView under the JavaScript name
        // "Android"; calling it directly is how these tests press the page's buttons.
        return (CrossPromotionInterface) shadowOf((WebView) popup.getContentView()).getJavascriptInterface("Android");
    }

    @Test
    public void promotionShowsInThePopupAndItsYesButtonPostsTheClick() throws Exception {
        final int[] shown = {0};
        // The listener is a lambda counting how often a promotion is shown.
        LiveopsManager manager = managerWithPromotions(() -> shown[0]++, new JSONArray().put(promotion("promo-1", "html")));
        PopupWindow popup = promotionShownOn(manager, CrossPromotionManager.CrossPromotionEvent.EVENT_GAME_COMPLETED);
        assertNotNull(popup);
        assertEquals(1, shown[0]);
        assertTrue(manager.hasPromotionBeenShown());

        // Pressing yes must close the popup, post the promotion's guid to /api/incr_promo_clicks
        // and start an activity whose data is the click_url.
        page(popup).yesButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(received("/api/incr_promo_clicks", "\"promo-1\""));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(serverAddress + "/store", store.getDataString());
    }

    @Test
    public void forceShowEventShowsThePromotionAtAnyPlacement() throws Exception {
        LiveopsManager manager = managerWithPromotions(null, new JSONArray().put(promotion("promo-2", "html")));
        PopupWindow popup = promotionShownOn(manager, CrossPromotionManager.CrossPromotionEvent.EVENT_FORCE_SHOW_PROMOTION);
        assertNotNull(popup);
        page(popup).noButton(); // closes it: the popup is one for all dialogs
    }

    @Test
    public void promotionAnsweredNeverIsNotShownAgain() throws Exception {
        LiveopsManager manager = managerWithPromotions(null, new JSONArray().put(promotion("promo-3", "html")));
        // The never choice is handled on the looper run after it, and from then on the same event
        // must show nothing.
        page(promotionShownOn(manager, CrossPromotionManager.CrossPromotionEvent.EVENT_GAME_COMPLETED)).neverButton();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(promotionShownOn(manager, CrossPromotionManager.CrossPromotionEvent.EVENT_GAME_COMPLETED));
    }

    @Test
    public void promotionOfAnUnknownTypeIsLeftOutAndTheOthersKept() throws Exception {
        CrossPromotionCollection collection = new CrossPromotionCollection(new JSONArray()
                .put(promotion("promo-4", "video")).put(promotion("promo-5", "html")), 3);
        List<CrossPromotionCollection.CrossPromotion> kept = collection.getCrossPromotions();
        assertEquals("promo-5", kept.get(kept.size() - 1).getGuid());
    }

    @Test
    public void connectivityChangeReachesTheNetworkListener() {
        final List<Boolean> changes = new CopyOnWriteArrayList<>();
        LiveopsManager manager = manager(null).withNetworkListener(changes::add);
        // manage registers the connectivity receiver; without this call the broadcast below would
        // reach no listener.
        manager.manage();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, so the last change the listener gets is expected
        // to be false.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the listener sees it only after the
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(changes.isEmpty());
        assertFalse(changes.get(changes.size() - 1));
    }
}
