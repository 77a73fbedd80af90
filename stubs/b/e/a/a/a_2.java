/* Stand-in for the APK channel reader (outside code): reads the channel written into a signed APK; this build carries none. */
package b.e.a.a;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    /** The channel written into the installed APK, or null when there is none. */
    public static String b(Context context) {
        return null;
    }
}
