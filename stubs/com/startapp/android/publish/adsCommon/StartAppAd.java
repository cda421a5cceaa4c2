// Stand-in for the StartApp SDK's StartAppAd: shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        // Always false; the SDK shows an ad when it can.
        return false;
    }
}
