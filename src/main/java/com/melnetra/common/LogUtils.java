/*
 * Writes messages at error level only while Constans.isDebug is true; otherwise drops them.
 */
package com.melnetra.common;

import android.util.Log;

import com.melnetra.Constans;

public class LogUtils {
    static public void log(String tag, String msg) {
        if(Constans.isDebug) {
            Log.e(tag, msg);
        }
    }
}
