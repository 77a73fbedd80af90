/*
 * Wraps the SocialPlatform subclass registered for a target name. SocialComponent passes it to
 * PlatformFactory.createPlatform to build a new platform for each request.
 */
package com.norrovex.socialcore.platform;

import com.norrovex.socialcore.SocialPlatform;

public class PlatformInfo {
    private Class<? extends SocialPlatform> platformClass;

    private PlatformInfo(Class<? extends SocialPlatform> clazz) {
        this.platformClass = clazz;
    }

    public static PlatformInfo of(Class<? extends SocialPlatform> clazz) {
        return new PlatformInfo(clazz);
    }

    public Class<? extends SocialPlatform> getPlatformClass() {
        return platformClass;
    }
}
