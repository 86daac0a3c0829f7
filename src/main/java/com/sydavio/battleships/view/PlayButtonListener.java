/*
 * Handles the Play button. It starts the line_slide animation on the clicked view, and a
 * PlayAnimationListener opens Game when that animation ends.
 */
package com.sydavio.battleships.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydavio.battleships.R;

final class PlayButtonListener implements View.OnClickListener {
    final Home home;

    PlayButtonListener(Home parentHome) {
        home = parentHome;
    }

    public final void onClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(home.getApplicationContext(), R.anim.line_slide);
        v.startAnimation(anim);
        // The listener keeps v, so the same view is hidden once the slide finishes.
        anim.setAnimationListener(new PlayAnimationListener(this, v));
    }
}
