/*
 * Forwards every touch on its view to Home.onTouched.
 */
package com.sydavio.battleships.view;

import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener {
    final Home home;

    HomeTouchListener(Home parentHome) {
        home = parentHome;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        home.onTouched();
        // Returning true consumes the event, so the view's other touch handling does not receive
        // it.
        return true;
    }
}
