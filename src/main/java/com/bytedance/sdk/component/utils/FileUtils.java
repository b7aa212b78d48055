/*
 * Deletes the file; the boolean that delete returns is dropped.
 */
package com.bytedance.sdk.component.utils;

import java.io.File;

public class FileUtils {
    public static void delete(File file) {
        file.delete();
    }
}
