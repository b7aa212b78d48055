/*
 * Small working replacement for com.savegame.SavesRestoringPortable: when a folder "saves" lies in
 * the app's external files folder, its files are copied into the app's data folder (keeping their
 * paths) and the folder is removed, so a save is restored once.
 */
package com.savegame;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SavesRestoringPortable {
    private static final String TAG = "SavesRestoring";

    public static void DoSmth(Context context) {
        File external = context.getExternalFilesDir(null);
        File saves = external == null ? null : new File(external, "saves");
        if (saves == null || !saves.isDirectory()) {
            return;
        }
        try {
            restore(saves, context.getFilesDir().getParentFile());
            delete(saves);
            Log.i(TAG, "restored saves from " + saves);
        } catch (IOException e) {
            Log.e(TAG, "restore failed", e);
        }
    }

    private static void restore(File from, File to) throws IOException {
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                restore(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
