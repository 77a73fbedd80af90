/*
 * Singleton that routes login and share requests to one platform at a time. init must first be
 * given a non-empty map from target name to PlatformInfo. startPlatform then builds the platform,
 * calls its login, and stores a callback that later calls share. Supported actions run that
 * callback from HandlerActivity's onCreate, and others run it at once on the caller's activity.
 * reset, called when HandlerActivity is destroyed, releases the platform and drops the callback,
 * and errors reach the listener through one shared SocialResult.
 */
package com.norrovex.socialcore;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.norrovex.socialcore.listener.ResultListener;
import com.norrovex.socialcore.platform.PlatformInfo;
import com.norrovex.socialcore.model.ShareEntity;
import com.norrovex.socialcore.model.SocialResult;
import com.norrovex.socialcore.util.Logger;
import com.norrovex.socialcore.util.PlatformFactory;

import java.util.Map;
import java.util.Objects;

public class SocialComponent {
    private static Map<String, PlatformInfo> platforms;
    private SocialPlatform currentPlatform;
    private HandlerActivity.CreateCallback createListener;
    /**
     * Created once with code -102. Each error path in this class only changes its message, so
     * listeners receive this same instance each time.
     */
    private SocialResult defaultResult = SocialResult.create();

    private SocialComponent() {
    }

    private void startPlatform(Activity activity, String target, String type, Object shareObject, ResultListener listener) {
        // Checked before any lookup, so calling login or share before init, or with an empty map,
        // throws instead of reaching the listener.
        if (platforms == null || platforms.isEmpty()) {
            throw new NullPointerException("SocialComponent is not init");
        }

        PlatformInfo info = platforms.get(target);
        // An unknown target is reported to the listener as an unknown platform.
        if (info == null) {
            defaultResult.setMessage(activity.getString(ResourceStrings.error_platform_type, target));
            listener.onResult(defaultResult);
            return;
        }

        // Any earlier platform is released, then replaced here.
        if (currentPlatform != null) currentPlatform.release();
        currentPlatform = PlatformFactory.createPlatform(info.getPlatformClass());
        try {
            // A null from the factory is turned into an exception so it is reported through the
            // same catch as a failing login, with the error_platform_type message.
            if (currentPlatform == null) {
                throw new UnsupportedOperationException(activity.getString(ResourceStrings.error_platform_type, target));
            } else {
                currentPlatform.login(activity, type, shareObject);
            }
        } catch (Exception e) {
            defaultResult.setMessage(e.getMessage());
            listener.onResult(defaultResult);
            return;
        }

        // Stored only after login succeeded. On a failure above, the earlier callback stays as it
        // was.
        createListener = (a) -> dispatchToPlatform(type, shareObject, listener, a);
        // 支持的操作经由 HandlerActivity 处理，其余直接分发
        if (currentPlatform.isSupported(type)) {
            // HandlerActivity's onCreate calls startDirectly with itself, so share then runs on
            // that activity rather than on the caller's.
            activity.startActivity(new Intent(activity, HandlerActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            startDirectly(activity);
        }
    }

    public static SocialComponent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final SocialComponent INSTANCE = new SocialComponent();
    }

    public static void init(boolean isDebug, Map<String, PlatformInfo> infos) {
        SocialComponent.platforms = infos;
        Logger.setDebug(isDebug);
    }


    /**
     * 分发给当前平台处理
     */
    private void dispatchToPlatform(String type, Object shareEntity,
                                    ResultListener resultListener, Activity activity) {
        currentPlatform.share(activity, type, shareEntity, resultListener);
    }

    protected void reset() {
        if (currentPlatform != null) currentPlatform.release();
        createListener = null;
    }

    protected SocialPlatform getCurrentPlatform() {
        return currentPlatform;
    }

    /**
     * 第三方登录
     *
     * @param platform       平台
     * @param action         动作
     * @param resultListener 反馈
     */
    public void login(@NonNull Activity activity, @NonNull String platform, @NonNull String action,
                      @NonNull ResultListener resultListener) {

        if (platform == null || action == null) {
            Objects.requireNonNull(resultListener, "ResultListener is a null");
            defaultResult.setMessage("type is null");
            resultListener.onResult(defaultResult);
            return;
        }
        startPlatform(activity, platform, action, null, resultListener);
    }

    protected void startDirectly(Activity activity) {
        // Does nothing when no callback is pending, for example after reset.
        if (createListener != null) createListener.onCreate(activity);
    }

    public void share(@NonNull Activity activity, @NonNull String platform, @NonNull String shareAction,
                      @NonNull ShareEntity entity, @NonNull ResultListener resultListener) {
        if (platform == null || shareAction == null || entity == null) {
            Objects.requireNonNull(resultListener, "ResultListener is a null");
            defaultResult.setMessage("type or shareEntity is null");
            resultListener.onResult(defaultResult);
            return;
        }
        startPlatform(activity, platform, shareAction, entity, resultListener);
    }
}
