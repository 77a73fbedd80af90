/*
 * Builds an animated GIF from a list of bitmaps. The two public methods first decode frames,
 * either from base64 strings or from file paths with a target size, and then share createGif. That
 * method adds every frame to AnimatedGifEncoder in list order, collects the output in memory,
 * writes it to a folder on external storage and reports through the listener. Success is posted to
 * the UI thread through the activity, but the failure callbacks run on the calling thread.
 */
package com.soldalin.game.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class GifUtils {

    private static final String TAG = "GifUtils";

    public interface onGenerateListener {

        /**
         * path is null on failure, and message then says why.
         */
        void onResult(@Nullable final String path, String message);

    }

    /**
     * 使图片生成GIF
     *
     * @param activity  上下文
     * @param bitmaps   图片列表
     * @param gitName  GIF 文件名
     * @param inteval   每两帧之间的间隔时间
     * @param listener  生成GIF 是否成功
     */
    private static void createGif(final Activity activity, LinkedList<Bitmap> bitmaps, final String gitName, int inteval, final onGenerateListener listener) {
        int size = bitmaps.size();

        // An empty list reports failure at once, before anything is encoded or written.
        if (size == 0) {
            listener.onResult(null, "Bitmap is null");
            return;
        }

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setRepeat(0);
        encoder.setDelay(inteval);
        for (int i = 0; i < size; i++) {
            encoder.addFrame(bitmaps.get(i));
        }
        encoder.finish();


        // The folder sits directly under the external storage root. mkdir creates only this last
        // level.
        String path = Environment.getExternalStorageDirectory().getPath()+ File.separator + "mlppGifs";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdir();
        }

        // For example, the name "a" gives <root>/mlppGifs/a.gif. A file already at that path is
        // overwritten.
        String gifPath = path + File.separator + gitName + ".gif";
        try (FileOutputStream fos = new FileOutputStream(gifPath)) {
            bos.writeTo(fos);
            bos.flush();
            fos.flush();
            bos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Reported on the calling thread, unlike the success result.
            listener.onResult(null, "File not write storage");
            return;
        }

        Log.d(TAG, "------------------> gifPath : " + gifPath);

        // Posted to the UI thread, so the listener can update views on success.
        activity.runOnUiThread(()-> {
            listener.onResult(gifPath, "succeed");
        });

    }

    /**
     * 使图片生成GIF
     *
     * @param activity  上下文
     * @param base64List   图片列表
     * @param gifName  GIF 文件名
     * @param inteval   每两帧之间的间隔时间
     * @param listener  生成GIF 是否成功
     */
    public static void createGifFromBase64(final Activity activity, LinkedList<String> base64List, String gifName, int inteval, final onGenerateListener listener) {

        LinkedList<Bitmap> bitmaps = new LinkedList<>();
        for (int i = 0, size = base64List.size(); i < size; i++) {
            // Each string becomes one frame, in list order.
            bitmaps.add(BitmapUtil.base642Bitmap(base64List.get(i)));
        }
        createGif(activity, bitmaps, gifName, inteval, listener);
    }


    /**
     * 使本地图片生成GIF
     *
     * @param activity  上下文
     * @param bitmapPaths   图片路径列表
     * @param width     生成图片的宽
     * @param height    生成图片的高
     * @param gifName   GIF 文件名
     * @param interval  每两帧之间的间隔时间
     * @param listener  生成GIF 是否成功
     */
    public static void createGifFromLocalPath(final Activity activity, LinkedList<String> bitmapPaths, int width, int height, String gifName, int interval, final onGenerateListener listener) {

        LinkedList<Bitmap> bitmaps = new LinkedList<>();
        for (int i = 0, size = bitmapPaths.size(); i < size; i++) {
            // width and height are passed to the decoder for each frame, and the frames keep the
            // list order.
            bitmaps.add(BitmapUtil.decodeBitmapFromFile(bitmapPaths.get(i), width, height));
        }
        createGif(activity, bitmaps, gifName, interval, listener);
    }


}
