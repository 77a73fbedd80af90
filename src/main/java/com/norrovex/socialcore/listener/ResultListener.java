/*
 * Receives the SocialResult of a login or share, including errors.
 */
package com.norrovex.socialcore.listener;

import com.norrovex.socialcore.model.SocialResult;

public interface ResultListener {
    void onResult(SocialResult result);
}
