/*
 * Writes and reads one UTF-8 JSON file per category name in the app's cache directory, so category
 * screens can fill from the last server response. The file name is the category name plus ".json",
 * so the same name always maps to the same file.
 */
package com.seltarel.app.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The last JSON the backend gave for each category, kept under the category's name so the lists
 * can show it offline.
 */
public class CacheUtils {

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static void saveCategoryJson(Context context, String json, String categoryName) {
        try {
            // Overwrites any earlier file for the same name; a failed write is only printed, so
            // the caller can't tell it failed.
            Files.write(new File(getCachePath(context), categoryName + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The JSON kept for the category, or null when none was kept. */
    public static String getCachedJson(Context context, String categoryName) {
        File file = new File(getCachePath(context), categoryName + ".json");
        try {
            // A missing file gives null, and a read error also gives null, so callers can't tell
            // the two apart.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
