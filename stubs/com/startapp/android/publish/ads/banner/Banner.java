// Stand-in for the StartApp SDK's Banner: a plain, empty view, inflated from layouts.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
    /**
     * Draws nothing, unlike the SDK's Banner, which loads ads.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
