package androidx.tracing;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {

    /**
     * Returns a {@link AccessibilityNodeInfo.TouchDelegateInfo} representing the region to
     * touch delegates.
     *
     * @param targetMapObject mapping from {@code Region} to {@code View} that is mapped to each
     *                        touch delegate region.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map targetMapObject) {
        // The TouchDelegateInfo constructor exists only from API level 29, so callers must check
        // the SDK level before calling this.
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMapObject);
    }

    /**
     * Constructs a new {@code FileSystemException} with the given file and
     * no reason or other string.
     *
     * @param file The path of the file that caused the exception.
     */
    public static FileSystemException m(String file) {
        return new FileSystemException(file);
    }

    /**
     * Constructs an {@code FileSystemLoopException} with the file.
     *
     * @param   file
     *          A string identifying the file used in the error message
     */
    public static FileSystemLoopException m_3(String file) {
        return new FileSystemLoopException(file);
    }

    // Intentionally empty.
    public static void m() {
    }

    /**
     * The contentMimeTypes field exists only from API level 25.
     */
    public static void m(EditorInfo editorInfo, String[] target) {
        // Stores the caller's array itself, not a copy, so later writes to target show up in
        // editorInfo; a null target is stored as null.
        editorInfo.contentMimeTypes = target;
    }

    // Intentionally empty.
    public static void m$1() {
    }
}
