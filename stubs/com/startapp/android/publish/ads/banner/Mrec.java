// Stand-in for the StartApp SDK's Mrec: a plain, empty view, inflated from layouts.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Mrec extends View {
    /**
     * Draws nothing, unlike the SDK's Mrec, which loads ads.
     */
    public Mrec(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
