/*
 * Third link in the win sequence: once the banner has slid out it starts a long wait animation on
 * the top background layout, hides the banner, and chains WinExitListener to the wait's end.
 */
package com.sydavio.battleships.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydavio.battleships.R;

final class WinWaitListener implements Animation.AnimationListener {
    final WinSlideOutListener slideOutListener;

    WinWaitListener(WinSlideOutListener listener) {
        this.slideOutListener = listener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The wait runs on the background layout, so its end event, not the hidden banner, drives
        // the restart in WinExitListener.
        Animation waitLong = AnimationUtils.loadAnimation(this.slideOutListener.winListener.game.getApplicationContext(), R.anim.wait_long);
        this.slideOutListener.winListener.game.findViewById(R.id.layoutfondotop).startAnimation(waitLong);
        // INVISIBLE, not GONE, so the view keeps its layout space while hidden after sliding out.
        this.slideOutListener.winListener.game.findViewById(R.id.youwin).setVisibility(View.INVISIBLE);
        waitLong.setAnimationListener(new WinExitListener(this));
    }
}
