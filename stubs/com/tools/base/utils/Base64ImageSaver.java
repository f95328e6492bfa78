// Stand-in for the maker's base library: com.tools.base.utils.Base64ImageSaver (writes a Base64 image to a file).
package com.tools.base.utils;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Base64ImageSaver {
    private Base64ImageSaver() {
    }

    /** Decodes base64 (a "data:...;base64," prefix is dropped) into folder/fileName; failures go to Logcat. */
    public static void saveBase64Image(String base64, String fileName, String folder) {
        File dir = new File(folder);
        try {
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                out.write(bytes);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w("Base64ImageSaver", "saving " + fileName + " failed", e);
        }
    }
}
