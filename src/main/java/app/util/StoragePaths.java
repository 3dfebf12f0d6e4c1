/*
 * Computes two external storage paths once, when the class loads.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static final String storageRoot;
    /**
     * Built from the external storage directory without checking whether it is mounted.
     */
    public static final String appDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
            "expresscarpooling";

    public static boolean initialized = false;

    static {
        // 检查外部存储是否加载
        boolean isTfCardMounted = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        // When storage is not mounted, the fixed /mnt/sdcard path is used instead.
        storageRoot = isTfCardMounted ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    }

}
