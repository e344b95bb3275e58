/*
 * Thin wrappers over android.util.Log for warnings and errors, each passing the tag, the message
 * and an optional cause straight through.
 */
package ch.w4.util;

import android.util.Log;

/**
 * Logging helpers.
 */
public class LogUtils {

    public static void LOGW(final String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGE(final String tag, String message) {
        Log.e(tag, message);
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
