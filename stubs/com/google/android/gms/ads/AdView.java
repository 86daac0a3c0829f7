// Stand-in for Google Play services' AdView: a banner view that shows nothing, as there is
// no ad network to load from.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // Nothing to show, so the banner takes no room.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    // With no ad network the banner stays empty.
    public void loadAd(AdRequest request) {
    }

    // Nothing was loaded, so there is nothing to stop.
    public void destroy() {
    }
}
