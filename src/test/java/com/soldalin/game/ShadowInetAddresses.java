/*
 * Replaces InetAddresses.isNumericAddress under Robolectric so that only dotted four-part decimals
 * or strings containing a colon count as numeric; a host name stays a name.
 */
package com.soldalin.game;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's answer to "is this a numeric address": the host's own one calls every name numeric,
 * which would make the storage SDK treat a named endpoint as an IP address.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
