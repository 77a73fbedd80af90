/* Stand-in for the push news module (outside code): nothing to prepare on this system. */
package top.niunaijun.pushnews;

import android.app.Activity;

public final class Newsoogm {
    private Newsoogm() {
    }

    public static void supoortsystem(Activity activity) {
    }
}
