/*
 * Hosts a platform's login or share step in a short-lived activity. A first creation asks
 * SocialComponent to run the pending action with this activity. Results from launched activities,
 * new intents or a recreated instance go to the current platform's onActivityResult. The page
 * closes on the second onResume, after a result, or on a tap on the content view once 15 seconds
 * have passed. onDestroy resets SocialComponent so the platform is released.
 */
package com.norrovex.socialcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrovex.socialcore.util.Logger;

public class HandlerActivity extends Activity {
    public static final String SOCIAL_REQUEST_CODE = "social_request_code";
    public static final String SOCIAL_RESULT_CODE = "social_result_code";
    /**
     * Cleared by the first onResume, so any later resume, such as returning from a launched
     * activity, closes the page.
     */
    private boolean firstResume = true;

    private long createdTime = 0;

    public interface CreateCallback {
        void onCreate(Activity activity);
    }

    private void dispatchResult(Intent intent) {
        if (SocialComponent.getInstance().getCurrentPlatform() != null) {
            SocialComponent.getInstance().getCurrentPlatform().onActivityResult(this, intent);
        } else {
            Logger.error("SocialComponent curPlatform is null");
        }
    }

    @Override
    public void finish() {
        Logger.debug("HandlerActivity finish()");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request and result codes are added as extras so the platform can read them from the
        // intent alone. A null intent is still dispatched as null.
        if (data != null) {
            data.putExtra(SOCIAL_REQUEST_CODE, requestCode);
            data.putExtra(SOCIAL_RESULT_CODE, resultCode);
            Logger.debug("HandlerActivity onActivityResult() intent:" + data.getExtras());
        } else Logger.error("HandlerActivity onActivityResult() intent is null");
        dispatchResult(data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstResume = true;
        createdTime = System.currentTimeMillis();
        findViewById(android.R.id.content).setOnClickListener(this::onContentClick);

        if (savedInstanceState != null) {
            // 页面被重建时，将当前 intent 交给平台处理
            Logger.debug("HandlerActivity onCreate intent:" + (getIntent() != null ? getIntent().getExtras() : "intent = null"));
            dispatchResult(getIntent());
        } else {
            // startDirectly runs the callback stored by SocialComponent.startPlatform, which calls
            // the platform's share with this activity.
            SocialComponent.getInstance().startDirectly(this);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("HandlerActivity onDestroy()");
        SocialComponent.getInstance().reset();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("HandlerActivity onNewIntent() intent:" + intent.getExtras());
        dispatchResult(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 首次之后的 onResume 直接关闭页面
        if (!firstResume) finish();
        else firstResume = false;
        Logger.debug("HandlerActivity onResume()");
    }

    private void onContentClick(View view) {
        // 创建后 15 秒内点击空白处不关闭页面
        if (System.currentTimeMillis() - createdTime < 15 * 1000)
            Logger.debug("HandleActivity 点击空白关闭时间未到: " + (15 * 1000 - System.currentTimeMillis() + createdTime));
        else finish();
    }
}
