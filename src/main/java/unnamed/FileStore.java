/*
 * copyFile first makes the target's parent folder through ensureDir, then copies with FileUtils;
 * for example, a dst of "x/video/1.mp4" creates "x/video".
 */
package unnamed;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/** File copies and folders for the call-show files. */
public final class FileStore {
    private FileStore() {
    }

    /** Copies src over dst, making dst's folder; a null src copies nothing. */
    public static void copyFile(String src, String dst) {
        if (src == null) return;
        ensureDir(dst);
        FileUtils.copy(src, dst);
    }

    /** Makes the folder that will hold the file at path. */
    public static void ensureDir(String path) {
        FileUtils.createOrExistsDir(new File(path).getParentFile());
    }
}
