// Stand-in for Audience Network's AdView: a plain, empty view; no ad loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight(adSize.height);
    }

    public void loadAd() {
    }
}
