// Stand-in for Google Play services' PlusOneButton: a plain clickable view that hands its
// listener an ACTION_VIEW intent for the URL it was initialized with (null before that).
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class PlusOneButton extends View {
    public static final int ANNOTATION_NONE = 0;
    public static final int SIZE_TALL = 3;

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private OnPlusOneClickListener listener;
    private String url;

    public PlusOneButton(Context context) {
        super(context);
        setClickable(true);
        setBackgroundColor(0xFFDD4B39);
    }

    // A plain 32dp square in place of the +1 artwork.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    // The stand-in draws nothing, so size and annotation have no effect.
    public void setSize(int size) {
    }

    public void setAnnotation(int annotation) {
    }

    /**
     * The request code is ignored; Play services opens the +1 activity with it when no listener is
     * set.
     */
    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener == null) {
            return handled;
        }
        listener.onPlusOneClick(url == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
