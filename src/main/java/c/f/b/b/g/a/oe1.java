package c.f.b.b.g.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's shared state between the home screen and the warp editor, and its network check.
 */
public class oe1 {
    /** The photo handed to the editor, then the fitted bitmap that the editor shows. */
    public static Bitmap b_4;
    /** The image holder's height and width. */
    public static int c_4, d;
    /** 1 while b_4 holds a newly picked photo. */
    public static int e;

    /** True when a network is connected. */
    public static boolean a(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
