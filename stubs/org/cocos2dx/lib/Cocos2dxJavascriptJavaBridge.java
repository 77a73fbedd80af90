/* Stand-in for the Cocos2d-x engine (a whole engine, not rebuilt): lets the shell run without a renderer. */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/** The script side: each line the shell asks the game to run is printed and kept. */
public final class Cocos2dxJavascriptJavaBridge {
    private static final List<String> evaluated = new ArrayList<>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    /**
     * Only records and prints; Cocos2d-x runs the string as JavaScript natively.
     */
    public static int evalString(String value) {
        synchronized (evaluated) {
            evaluated.add(value);
        }
        System.out.println("[cocos] " + value);
        return 1;
    }

    /** The lines evaluated so far, oldest first. */
    public static List<String> getEvaluated() {
        synchronized (evaluated) {
            return new ArrayList<>(evaluated);
        }
    }
}
