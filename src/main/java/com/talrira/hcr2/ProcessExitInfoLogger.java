package com.talrira.hcr2;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads historical {@link ApplicationExitInfo} reasons via
 * {@link ActivityManager#getHistoricalProcessExitReasons} (API 30+).
 *
 * <p>For ANR entries, the trace is fetched via {@link ApplicationExitInfo#getTraceInputStream},
 * parsed into per-thread stack blocks, turned into an {@link AnrRecord} per
 * historical ANR, and returned to the caller via {@link #readAnrRecords}.
 *
 * <p>All calls are wrapped in try/catch so that failures are only logged.
 */
public final class ProcessExitInfoLogger {
    /**
     * Also used as the logcat tag for every message in this class.
     */
    private static final String TAG = "ProcessExitInfo";
    private static final int MAX_RECORDS = 10;
    private static final String HWM_DIR = "anr_exit_info";
    static final String HWM_CRASHLYTICS = "hwm_crashlytics";
    private static final String HWM_LOGGED = "hwm_logged";
    /** Max frames kept per thread stack. */
    private static final int MAX_FRAMES = 80;
    /** Char budget for the trace excerpt. */
    private static final int EXCERPT_BUDGET = 16000;

    private ProcessExitInfoLogger() {
    }

    /** Writes a named thread block ("name"\n followed by frames, then a blank line). */
    private static void appendBlock(StringBuilder out, String name, List<String> lines) {
        // A missing thread block writes nothing, so an absent thread leaves no header in the
        // excerpt.
        if (lines == null) return;
        out.append('"').append(name).append("\"\n");
        for (String ln : lines) out.append(ln).append('\n');
        out.append('\n');
    }

    /** Default-budget convenience overload. */
    private static String buildExcerpt(String trace) {
        return buildExcerpt(trace, EXCERPT_BUDGET);
    }

    /**
     * Builds a truncated excerpt of the most diagnostic blocks of a thread dump:
     * main first, RenderThread next, then the first GLThread block. Returns a
     * placeholder text if none of those thread blocks are present.
     */
    private static String buildExcerpt(String trace, int budget) {
        Map<String, List<String>> blocks = parseBlocks(trace);
        StringBuilder out = new StringBuilder();
        // The order is fixed: main first, then RenderThread. If the result is over budget, the
        // tail is cut, so these stacks are the ones kept.
        for (String name : new String[]{"main", "RenderThread"}) {
            appendBlock(out, name, blocks.get(name));
        }
        // Blocks keep trace order (LinkedHashMap), so only the first GLThread block in the dump is
        // written.
        for (Map.Entry<String, List<String>> e : blocks.entrySet()) {
            if (e.getKey().startsWith("GLThread")) {
                appendBlock(out, e.getKey(), e.getValue());
                break;
            }
        }
        String result = out.toString();
        if (result.length() > budget) {
            // Trim budget minus the marker length, so the final string
            // still fits the caller's budget once the marker is appended.
            int cut = Math.max(0, budget - 35);
            // The marker is 35 chars. With the default budget of 16000, 15965 chars are kept and
            // the result is exactly 16000.
            result = result.substring(0, Math.min(result.length(), cut)) +
                "\n…(truncated; full trace in logcat)";
        }
        // The result is empty only when none of the three thread names had a block; the
        // placeholder then takes the excerpt's place.
        return result.isEmpty() ? "(no main/RenderThread/GLThread blocks parsed)" : result;
    }

    /** Build a single AnrRecord — extracts frames, detects indicators, formats descriptions. */
    private static AnrRecord buildRecord(ApplicationExitInfo info, String trace) {
        // These are plain substring checks over the whole trace, so a mention of these names
        // outside a header also counts.
        boolean hasRenderThread = trace.contains("RenderThread");
        boolean hasGlThread = trace.contains("GLThread");
        // This counts one per line carrying sysTid=. Dumps without it fall back to counting header
        // tid= fields. The search is case-sensitive, so "tid=" never matches inside "sysTid=".
        int threadCount = countOccurrences(trace, "sysTid=");
        if (threadCount == 0) threadCount = countOccurrences(trace, "tid=");

        return new AnrRecord(
            info.getTimestamp(),
            reasonName(info.getReason()),
            safe(info.getDescription(), 200),
            trace,
            buildExcerpt(trace),
            framesForThread(trace, "main"),
            framesForThreadStartingWith(trace, "GLThread"),
            extractBuildId(trace, "libcocos2dcpp.so"),
            hasRenderThread,
            hasGlThread,
            threadCount
        );
    }

    /**
     * Logs the most recent ANR record to logcat, once per record,
     * guarded by a stored high-water timestamp.
     */
    public static void captureLatest(Context context, List<AnrRecord> anrRecords) {
        if (context == null || anrRecords == null || anrRecords.isEmpty()) return;
        try {
            // Index 0 is taken as the newest record, in the order readAnrRecords keeps from the
            // platform list.
            AnrRecord r = anrRecords.get(0);
            long hwm = readHighWater(context, HWM_LOGGED);
            // Only records newer than the stored mark are logged. A missing or unreadable mark
            // reads as 0, so the first record seen is logged.
            if (r.timestamp <= hwm) return;
            Log.d(TAG, "exit reason=" + r.reason + " ts=" + r.timestamp
                + " buildid=" + r.glLibBuildId
                + " | " + threadInventory(r.trace)
                + " | desc=" + r.description);
            // The mark is written after logging, so if this write fails the same record is logged
            // again on the next call.
            writeHighWater(context, HWM_LOGGED, r.timestamp);
        } catch (Throwable t) {
            Log.w(TAG, "captureLatest failed: " + t);
        }
    }

    private static int countOccurrences(String haystack, String needle) {
        int count = 0, idx = 0;
        // This is a non-overlapping count, since the search resumes after each match. needle must
        // be non-empty, or idx never advances.
        while ((idx = haystack.indexOf(needle, idx)) >= 0) {
            count++;
            idx += needle.length();
        }
        return count;
    }

    /** Pulls the BuildId of the given library from a native trace line. Returns "" if not found. */
    private static String extractBuildId(String trace, String libName) {
        try {
            // Returns the hex id from the first line that names libName and also carries a
            // BuildId.
            for (String line : trace.split("\n")) {
                if (!line.contains(libName)) continue;
                Matcher m = BUILD_ID.matcher(line);
                if (m.find()) return m.group(1);
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
    // ── Frame extraction for a specific thread ─────────────────────

    /**
     * Returns the frames of the named thread (exact match), or null if absent.
     * Frames are capped at {@link #MAX_FRAMES}.
     */
    private static StackTraceElement[] framesForThread(String trace, String threadName) {
        return framesFromBlock(parseBlocks(trace).get(threadName));
    }

    /**
     * Returns frames of the FIRST thread block whose name starts with {@code prefix}
     * (e.g. "GLThread" matches "GLThread 1234"), or null.
     */
    private static StackTraceElement[] framesForThreadStartingWith(String trace, String prefix) {
        // parseBlocks keeps trace order, so "first" means first in the dump.
        for (Map.Entry<String, List<String>> e : parseBlocks(trace).entrySet()) {
            if (e.getKey().startsWith(prefix)) return framesFromBlock(e.getValue());
        }
        return null;
    }

    /**
     * Converts a parsed thread block to frames. Handles both frame source types:
     *   managed:  "at package.Class.method(File.java:line)"   → real file:line
     *   native:   "#NN pc xxxxxxxx /path/lib.so (sym+OFFSET)" → class=lib.so,
     *             method=sym (or "pc 0x..." when unknown), file="native".
     * Bounded by {@link #MAX_FRAMES}. Returns null when no frames were found.
     */
    private static StackTraceElement[] framesFromBlock(List<String> blockLines) {
        if (blockLines == null) return null;
        try {
            List<StackTraceElement> out = new ArrayList<>();
            for (String line : blockLines) {
                // Lines past the cap are dropped without being counted.
                if (out.size() >= MAX_FRAMES) break;
                Matcher mManaged = MANAGED.matcher(line);
                // Managed frames are tried first. A line starting with "at" never matches the
                // native patterns.
                if (mManaged.find()) {
                    String cls = mManaged.group(1);
                    String meth = mManaged.group(2);
                    String loc = mManaged.group(3);
                    String file;
                    int line_num = 0;
                    int colon = loc.lastIndexOf(':');
                    if (colon >= 0) {
                        file = loc.substring(0, colon);
                        try {
                            // A non-numeric line part leaves line_num at 0 instead of dropping the
                            // frame.
                            line_num = Integer.parseInt(loc.substring(colon + 1).trim());
                        } catch (NumberFormatException ignored) {
                        }
                    } else {
                        file = loc;
                    }
                    out.add(new StackTraceElement(cls, meth, file, line_num));
                    continue;
                }
                Matcher mNative = NATIVE.matcher(line);
                // The prefixed form is tried first, then the bare "#NN pc" form. Lines matching
                // neither, such as lock or state lines, are skipped.
                if (!mNative.find()) {
                    mNative = NATIVE_NOPREFIX.matcher(line);
                    if (!mNative.find()) continue;
                }
                String pc = mNative.group(1);
                String path = mNative.group(2);
                String sym = mNative.group(3);
                int slash = path.lastIndexOf('/');
                // With no slash, slash is -1 and the whole path is kept.
                String shortLib = path.substring(slash + 1);
                String methodName;
                // Group 3 is null when the line has no parenthesised symbol.
                if (sym == null || sym.isEmpty() || sym.contains("???")) {
                    methodName = "pc 0x" + pc;
                } else {
                    int plus = sym.indexOf('+');
                    // "sym+344" becomes "sym"; a '+' at index 0 leaves the text unchanged.
                    methodName = plus > 0 ? sym.substring(0, plus).trim() : sym;
                }
                out.add(new StackTraceElement(shortLib, methodName, "native", 0));
            }
            return out.isEmpty() ? null : out.toArray(new StackTraceElement[0]);
        } catch (Throwable t) {
            // Any parsing error yields null for the whole block, the same as finding no frames.
            return null;
        }
    }

    /**
     * Calls {@link ActivityManager#getHistoricalProcessExitReasons(String, int, int)}
     * for this app. Returns null when the ActivityManager is unavailable.
     */
    private static List<ApplicationExitInfo> getExitInfos(Context context, int maxRecords) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        // A null package means this app's own package, pid 0 means any process, and maxRecords 0
        // means no limit.
        return am.getHistoricalProcessExitReasons(null, 0, maxRecords);
    }

    private static boolean isAnr(int reason) {
        return reason == ApplicationExitInfo.REASON_ANR;
    }

    /**
     * Maps a thread dump into a map of thread name → its stack-frame lines.
     *
     * <p>A block starts at a header line ("name" ... tid=N) and ends at the next
     * blank line (a blank line directly after the header is kept). Duplicate
     * headers for an already seen name are ignored together with their body.
     */
    private static Map<String, List<String>> parseBlocks(String trace) {
        Map<String, List<String>> blocks = new LinkedHashMap<>();
        String[] lines = trace.split("\n");
        List<String> current = null;
        for (String line : lines) {
            Matcher hm = HEADER.matcher(line);
            // A header needs a quoted name at line start and tid= on the same line; all other
            // lines are treated as body.
            if (hm.find()) {
                String name = hm.group(1);
                if (!blocks.containsKey(name)) {
                    current = new ArrayList<>();
                    blocks.put(name, current);
                } else {
                    current = null; // duplicate header: skip its body
                }
            } else if (current != null) {
                // A blank line ends the body unless it is the first body line.
                if (line.trim().isEmpty() && !current.isEmpty()) {
                    current = null;
                } else {
                    current.add(line);
                }
            }
        }
        return blocks;
    }

    /**
     * Fetches up to {@code maxRecords} historical exits, returns parsed
     * {@link AnrRecord}s (one per ANR with a trace). Empty list if API is
     * unavailable or no ANRs found.
     */
    public static List<AnrRecord> readAnrRecords(Context context, int maxRecords) {
        List<AnrRecord> out = new ArrayList<>();
        // ApplicationExitInfo exists only from API 30 (R), so older devices get an empty list
        // before any call touches it.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return out;
        try {
            List<ApplicationExitInfo> exits = getExitInfos(context, maxRecords);
            if (exits == null) return out;
            for (ApplicationExitInfo e : exits) {
                // maxRecords bounds the exits fetched, not the ANRs returned, so the list can be
                // shorter than maxRecords.
                if (!isAnr(e.getReason())) continue;
                String trace = readTrace(e);
                // An ANR whose trace is missing or empty produces no record.
                if (trace == null || trace.isEmpty()) continue;
                out.add(buildRecord(e, trace));
            }
        } catch (Throwable t) {
            // Records built before the failure are still returned.
            Log.w(TAG, "failed to read ANR records: " + t);
        }
        return out;
    }

    // ── Helpers ─────────────────────────────────────────────────────

    static long readHighWater(Context context, String key) {
        try {
            File f = new File(new File(context.getFilesDir(), HWM_DIR), key);
            // A missing, empty or non-numeric file reads as 0.
            if (!f.exists()) return 0;
            try (BufferedReader r = new BufferedReader(
                    new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
                String line = r.readLine();
                return line == null ? 0 : Long.parseLong(line.trim());
            }
        } catch (Throwable t) {
            return 0;
        }
    }

    private static String readTrace(ApplicationExitInfo info) {
        // try-with-resources allows a null resource and then closes nothing.
        try (InputStream is = info.getTraceInputStream()) {
            if (is == null) return null;
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            int n;
            BufferedReader r = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
            return sb.toString();
        } catch (Throwable t) {
            Log.w(TAG, "failed to read trace stream: " + t);
            return null;
        }
    }

    /** Parsed data of one historical ANR. */
    public static final class AnrRecord {
        /**
         * Milliseconds from getTimestamp; captureLatest compares this against the stored mark.
         */
        public final long timestamp;
        public final String reason;
        public final String description;
        public final String trace;
        /** Truncated excerpt of the main, RenderThread and first GLThread blocks. */
        public final String excerpt;
        /** Main-thread frames (null when absent). */
        public final StackTraceElement[] mainFrames;
        /** First GLThread frames (null when absent). */
        public final StackTraceElement[] glThreadFrames;
        /** ELF BuildId of libcocos2dcpp.so, or empty when not found. */
        public final String glLibBuildId;
        public final boolean hasRenderThread;
        public final boolean hasGlThread;
        public final int threadCount;

        AnrRecord(long timestamp, String reason, String description, String trace,
                  String excerpt, StackTraceElement[] mainFrames,
                  StackTraceElement[] glThreadFrames, String glLibBuildId,
                  boolean hasRenderThread, boolean hasGlThread,
                  int threadCount) {
            this.timestamp = timestamp;
            this.reason = reason;
            this.description = description;
            this.trace = trace;
            this.excerpt = excerpt;
            this.mainFrames = mainFrames;
            this.glThreadFrames = glThreadFrames;
            this.glLibBuildId = glLibBuildId;
            this.hasRenderThread = hasRenderThread;
            this.hasGlThread = hasGlThread;
            this.threadCount = threadCount;
        }
    }

    static void writeHighWater(Context context, String key, long value) {
        try {
            File dir = new File(context.getFilesDir(), HWM_DIR);
            // The mkdirs result is ignored. If the directory is missing, opening the file throws
            // and only a warning is logged.
            dir.mkdirs();
            // FileOutputStream without append truncates, so the file holds only the latest value.
            try (OutputStreamWriter w = new OutputStreamWriter(
                    new FileOutputStream(new File(dir, key)), StandardCharsets.UTF_8)) {
                w.write(Long.toString(value));
            }
        } catch (Throwable t) {
            Log.w(TAG, "writeHighWater(" + key + ") failed: " + t);
        }
    }

    static String reasonName(int code) {
        switch (code) {
            case ApplicationExitInfo.REASON_ANR: return "ANR";
            case ApplicationExitInfo.REASON_CRASH: return "CRASH_JVM";
            case ApplicationExitInfo.REASON_CRASH_NATIVE: return "CRASH_NATIVE";
            case ApplicationExitInfo.REASON_LOW_MEMORY: return "LOW_MEMORY";
            case ApplicationExitInfo.REASON_OTHER: return "OTHER";
            case ApplicationExitInfo.REASON_SIGNALED: return "SIGNALED";
            case ApplicationExitInfo.REASON_USER_REQUESTED: return "USER_REQUESTED";
            // Unmapped codes keep their number; code 99 gives "reason_99".
            default: return "reason_" + code;
        }
    }

    private static String safe(String s, int max) {
        // null becomes empty, so callers never receive null.
        if (s == null) return "";
        return s.length() > max ? s.substring(0, max) : s;
    }

    /** One-line thread inventory for the logcat breadcrumb. */
    private static String threadInventory(String trace) {
        boolean hasRenderThread = trace.contains("RenderThread");
        boolean hasGlThread = trace.contains("GLThread");
        // This is a heuristic over the whole trace, not just the main block: any of these names
        // anywhere sets it.
        boolean uiBlockedOnHwui = trace.contains("syncAndDrawFrame")
            || trace.contains("RenderProxy::")
            || trace.contains("HardwareRenderer")
            || trace.contains("setStopped");

        int threadCount = countOccurrences(trace, "sysTid=");
        if (threadCount == 0) threadCount = countOccurrences(trace, "tid=");

        return "threads=" + threadCount + " RenderThread="
            + (hasRenderThread ? "PRESENT" : "MISSING")
            + " GLThread=" + (hasGlThread ? "present" : "absent")
            + " uiBlockedOnHwui=" + uiBlockedOnHwui;
    }

    // ── Precompiled parsing patterns (reuse instead of recompiling per frame/line) ──
    private static final java.util.regex.Pattern BUILD_ID = java.util.regex.Pattern.compile(
        "BuildId:\\s*([0-9a-fA-F]+)");
    /** native frame: "native: #00 pc 000ce5d8 /vendor/lib64/libfoo.so (sym+344)" */
    private static final java.util.regex.Pattern NATIVE =
        java.util.regex.Pattern.compile(
            "^\\s*native:\\s*#\\d+\\s+pc\\s+(\\w+)\\s+(\\S+)\\s*(?:\\(([^)]*)\\))?");
    /** Thread header: a quoted name at the start of the line, followed later by tid=N. */
    private static final java.util.regex.Pattern HEADER =
        java.util.regex.Pattern.compile("^\"([^\"]*)\".*\\btid=\\d+");
    /** managed Java frame: "at com.foo.Bar.method(File.java:42)" */
    private static final java.util.regex.Pattern MANAGED =
        java.util.regex.Pattern.compile("^\\s*at\\s+(.+)\\.([^.(]+)\\((.*)\\)\\s*$");
    /** native frame without the "native:" prefix */
    private static final java.util.regex.Pattern NATIVE_NOPREFIX =
        java.util.regex.Pattern.compile(
            "^\\s*#\\d+\\s+pc\\s+(\\w+)\\s+(\\S+)\\s*(?:\\(([^)]*)\\))?");
}
