/*
 * Creates an i for the slot from the Facebook loader's vendor type value, then passes type to its
 * l method.
 */
package com.norrovex.ad.facebook;

import com.norrovex.adbase.f.i;
import com.norrovex.adbase.f.j;

public class FBLogEntry {
    public static i newLogEntry(j slot, String type) {
        i entry = i.h(slot, FacebookLoaderImpl.getADVendorType().c());
        entry.l(type);
        return entry;
    }

}
