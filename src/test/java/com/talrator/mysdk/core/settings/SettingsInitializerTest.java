/*
 * Loads mysdk_conf.ini from a context's assets into the SDK's shared preferences, then checks what
 * the settings request sends and what its reply changes. Each test appends keys to an ini whose
 * target_location points at a local HttpServer. It packs the ini into a zip that withIni exposes
 * as the context's assets, and calls SettingsInitializer.create on that context. The server
 * records every request body and answers with whatever status and answer hold at that moment, so a
 * test sets those two fields before calling create. Replies are handled off the test's thread, so
 * await idles the main looper and polls for the outcome.
 */
package com.talrator.mysdk.core.settings;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.talrator.mysdk.core.activity.SplashManager;
import com.talrator.mysdk.core.data.sharedpreferences.PrefName;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.features.crosspromo.CrossPromoManager;
import com.talrira.hcr2.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsInitializerTest {

    /**
     * Settings reply with is_activated true, new_version_number 7 and one cross-promo whose only
     * button sits at location 0, reads Play and opens a market URL. The success test expects each
     * of these values back in the prefs, the dialog and the started intent.
     */
    private static final String PROMO = "{\"settings\":{\"is_activated\":true,\"new_version_number\":7,"
            + "\"crosspromotion\":{\"id\":1,\"type\":2,\"interval\":60,\"buttons\":[{\"location\":0,"
            + "\"text\":\"Play\",\"url\":\"market://details?id=game\",\"type\":1}]}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Request bodies in arrival order; the server's thread writes the list while the test's thread
     * reads it, so it is copy-on-write.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The handler thread reads these on each request, so they are volatile; unless a test sets
     * them, every request gets 404 with an empty body.
     */
    private volatile int status = 404;
    private volatile String answer = "";
    private String ini;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to /settings is recorded and then answered with the current status and
        // answer; the handler ignores the method and headers.
        server.createContext("/settings", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] body = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port comes from the started server, because binding to port 0 let the system pick a
        // free one.
        ini = "[common]\napp_id = game\nshow_logs = true\nmain_activity = com.talrira.hcr2.AppActivity\n"
                + "target_location = http://127.0.0.1:" + server.getAddress().getPort() + "\n";
        // The app's start ran SettingsInitializer on the shipped ini: begin from empty prefs.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefName.PREF_MYSDK.getName(), Context.MODE_PRIVATE)
                .edit().clear().commit();
        // Passes null as the cross-promo data before each test; failedAnswerChangesNothing then
        // expects no cross-promo to be available.
        CrossPromoManager.INSTANCE.loadCrossPromoData(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** SettingsInitializer's context, whose assets hold the given mysdk_conf.ini. */
    private Context withIni(String text) throws Exception {
        // Each call writes a new zip with the single entry assets/mysdk_conf.ini, the path under
        // which an APK keeps its assets, so one test can build several contexts.
        File apk = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/mysdk_conf.ini"));
            out.write(text.getBytes(UTF_8));
        }
        // The zip's path is added as an asset path, so opening mysdk_conf.ini through these assets
        // finds the entry written above.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; shared preferences and everything else still come from the
        // application, the same preferences setUp cleared.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * Tries up to 500 times: it idles the main looper, reads the value, then sleeps 10 ms, so it
     * gives up after about five seconds of sleep. A value counts as ready when it is neither null
     * nor Boolean.FALSE. That lets the same helper wait for a predicate such as logged(...) to
     * turn true, or for a lookup to return an object.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * True once any item logged under the MySDK_Common tag contains the text as a substring.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MySDK_Common").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void iniGivesTypedPrefsAndOneInstallationId() throws Exception {
        // Each extra line checks one parsing rule: game_version_code is stored as the int 12 and
        // TRUE as the boolean true. The line starting with ; is skipped, unknown_key is not
        // stored, and new_version_number with the value many is left out.
        Context context = withIni(ini + "game_version_code = 12\ncheck_for_updates = TRUE\n; channel_id = commented\n"
                + "unknown_key = 1\nnew_version_number = many\n");
        new SettingsInitializer().create(context);
        SharedPreferences prefs = PrefProvider.INSTANCE.getPrefs();
        assertEquals("game", prefs.getString("app_id", null));
        assertEquals(12, prefs.getInt("game_version_code", 0));
        assertTrue(prefs.getBoolean("check_for_updates", false));
        assertFalse(prefs.contains("channel_id"));
        assertFalse(prefs.contains("unknown_key"));
        assertFalse(prefs.contains("new_version_number"));
        assertEquals(AppActivity.class, SplashManager.INSTANCE.getFinalActivity());

        // create stores a non-empty installation id and the same value as local_player_id.
        String installationId = prefs.getString("installation_id", "");
        assertFalse(installationId.isEmpty());
        assertEquals(installationId, prefs.getString("local_player_id", null));
        // A second create on the same prefs must keep the stored id instead of generating another.
        new SettingsInitializer().create(context);
        assertEquals(installationId, prefs.getString("installation_id", null));
    }

    @Test
    public void okAnswerUpdatesPrefsAndShowsCrossPromo() throws Exception {
        status = 200;
        answer = PROMO;
        // Starting AppActivity shows a dialog of its own first; it is remembered so the wait below
        // picks only a dialog opened after it.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog loginChoice = ShadowDialog.getLatestDialog();
        new SettingsInitializer().create(withIni(ini + "show_crosspromo_when_loaded = true\n"));
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != loginChoice ? ShadowDialog.getLatestDialog() : null);

        // The first request body is JSON whose common object carries the installation id from the
        // prefs and the app_id from the ini.
        JSONObject request = new JSONObject(requests.get(0));
        SharedPreferences prefs = PrefProvider.INSTANCE.getPrefs();
        assertEquals(prefs.getString("installation_id", null), request.getJSONObject("common").getString("installation_id"));
        assertEquals("game", request.getJSONObject("common").getString("app_id"));
        assertTrue(prefs.getBoolean("is_activated", false));
        assertEquals(7, prefs.getInt("new_version_number", 0));
        assertTrue(CrossPromoManager.INSTANCE.isCrossPromoAvailable());

        // The promo's layout is the first child of the dialog's content view, and its first child
        // is the button at location 0.
        ViewGroup promo = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Button play = (Button) promo.getChildAt(0);
        assertEquals("Play", play.getText().toString());
        play.performClick();
        // The click starts an activity from the game activity, with the button's url as its data.
        assertEquals("market://details?id=game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(logged("onOk"));
    }

    @Test
    public void failedAnswerChangesNothing() throws Exception {
        status = 500;
        answer = PROMO;
        new SettingsInitializer().create(withIni(ini + "show_crosspromo_when_loaded = true\n"));
        // The snapshot is taken right after create, before the looper is idled, and compared with
        // the prefs once the failing reply has been handled.
        Map<String, ?> before = PrefProvider.INSTANCE.getPrefs().getAll();
        await(() -> logged("StatusCode is NOT 200: 500"));
        assertEquals(before, PrefProvider.INSTANCE.getPrefs().getAll());
        assertFalse(CrossPromoManager.INSTANCE.isCrossPromoAvailable());
        // Exactly one request by the time the failure is logged, so no retry was sent in that
        // window.
        assertEquals(1, requests.size());
    }
}
