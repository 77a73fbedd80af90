/*
 * Copies given text to the system clipboard and shows its tip as a toast, or restarts the app by
 * starting its launch activity in a fresh task, reporting to the game side and then ending the
 * process.
 */
package com.soldalin.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.soldalin.game.app.App;
import com.soldalin.game.model.ShearPlate;
import com.soldalin.game.util.ToastUtil;

public class GameUtils {

    /**
     * 复制剪切板
     */
    public static void copyShearPlate(ShearPlate bean) {
        // Any failure, including a null bean, is printed and ignored, and the toast appears only
        // after the clip has been set.
        try {
            ClipboardManager cmb = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                ClipData mClipData = ClipData.newPlainText(null, bean.content);
                cmb.setPrimaryClip(mClipData);
                ToastUtil.showToast(bean.tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The relaunch is started before exit(0), and crashTag is passed to AppNative.runCocos with
     * parameters whose text is true.
     */
    public static void restart(Activity activity, String crashTag) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        ComponentName mainAct = intent.getComponent();// 获得APP跳转Intent
        activity.startActivity(Intent.makeRestartActivityTask(mainAct));// 重启APP
        // Reported before the exit, which never returns.
        AppNative.runCocos(crashTag, CocosParams.newInstance(true));

        Runtime.getRuntime().exit(0);// 结束进程
    }

}
