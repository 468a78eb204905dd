/*
 * Tests CommonModule's cache-size and cleaning methods by writing real files into the Robolectric
 * app's directories. Each method is called through callCommon as JS would call it, and the test
 * then checks both the settled promise and which files remain. ShadowEnvironment switches external
 * storage between mounted and unmounted, because the external-cache and external-file paths are
 * expected to act only when storage is mounted.
 */
package com.melnetra;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 26: CommonModule's cache and file cleaning. */
public class CommonModuleTest extends HostTestBase {

    /**
     * Creates any missing parent directories, then writes a zero-filled file of exactly the given
     * size, so expected totals are plain sums of these sizes.
     */
    private static File write(File dir, String path, int bytes) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /**
     * Every cleaning method is expected to resolve its promise with the string "success".
     */
    private void assertSuccess(JsPromise promise) {
        assertEquals("success", promise.value);
    }

    @Test
    public void cacheSizeCountsBothCachesAndClearAllCacheEmptiesThem() throws Exception {
        // External storage is mounted first so that the external cache counts toward the total.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = reactContext.getCacheDir();
        File externalCache = reactContext.getExternalCacheDir();
        write(cache, "a.bin", 1024);
        // A file two directories deep checks that nested folders are summed too.
        write(cache, "tiles/3/b.bin", 512);
        write(externalCache, "c.bin", 1024);
        // 2560 bytes = 2.5 KB.
        assertEquals("2.5KB", callCommon("getTotalCacheSize", "[]").value);
        // Adding 3,145,728 bytes gives 3,148,288 in total, which is 3.002 MB in 1024-based units
        // and shows as "3.0MB" with one decimal.
        write(externalCache, "d.bin", 3 * 1024 * 1024);
        assertEquals("3.0MB", callCommon("getTotalCacheSize", "[]").value);

        // An unmounted external storage is not counted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With the external cache ignored, only the internal 1024 + 512 = 1536 bytes remain, which
        // is 1.5 KB.
        assertEquals("1.5KB", callCommon("getTotalCacheSize", "[]").value);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is remounted before clearing so that the external cache is emptied as well.
        assertSuccess(callCommon("clearAllCache", "[]"));
        // The cache directory itself must survive; only its contents go.
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);
        assertEquals(0, externalCache.list().length);
        // Zero bytes still carries one decimal and the unit B.
        assertEquals("0.0B", callCommon("getTotalCacheSize", "[]").value);
    }

    @Test
    public void cleanMethodsDeleteWhatTheyName() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File internalCache = write(reactContext.getCacheDir(), "x/a.bin", 10);
        File externalCache = write(reactContext.getExternalCacheDir(), "b.bin", 10);
        File documents = write(reactContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "d/c.txt", 10);
        File pictures = write(reactContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p.png", 10);
        File download = write(reactContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "f.zip", 10);
        // Points at filesDir/maps, two levels above root.json, so cleanDir must remove a whole
        // tree.
        File maps = write(reactContext.getFilesDir(), "maps/v1/root.json", 10).getParentFile().getParentFile();
        File kept = write(reactContext.getFilesDir(), "keep.txt", 10);
        File database = write(reactContext.getDatabasePath("parcels").getParentFile(), "parcels", 10);
        // A journal beside the database file checks that cleanDatabaseByName removes the companion
        // file too.
        write(database.getParentFile(), "parcels-journal", 10);

        assertSuccess(callCommon("cleanDir", "[\"" + maps + "\"]"));
        assertFalse(maps.exists());
        assertTrue(kept.exists());
        // A missing directory is nothing to do; no path is an error.
        assertSuccess(callCommon("cleanDir", "[\"" + maps + "\"]"));
        JsPromise noPath = callCommon("cleanDir", "[null]");
        // A null path rejects the promise with code "-1" instead of resolving it.
        assertEquals("-1", noPath.rejectCode);

        assertSuccess(callCommon("cleanDatabaseByName", "[\"parcels\"]"));
        assertFalse(database.exists());
        assertFalse(new File(database + "-journal").exists());
        assertFalse(Arrays.asList(reactContext.databaseList()).contains("parcels"));

        assertSuccess(callCommon("cleanInternalCache", "[]"));
        assertFalse(internalCache.exists());
        assertTrue(externalCache.exists());

        // Unmounted external storage is left alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertSuccess(callCommon("cleanExternalCache", "[]"));
        // While storage is unmounted, the external calls still report success but leave every file
        // in place.
        assertSuccess(callCommon("cleanExternalFile", "[\"\"]"));
        assertTrue(externalCache.exists());
        assertTrue(documents.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertSuccess(callCommon("cleanExternalCache", "[]"));
        assertFalse(externalCache.exists());

        // An empty name means Documents.
        assertSuccess(callCommon("cleanExternalFile", "[\"\"]"));
        assertFalse(documents.exists());
        assertTrue(pictures.exists());
        assertSuccess(callCommon("cleanExternalFile", "[\"" + Environment.DIRECTORY_DOWNLOADS + "\"]"));
        assertFalse(download.exists());
        assertTrue(pictures.exists());

        // cleanInternalFile empties filesDir, which holds keep.txt, but must not touch the
        // external Pictures file.
        assertSuccess(callCommon("cleanInternalFile", "[]"));
        assertFalse(kept.exists());
        assertTrue(pictures.exists());
    }
}
