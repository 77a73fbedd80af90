/*
 * Builds a plain-text diagnostics page in one TextView, listing release status, build time,
 * package version, channels, device identifiers and OS details. BaseActivity's onCreate calls
 * initView before initData, so tvContent is bound before initData writes the finished report into
 * it. canRelease runs first in initData and, for a debuggable APK, stores a note in logInfo that
 * is appended as a final log section. Any exception while building skips the setText call, so the
 * TextView keeps its inflated text.
 */
package com.soldalin.game.ui;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldalin.game.R;
import com.soldalin.game.app.App;
import com.soldalin.game.manager.AppManager;
import com.soldalin.game.model.DeviceInfo;
import com.soldalin.game.model.MiitInfo;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.titlebar.TitleBarBuild;
import com.soldalin.game.ui.titlebar.TitleBarSimple;
import com.soldalin.game.util.MacUtil;
import com.soldalin.game.util.SPUtils;
import com.soldalin.game.util.SystemUtils;

/**
 * 版本信息详细页
 */
public class VersionInfoActivity extends BaseActivity {
    /**
     * Bound in initView; it stays null until then, so initData depends on running after it.
     */
    private TextView tvContent;
    /**
     * Assigned only by canRelease when the build cannot be released; otherwise it stays null and
     * the log section is skipped.
     */
    private String logInfo;
    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater mInflater) {
        return mInflater.inflate(R.layout.activity_version_info, parent, false);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle bundle) {
        try {

            StringBuilder stringBuilder=new StringBuilder();
            // This must be evaluated before the log check further down, because it is what fills
            // logInfo.
            boolean release=canRelease();
            stringBuilder.append(String.format("[可否上线] %s \n", release ?"可上线":"不可上线"));
            stringBuilder.append(String.format("[接口环境] %s \n", "正式环境"));
            stringBuilder.append(String.format("[发布时间] %s \n", SystemUtils.getBuildTime()));
            // Flags 0 request no extra package data; a NameNotFoundException falls through to the
            // outer catch and drops the whole report.
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            if(packageInfo != null){
                stringBuilder.append(String.format("[市场版本号] %s \n", packageInfo.versionCode));
                stringBuilder.append(String.format("[市场版本名] %s \n", packageInfo.versionName));
            }
            stringBuilder.append(String.format("[市场渠道] %s \n", App.CHANNEL));
            // Read with an empty default; an empty or null cid is shown as "空" instead of a blank
            // value.
            String cid = SPUtils.getInstance().getString("appsflyer_cid","");
            stringBuilder.append(String.format("[cid渠道] %s \n", TextUtils.isEmpty(cid)?"空":cid));

            stringBuilder.append("--------------------------------------------\n");
            MiitInfo info= AppManager.getInstance().getMiitInfo();

            String imei=DeviceInfo.getIMEI();
            String mac= MacUtil.getMacFromHardware(App.getInstance());

            // TextUtils.isEmpty treats null and "" alike, so either gives the placeholder text.
            stringBuilder.append(String.format("[IMEI] %s \n", TextUtils.isEmpty(imei)?"no permission":imei));
            stringBuilder.append(String.format("[MAC] %s \n", TextUtils.isEmpty(mac)?"fail get mac address":mac));

            // Without MiitInfo, the OAID, VAID and AAID lines are left out entirely rather than
            // printed as empty.
            if(info!=null) {
                stringBuilder.append(String.format("[OAID] %s \n", info.oaid));
                stringBuilder.append(String.format("[VAID] %s \n", info.vaid));
                stringBuilder.append(String.format("[AAID] %s \n", info.aaid));
            }
            // The API and DEBUG & LOG values are constants and are not read from the build; "%1s"
            // is a minimum width of 1, not an argument index, so arguments are still used in order
            // (SDK 33 prints "33").
            stringBuilder.append(String.format("[API] %s\n", 1));
            stringBuilder.append(String.format("[PHONE_SDK_SYS] %1s, %2s \n", Build.VERSION.SDK_INT,Build.VERSION.RELEASE));
            stringBuilder.append(String.format("[PHONE_MANU_MODEL] %1s, %2s \n",Build.MANUFACTURER,Build.MODEL));
            stringBuilder.append(String.format("[DEBUG & LOG ] %1s,%2s \n", false, false));

            // The log section appears only for a non-release build with a non-empty note.
            if(!release&&!TextUtils.isEmpty(logInfo)){
                stringBuilder.append("--------------------------------------------\n");
                stringBuilder.append("[LOG]: \n");
                stringBuilder.append(logInfo+"\n");
            }


            tvContent.setText(stringBuilder.toString());

        }catch (Exception ex){
            // Errors are only printed, so the screen shows no report when one occurs.
            ex.printStackTrace();
        }
    }

    /**
     * A build counts as releasable only when the APK is not debuggable; otherwise the reason text
     * is saved to logInfo as a side effect.
     */
    private boolean canRelease() {
        StringBuilder stringBuilder=new StringBuilder();
        //检查debug模式
        boolean can=!SystemUtils.isApkDebugable(getApplication());
        if(!can){
            stringBuilder.append("发布配置: 当前为开发包\n");
        }
        if (!can){
            logInfo=stringBuilder.toString();
        }
        return can;
    }

    @Override
    protected void initTitleBar(TitleBarBuild titleBar) {
        titleBar.config(TitleBarSimple.newInstance())
                .setTitle("版本信息");
    }

    @Override
    protected void initView(Bundle bundle, View view) {
        // This has to run before initData, which writes into this view.
        tvContent=findViewById(R.id.tvContent);
    }
}
