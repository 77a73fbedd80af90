/*
 * Image helpers built on Glide. downloadUrl2File starts from an empty string, fetches the url as a
 * file through Glide's request builder inside flatMap, copies it to target and emits target's
 * absolute path. setImageView and setPoster load a url or tag straight into an ImageView.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.widget.ImageView;

import c.a.m;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.resource.bitmap.i;
import com.soldalin.game.R;
import com.soldalin.game.network.glide.RoundedCornersTransformation;
import timber.log.Timber;

import java.io.File;

public class UIUtil {

    /**
     * 下载 url 对应的文件并复制到 target，成功返回其路径，失败返回空字符串
     */
    public static m<String> downloadUrl2File(Context ctx, final String url, File target) {
        return m.just("")
        .flatMap(s -> {
            try {
                RequestBuilder<File> builder = Glide.t(ctx).l();
                builder.x0(url);
                // A null source or any exception falls through to an empty string, so callers must
                // test for "" rather than wait for an error.
                File source = builder.A0().get();
                if (source != null) {
                    FileUtil.copyFile(source, target);
                    return m.just(target.getAbsolutePath());
                }
            } catch (Exception e) { 
                e.printStackTrace();
            }
            return m.just("");
        })
        .subscribeOn(c.a.f0.a_2.c())
        .observeOn(c.a.y.c.a_2.a());
    }

    /**
     * 通用的图片获取
     *
     * @param iv          目标空间
     * @param url         网络地址
     */
    public static void setImageView(Context ctx, ImageView iv, String url) {
                        Timber.d("Glide setImageView: " + url);
        // The same bg_game_default drawable is passed to two builder calls before the image is
        // loaded into iv.
        Glide.t(ctx)
                .q(url)
                .U(R.drawable.bg_game_default)
                .g(R.drawable.bg_game_default)
                .e(j.c)
				.u0(iv);
    }


    public static void setPoster(Context ctx, final ImageView poster, String tag) {
        Glide.t(ctx)
                .q(tag)
                .h0(new i(), new RoundedCornersTransformation(10, 0))
                .u0(poster);
    }

}
