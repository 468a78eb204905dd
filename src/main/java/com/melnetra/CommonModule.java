/*
 * Exposes cache and storage cleanup on the device to React Native JavaScript under the module name
 * "CommonModule", using the application context held since construction. Each bridged method does
 * one deletion or size query, either through CleanDataUtils or directly on the context. On success
 * it resolves the promise, with the computed size or with "success". On any exception it rejects
 * with code "-1" and the exception message, so JavaScript sees a failure instead of a crash.
 */
package com.melnetra;

import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.melnetra.common.CleanDataUtils;

import java.io.File;

public class CommonModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public CommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    void getTotalCacheSize(Promise promise) {
        try {
            // Resolves with whatever CleanDataUtils computes for this context; its value and type
            // are passed to JavaScript unchanged.
            promise.resolve(CleanDataUtils.getTotalCacheSize(reactContext));
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void clearAllCache(Promise promise) {
        try {
            CleanDataUtils.clearAllCache(reactContext);
            promise.resolve("success");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void cleanDatabaseByName(String name, Promise promise) {
        try {
            // Android's deleteDatabase returns false when no database has this name, but that
            // result is ignored, so an unknown name still resolves "success".
            reactContext.deleteDatabase(name);
            promise.resolve("success");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void cleanDir(String path, Promise promise) {
        try {
            // The path comes from JavaScript as given and is neither checked nor limited to app
            // directories before deletion.
            CleanDataUtils.deleteDirWithFile(new File(path));
            promise.resolve("success");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void cleanInternalCache(Promise promise) {
        try {
            CleanDataUtils.deleteDirWithFile(reactContext.getCacheDir());
            promise.resolve("success");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void cleanExternalCache(Promise promise) {
        try {
            // Clearing happens only while external storage is mounted; otherwise nothing is
            // deleted but the promise still resolves "success".
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                CleanDataUtils.deleteDirWithFile(reactContext.getExternalCacheDir());
            }
            promise.resolve("success");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void cleanExternalFile(String dirName, Promise promise) {
        try {
            // TextUtils.isEmpty covers both null and "", so either falls back to the public
            // Documents subdirectory of the app's external files area.
            if(TextUtils.isEmpty(dirName)){
                dirName = Environment.DIRECTORY_DOCUMENTS;
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                CleanDataUtils.deleteDirWithFile(reactContext.getExternalFilesDir(dirName));
            }
            promise.resolve("success");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    void cleanInternalFile(Promise promise) {
        try {
            CleanDataUtils.deleteDirWithFile(reactContext.getFilesDir());
            promise.resolve("success");
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string.
        return "CommonModule";
    }
}
