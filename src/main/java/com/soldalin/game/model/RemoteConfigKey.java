/*
 * Source-only annotation used as a namespace for remote configuration key strings.
 */
package com.soldalin.game.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RemoteConfigKey {
    String TADV = "tadv";
    String DAY_TIME = "daytime";
    String CV = "cv";
    String SV = "sv";
}
