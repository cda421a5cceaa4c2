// Stand-in for the push-notification SDK (obfuscated as c.k.j0): init keeps what it is given and
// contacts nothing. Only the members that the splash screen touches.
package c.k;

import android.content.Context;
import android.util.Log;

public class j0 {
    public enum r { Notification }

    public enum o { ERROR }

    /** Init settings: a context, two notification handlers, the display type. */
    public static class g {
        public Context a;
        public Object b, c_4;
        public boolean f, h;
        public r i;
    }

    public static g h;
    /** Whether the user's privacy consent is required. */
    public static boolean j;
    public static Context context;
    public static String googleProjectNumber, appId;
    private static final g current = new g();

    public static g d(Context context) {
        g builder = new g();
        builder.a = context;
        return builder;
    }

    public static g e() {
        return current;
    }

    public static void a(o level, String message, Throwable throwable) {
        Log.e("j0", level + ": " + message, throwable);
    }

    public static void a(Context context, String googleProjectNumber, String appId, Object openedHandler, Object receivedHandler) {
        j0.context = context;
        j0.googleProjectNumber = googleProjectNumber;
        j0.appId = appId;
    }
}
