/*
 * Checks how ANR exits reported by ActivityManager become parsed records and log lines. Exits with
 * trace text are planted in Robolectric's ActivityManager shadow. readAnrRecords is expected to
 * keep only ANR exits that carry a trace and to pull out thread count, the GL library build id and
 * the main and GL thread frames. captureLatest is expected to log a record once, however often it
 * is called.
 */
package com.talrira.hcr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProcessExitInfoLoggerTest {
    /**
     * Two thread blocks separated by blank lines, each with a quoted-name header, a sysTid line
     * and frames. The main thread mixes one native frame with Java frames. The GL thread has only
     * native frames from one library, whose BuildId the record should report.
     */
    private static final String TRACE = String.join("\n",
            "\"main\" prio=5 tid=1 Native",
            "  | sysTid=4321 nice=-10 cgrp=top-app",
            "  native: #00 pc 000000000009aa14  /apex/lib64/bionic/libc.so (__futex_wait_ex+144) (BuildId: 1111)",
            "  at android.os.MessageQueue.nativePollOnce(Native method)",
            "  at com.talrira.hcr2.AppActivity.onPause(AppActivity.java:120)",
            "",
            "\"GLThread 77\" prio=5 tid=20 Native",
            "  | sysTid=4400 nice=0",
            "  #00 pc 0000000000123456  /data/app/lib/arm64/libcocos2dcpp.so (???) (BuildId: abc123def)",
            "  #01 pc 0000000000222222  /data/app/lib/arm64/libcocos2dcpp.so (Renderer::draw+16) (BuildId: abc123def)",
            "");

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every planted exit has the same description. A null trace leaves the exit with no trace
     * stream, which the first test uses for an ANR that must be dropped.
     */
    private void addExit(int reason, long timestamp, String trace) {
        ApplicationExitInfoBuilder exit = ApplicationExitInfoBuilder.newBuilder()
                .setReason(reason).setTimestamp(timestamp).setDescription("Input dispatching timed out");
        // The trace is given as UTF-8 bytes, read back as a stream as the framework's
        // getTraceInputStream would give it.
        if (trace != null) exit.setTraceInputStream(new ByteArrayInputStream(trace.getBytes(StandardCharsets.UTF_8)));
        shadowOf(context.getSystemService(ActivityManager.class)).addApplicationExitInfo(exit.build());
    }

    @Test
    public void anrExitsWithTracesBecomeParsedRecords() {
        // Of these three exits only the last survives: the first is a crash, not an ANR, and the
        // second has no trace.
        addExit(ApplicationExitInfo.REASON_CRASH, 1000, TRACE);
        addExit(ApplicationExitInfo.REASON_ANR, 2000, null);
        addExit(ApplicationExitInfo.REASON_ANR, 3000, TRACE);

        List<ProcessExitInfoLogger.AnrRecord> records = ProcessExitInfoLogger.readAnrRecords(context, 10);

        assertEquals(1, records.size());
        ProcessExitInfoLogger.AnrRecord record = records.get(0);
        assertEquals("ANR", record.reason);
        assertEquals(3000, record.timestamp);
        assertEquals("abc123def", record.glLibBuildId);
        assertEquals(2, record.threadCount);
        assertTrue(record.hasGlThread);
        assertFalse(record.hasRenderThread);
        // The excerpt keeps each thread's quoted name but drops the rest of its header line, such
        // as prio, tid and state.
        assertTrue(record.excerpt.startsWith("\"main\"\n  | sysTid=4321"));
        assertTrue(record.excerpt.contains("\"GLThread 77\"\n"));
        assertEquals(3, record.mainFrames.length);
        assertEquals(new StackTraceElement("libc.so", "__futex_wait_ex", "native", 0), record.mainFrames[0]);
        assertEquals(new StackTraceElement("android.os.MessageQueue", "nativePollOnce", "Native method", 0), record.mainFrames[1]);
        assertEquals(new StackTraceElement("com.talrira.hcr2.AppActivity", "onPause", "AppActivity.java", 120), record.mainFrames[2]);
        // A frame whose symbol is unknown ("???") is named by its program counter with a 0x prefix
        // instead.
        assertEquals("pc 0x0000000000123456", record.glThreadFrames[0].getMethodName());
        assertEquals("Renderer::draw", record.glThreadFrames[1].getMethodName());
    }

    @Test
    public void latestRecordIsLoggedOnlyOnce() {
        addExit(ApplicationExitInfo.REASON_ANR, 5000, TRACE);
        List<ProcessExitInfoLogger.AnrRecord> records = ProcessExitInfoLogger.readAnrRecords(context, 10);

        // Called twice with the same list; the tag must hold a single line after both calls.
        ProcessExitInfoLogger.captureLatest(context, records);
        ProcessExitInfoLogger.captureLatest(context, records);

        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("ProcessExitInfo");
        assertEquals(1, logged.size());
        // The line leads with reason, timestamp and build id, then a bar and the thread count, all
        // taken from the one record.
        assertTrue(logged.get(0).msg.startsWith("exit reason=ANR ts=5000 buildid=abc123def | threads=2"));
    }
}
