/*
 * Eager singleton; miitInfo is private and never assigned here, so getMiitInfo always returns null
 * and callers must handle that.
 */
package com.soldalin.game.manager;

import com.soldalin.game.model.MiitInfo;

/**
 * App-wide device facts. The MIIT advertising ids come from an SDK this app does not carry, so
 * there are none.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private MiitInfo miitInfo;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public MiitInfo getMiitInfo() {
        return miitInfo;
    }
}
