/*
 * Offer-wall callback that implements the banner callback interface, so success would deliver an
 * ADEntry with a width and height. Both callbacks are empty, and the constructor only forwards the
 * AdParamsBuilder.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.a;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * @Description OfferWall广告监听空实现
 */
public class OfferWallADCallbackImpl extends a implements ADBannerCallback{

    public OfferWallADCallbackImpl(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(ADEntry adEntry, int width, int height) {

    }
}
