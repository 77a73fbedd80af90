/*
 * Resolves storage locations: public external directories, an app cache directory with an optional
 * subfolder and file name, and a ".nomedia" marker so media scanners skip cache folders. External
 * storage is preferred when hasSDCard allows it. Failures fall back to the internal cache, and a
 * toast is shown only when that fallback also fails.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.soldalin.game.AppNative;
import com.soldalin.game.app.App;

import java.io.File;
import java.io.IOException;

public class SDCardUtil {


    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // True when external storage is mounted, or when it is built-in rather than removable,
        // even if not mounted.
        return (Environment.MEDIA_MOUNTED.equals(status) || !Environment.isExternalStorageRemovable());
    }


    public static File getPictureDir(FileUtil.DirEnum dirEnum, String fileNmae) {
        File file = null;
        if (hasSDCard()) {
            File pictureFile = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (pictureFile == null || !pictureFile.isDirectory() || !pictureFile.exists()) {
                pictureFile.mkdir();
            }
            file = new File(pictureFile.getAbsolutePath() + File.separator + dirEnum.getValue() + File.separator + fileNmae);
        }
        return file;
    }


    /**
     * Returns the public directory of the given type, or the app cache directory when there is no
     * card. The mkdirs result is not checked, so the directory may not exist. On an exception the
     * cache directory is returned; if that also throws, a toast is shown and null is returned.
     */
    public static File getPublicDir(String diranme) {
        try {
            String result;
            if (hasSDCard()) {
                File gameDir = android.os.Environment.getExternalStoragePublicDirectory(diranme);
                result = gameDir.getPath();
            } else {
                File gameDir = App.getInstance().getCacheDir();
                result = gameDir.getPath();
            }

            File file = new File(result);
            file.mkdirs();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                File gameDir = App.getInstance().getCacheDir();
                if (!gameDir.exists() || !gameDir.isDirectory()) {
                    gameDir.mkdirs();
                }
                return gameDir;
            } catch (Exception e1) {
                e1.printStackTrace();
                AppNative.toast("Check for memory cards or insufficient available space");
            }
            return null;
        }
    }


    /**
     * Makes sure parentPath/.nomedia exists, creating parent directories as needed; the File is
     * returned even when creation failed, since an IOException is only printed.
     */
    public static File checkAndCreateFile(String parentPath) {
        String path = parentPath + File.separator + ".nomedia";
        File file = new File(path);
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Prefers the external cache and falls back to the internal one when there is no card or
     * anything throws; a null context is rejected with IllegalArgumentException.
     */
    private static File getCacheDirs(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is required.");
        }
        File file = null;
        try {
            if (hasSDCard()) {
                file = getExternalCacheDir(context); // 1:优先外存
            } else {
                file = context.getCacheDir(); // 2:接着用内存
            }
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                file = context.getCacheDir(); // 2:接着用内存
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
                return file;
            } catch (Exception e2) {
                e2.printStackTrace();
                AppNative.toast("请检查是否存在存储卡或可用空间大小不足");
                return null;
            }
        }
    }


    /**
     * Resolves the cache directory, adds the optional enum subfolder, drops a .nomedia marker
     * there, then appends the optional file name without creating the file. E.g. a subfolder value
     * "img" and name "a.png" give <cache>/img/a.png; an empty name returns the folder itself.
     */
    public static File getCacheFile(FileUtil.DirEnum dirEnum, String fileName) {
        File dir = getCacheDirs(App.getInstance().getApplicationContext());
        if (dirEnum != null) {
            dir = new File(dir, dirEnum.getValue());
        }
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        checkAndCreateFile(dir.getAbsolutePath());
        if (!TextUtils.isEmpty(fileName)) {
            dir = new File(dir, fileName);
        }
        return dir;
    }


    /**
     * getExternalCacheDir returns null when external storage is unavailable; the fallback builds
     * the usual Android/data/<package>/cache path by hand and does not create it.
     */
    private static File getExternalCacheDir(Context context) {
        File file = context.getExternalCacheDir();
        if (file == null) {
            File sd = Environment.getExternalStorageDirectory();
            String path = "/Android/data/" + context.getPackageName() + "/cache/";
            file = new File(sd.getPath() + path);
        }
        return file;
    }
}
