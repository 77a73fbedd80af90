/*
 * Helpers for files. They copy a file byte by byte, either directly or on an IO thread with the
 * result delivered on the main thread. They also name fixed cache locations through SDCardUtil and
 * DirEnum, save a Bitmap as JPEG, and build a path for an image that will be shared.
 */
package com.soldalin.game.util;

import android.graphics.Bitmap;
import android.os.Environment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Does nothing when resFile is null or missing. An existing target is deleted first so the
     * copy replaces it rather than appending. Errors are logged; the result tells whether the copy
     * was written.
     */
    public static boolean copyFile(File resFile, File targetFile) {
        boolean copied = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // A missing source skips all work, so false comes back without touching the target.
        if (resFile != null && resFile.exists()) {
            if (targetFile != null && targetFile.exists()) {
                targetFile.delete();
            }
            if (!targetFile.exists()) {
                try {
                    targetFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fis = new FileInputStream(resFile);
                fos = new FileOutputStream(targetFile);
                // Reads up to 2048 bytes at a time and writes only the c bytes actually read. A
                // 5000-byte file is written as 2048, 2048 and 904 bytes.
                byte[] buffer = new byte[2048];
                int c;
                while ((c = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, c);
                }
                fos.flush();
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure, so neither stream stays open.
                CloseUtils.closeIO(fis, fos);
            }
        }
        return copied;
    }

    /**
     * 复制 文件
     *
     * @param originPath 源文件地址
     * @param targetPath 更新文件地址
     */
    public static void copyFileThread(final String originPath, final String targetPath,
                                      final FileCallback fileCallback) {
        // onResult tells whether copyFile wrote the copy. An error thrown in the chain is logged
        // and the callback is not called.
        Flowable.just(new Object())
                .map(o -> copyFile(new File(originPath), new File(targetPath)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean copied) -> {
                    // The subscriber runs on the main thread because of observeOn, so the callback
                    // can touch UI.
                    fileCallback.onResult(copied);
                }, (Throwable throwable) -> {
                    throwable.printStackTrace();
                });
    }

    public interface FileCallback {
        void onResult(boolean success);
    }

    /**
     * Each constant carries the folder name that getValue returns and that is handed to
     * SDCardUtil.
     */
    public enum DirEnum {
        DOWNLOAD("DownLoad"),
        IMAGE_CACHE("ImageCache"),
        AD_CONFIG("AdConfig"),
        APP("MoLiPinPin");

        private String value;

        DirEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * 广告配置文件
     */
    public static File getAdConfigFile() {
        return getAdConfigFile("");
    }

    /**
     * 广告配置文件
     */
    public static File getAdConfigFile(String type) {
        // The type is added to the name. An empty type gives "config.json", and "2" gives
        // "config2.json".
        return SDCardUtil.getCacheFile(DirEnum.AD_CONFIG, "config" + type + ".json");
    }

    /**
     * 内部下载 apk 路径
     */
    public static String getDownloadApkFile() {
        return SDCardUtil.getCacheFile(DirEnum.DOWNLOAD, "xiangsu.apk").getAbsolutePath();
    }

    /**
     * 保存下载的图片
     */
    public static String saveNetBitmapToLocal(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The whole image is compressed into memory at quality 100 first, then written to the
            // file in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller that saving failed. On success the absolute path is returned
            // instead.
            return null;
        } finally {
            CloseUtils.closeIO(fos, baos);
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取保存分享图片文件
     */
    public static File savePublishFile() {
        // Only builds a path named after the current time in milliseconds. The file itself is not
        // created here.
        return new File(SDCardUtil.getPublicDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), System.currentTimeMillis() + ".jpg");
    }
}
