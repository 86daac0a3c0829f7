/*
 * Second link in the win sequence: when the preceding animation ends it slides the win banner out
 * and hands the slide-out's end to WinWaitListener.
 */
package com.sydavio.battleships.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydavio.battleships.R;

final class WinSlideOutListener implements Animation.AnimationListener {
    final RoundWinAnimationListener winListener;

    WinSlideOutListener(RoundWinAnimationListener listener) {
        this.winListener = listener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation slideOut = AnimationUtils.loadAnimation(this.winListener.game.getApplicationContext(), R.anim.slide_out);
        this.winListener.game.findViewById(R.id.youwin).startAnimation(slideOut);
        // Each listener in the chain keeps a reference to the previous one, so later steps reach
        // the game through this object's winListener.
        slideOut.setAnimationListener(new WinWaitListener(this));
    }
}
