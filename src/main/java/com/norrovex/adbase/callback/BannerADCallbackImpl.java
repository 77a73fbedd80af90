/*
 * Banner callback whose onError and onSuccess do nothing, for callers that need no result. The
 * constructor only forwards the AdParamsBuilder to its superclass.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.a;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * @Description 横幅广告监听空实现
 */
public class BannerADCallbackImpl extends a implements ADBannerCallback {

    public BannerADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(ADEntry adEntry, int width, int height) {

    }
}
