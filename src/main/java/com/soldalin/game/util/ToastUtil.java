/*
 * Shows toasts through a chain of overloads that all end in showToast(Context, String) or
 * showLongToast(Context, String). Resource ids are turned into text first, and the overloads
 * without a Context use the App singleton. Both final methods show the trimmed message on the
 * application context and print and swallow any exception.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldalin.game.app.App;
import com.soldalin.game.model.Response;
import com.soldalin.game.network.exception.ErrorThrowable;

public class ToastUtil {

    public static void showLongToast(String msg) {
        showLongToast(App.getInstance(), msg);
    }

    public static void showToast(ErrorThrowable throwable) {
        showToast(throwable.msg);
    }

    public static void showLongToast(int id) {
        showLongToast(App.getInstance(), App.getInstance().getString(id));
    }

    /**
     * A null response is ignored; otherwise its msg goes through the blank-text check further
     * down.
     */
    public static void showToast(Response response) {
        if (response != null) {
            showToast(response.msg);
        }
    }

    public static void showLongToast(Context ctx, int id) {
        showLongToast(ctx, ctx.getResources().getString(id));
    }

    public static void showToast(String msg) {
        showToast(App.getInstance(), msg);
    }

    public static void showLongToast(Context ctx, String msg) {
        try {
            // TextUtils.isEmpty rejects only null and "", so a whitespace-only message passes here
            // and is shown trimmed to empty. The short-toast check rejects such a message.
            if (!TextUtils.isEmpty(msg) && ctx != null) {
                Toast.makeText(ctx.getApplicationContext(), msg.trim(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(int id) {
        showToast(App.getInstance(), App.getInstance().getString(id));
    }

    public static void showToast(Context ctx, int id) {
        showToast(ctx, ctx.getResources().getString(id));
    }

    public static void showToast(Context ctx, String msg) {
        try {
            if (ctx != null && msg != null && msg.trim().length() != 0) {
                Toast.makeText(ctx.getApplicationContext(), msg.trim(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
