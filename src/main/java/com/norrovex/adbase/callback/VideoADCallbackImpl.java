/*
 * Video callback that reports a finished play. onSuccess(true) sends the pair event=video through
 * HelperManager.submit, which does nothing while the helper is disabled. onSuccess(false) and
 * onError do nothing.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.helper.a;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * @Description 视频广告回调类，播放完成时上报视频事件
 */
public class VideoADCallbackImpl  extends a implements ADVideoCallback{
    public VideoADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onSuccess(boolean isFinish) {
        if(isFinish) {
            HelperManager.getInstance().submit("event", "video");
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }
}
