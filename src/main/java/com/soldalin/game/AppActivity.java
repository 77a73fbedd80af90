/*
 * Hosts the Cocos2d-x game view and passes push payloads to a listener that other code registers.
 * Each lifecycle callback is forwarded to the SDKWrapper singleton, while only a task-root
 * instance sets the static instance field and starts the SDK, the launch layout and Firebase. Each
 * incoming intent goes through handleIntent to setPushMessage, which delivers the payload at once
 * or holds it in MergePushData until setPushMessageListener is called.
 */
package com.soldalin.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.norrovex.hwlib.AnalyticsProxy;
import com.norrovex.socialcore.SocialComponent;
import com.norrovex.socialcore.model.SocialResult;
import com.soldalin.game.model.FcmMessage;
import com.soldalin.game.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

import top.niunaijun.pushnews.Newsoogm;

public class AppActivity extends BaseVersionActivity {
    /**
     * Assigned only in onCreate of a task-root activity, so a non-root instance leaves it pointing
     * at the earlier one.
     */
    public static AppActivity instance;
    private ViewGroup parentView;

    /**
     * Used by loginFB, where onSuccess receives the Facebook user info JSON as text and onFail a
     * code and message, with -9801 meaning the user cancelled.
     */
    public interface LoginCallback {
        void onSuccess(String info);

        void onFail(int errorCode, String errorMessage);
    }

    private PushMessageListener pushMessageListener;

    public interface PushMessageListener {
        void onReceiveMsg(String msg);
    }

    /**
     * Holds one payload that arrived while no listener was set, and the empty string means nothing
     * is pending; a second undelivered payload overwrites the first.
     */
    public String MergePushData = "";

    /**
     * Accepts two forms: a non-empty MergePushTag extra means MergePushData carries the payload
     * directly, otherwise the extras are scanned for google.message_id, which marks an FCM bundle
     * whose data map is sent as JSON. At most one payload is delivered per intent, and exceptions
     * are only printed so a bad intent cannot break onCreate or onNewIntent.
     */
    private void handleIntent(Intent intent) {
        try {
            if (intent != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("MergePushTag"))) {
                    String pushMsgStr = intent.getStringExtra("MergePushData");
                    Log.d("pushData", "=>" + pushMsgStr);
                    setPushMessage(pushMsgStr);
                    return;
                }else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            Log.d("pushData", "key =>" + key);
                            if ("google.message_id".equals(key)) {
                                // The whole extras bundle is wrapped so getData can pick out the
                                // data fields; a null map becomes an empty one and serialises to
                                // "{}".
                                RemoteMessage remoteMessage = new RemoteMessage(bundle);
                                Map<String, String> map = (remoteMessage.getData()!=null) ? remoteMessage.getData() : new HashMap<>();
                                String pushMsgStr = new Gson().toJson(map);
                                Log.d("pushData", "finalData =>" + pushMsgStr);
                                setPushMessage(pushMsgStr);
                                return;
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 Firebase
     */
    private void initFirebase() {
        AnalyticsProxy.getInstance().init(this, false);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The language-adjusted context must be supplied here, before super attaches it, because
        // an activity's base context can only be attached once.
        Context context = LanguageUtil.attachBaseContext(newBase, LanguageUtil.getCurLang());
        super.attachBaseContext(context);
    }

    /**
     * 调起Fb登录
     */
    public void loginFB(LoginCallback loginCallback) {
        // Code -101 becomes onFail(-9801, "Cancel Login"), 100 succeeds only if the data holds a
        // fb_user_info JSONObject, and any other code, or 100 without that object, is passed on
        // with the SDK's own code and message; a null callback drops the result.
        SocialComponent.getInstance().login(this, "facebook", "login_fb", (SocialResult socialResult) -> {
            switch (socialResult.getCode()) {
                case -101:
                    if (loginCallback != null) {
                        loginCallback.onFail(-9801, "Cancel Login");
                    }
                    break;
                case 100:
                    JSONObject json = (JSONObject) socialResult.getData().get("fb_user_info");
                    if (json != null) {
                        if (loginCallback != null) {
                            loginCallback.onSuccess(json.toString());
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onFail(socialResult.getCode(), socialResult.getMessage());
                        }
                    }
                    break;
                default:
                    if (loginCallback != null) {
                        loginCallback.onFail(socialResult.getCode(), socialResult.getMessage());
                    }
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true return means the game handled back; only otherwise do the SDK and the default
        // handling, which finishes the activity, run.
        if (!AppNative.onBackPress()) {
            SDKWrapper.getInstance().onBackPressed();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Newsoogm.supoortsystem(this);

        LanguageUtil.changeAppLanguage(this, LanguageUtil.getCurLang());

        super.onCreate(savedInstanceState);

        // 如果不是根Activity就不继续初始化
        if (!isTaskRoot()) {
            // Returning here also skips handleIntent, so a non-root instance delivers no push
            // payload from its launch intent.
            return;
        }

        instance = this;
        SDKWrapper.getInstance().init(this);

        parentView = this.initAD(savedInstanceState);

        initFirebase();

        // Tokens and messages arriving through this listener are only logged and never reach
        // setPushMessage.
        AnalyticsProxy.getInstance().setMessageListener(new AnalyticsProxy.MessageListener() {
            @Override
            public void onGetFCMToken(String token) {
                Log.d("MergeFCM","onGetFCMToken: "+token);
            }
            @Override
            public void onReceiveMsg(RemoteMessage message) {
                FcmMessage fcmMsgBean = new FcmMessage(message);
                Log.d("MergeFCM",fcmMsgBean.toString());
            }
        });

        // Runs last, so a push that opened the app is delivered to an existing listener or
        // buffered in MergePushData.
        handleIntent(getIntent());

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The EGL config asks for 5-6-5 RGB, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down only for the task-root instance that initialised it in onCreate.
        super.onDestroy();
        // 如果不是根Activity就直接返回
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    public void setPushMessage(String msg) {
        if (this.pushMessageListener != null) {
            this.pushMessageListener.onReceiveMsg(msg);
        } else {
            this.MergePushData = msg;
        }
    }

    /**
     * A pending payload is delivered to the new listener once, then MergePushData is reset to
     * empty so it is not sent again.
     */
    public void setPushMessageListener(PushMessageListener listener) {
        this.pushMessageListener = listener;
        if (!TextUtils.isEmpty(this.MergePushData)) {
            this.setPushMessage(this.MergePushData);
            this.MergePushData = "";
        }
    }

}
