/*
 * Splash callback with empty onError and onSuccess bodies. The constructor only forwards the
 * AdParamsBuilder to its superclass.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.a;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * @Description 开屏广告监听空实现
 */
public class SplashADCallbackImpl extends a implements ADSplashCallback{

    public SplashADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onSuccess() {

    }
}
