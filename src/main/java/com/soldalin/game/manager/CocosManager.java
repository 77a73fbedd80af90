/*
 * Eager singleton whose getCallback hands out the live list itself, not a copy, so callers add and
 * remove listeners directly; ArrayList has no locking, so all access should stay on one thread.
 */
package com.soldalin.game.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Native work waiting for the game's data handling to run it.
 */
public class CocosManager {
    private static final CocosManager INSTANCE = new CocosManager();
    private final List<NativeCallbackListener> callback = new ArrayList<>();

    public interface NativeCallbackListener {
        void onNativeCallback();
    }

    public static CocosManager getInstance() {
        return INSTANCE;
    }

    public List<NativeCallbackListener> getCallback() {
        return callback;
    }
}
