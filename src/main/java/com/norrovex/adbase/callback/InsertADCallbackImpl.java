/*
 * Insert-screen callback with empty onError and onSuccess bodies. The constructor only forwards
 * the AdParamsBuilder to its superclass.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.a;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * @Description 插屏广告监听空实现
 */
public class InsertADCallbackImpl extends a implements ADInsertCallback {
    public InsertADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(String adId) {

    }
}
