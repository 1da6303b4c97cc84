// Stand-in for Google Mobile Ads (no ad network here): no ad ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Takes no room and shows nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }
}
