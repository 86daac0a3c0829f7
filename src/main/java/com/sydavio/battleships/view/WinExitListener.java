/*
 * Last step of the win sequence, attached to the long wait animation: it hides the win banner when
 * the wait starts and, when it ends, launches a fresh Game activity and closes the current one.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.sydavio.battleships.R;

final class WinExitListener implements Animation.AnimationListener {
    final WinWaitListener waitListener;

    WinExitListener(WinWaitListener listener) {
        this.waitListener = listener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.waitListener.slideOutListener.winListener.game.findViewById(R.id.youwin).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Restart the game screen once the win animation has finished
        Intent intent = new Intent().setClass(this.waitListener.slideOutListener.winListener.game.getApplicationContext(), Game.class);
        this.waitListener.slideOutListener.winListener.game.startActivity(intent);
        // Finishing after startActivity takes the old game off the back stack, so the new round
        // replaces it.
        this.waitListener.slideOutListener.winListener.game.finish();
    }
}
