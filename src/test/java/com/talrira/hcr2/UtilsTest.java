/*
 * Exercises static helpers in Utils under Robolectric: the once-per-version startup flag,
 * clipboard copy through the app activity, a package's signature hash, and a background JSON POST.
 * The POST is caught by a JDK HttpServer on a loopback port.
 */
package com.talrira.hcr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void firstStartupOfAVersionIsReportedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The first call for the installed version reports true and the second false, so the flag
        // persists between calls.
        assertTrue(Utils.isFirstVersionStartup(context));
        assertFalse(Utils.isFirstVersionStartup(context));
    }

    @Test
    public void copiesTextToTheClipboardThroughTheActivityHandler() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The copy is posted to the activity's handler, so the main looper must be idled before
        // the clipboard is read.
        Utils.copyTextToClipboard("invite", "code 1234");
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Utils.getUsedMemorySize() > 0);
    }

    @Test
    public void signatureHashIsUppercaseHexOfTheFirstSignature() {
        PackageInfo info = new PackageInfo();
        // A PackageInfo with no signatures is expected to give null rather than throw.
        assertNull(Utils.getSHA1Signature(info));
        info.signatures = new Signature[] { new Signature("abc".getBytes(StandardCharsets.UTF_8)) };
        // Forty uppercase hex digits, the length of a SHA-1 digest, computed over the single
        // signature given.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Utils.getSHA1Signature(info));
    }

    @Test
    public void postRequestSendsTheBodyInTheBackground() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 tells HttpServer there is no response body, so the 204 goes out
            // empty.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // The call returns at once; the request is made on another thread, so the test waits
            // on the queue instead.
            Utils.sendPostRequestOnBackround("http://127.0.0.1:" + server.getAddress().getPort() + "/events", "{\"level\":3}");
            // poll waits up to ten seconds and returns null on timeout, so a request that never
            // arrives fails the assertion instead of hanging the test.
            assertEquals("POST application/json {\"level\":3}", received.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
