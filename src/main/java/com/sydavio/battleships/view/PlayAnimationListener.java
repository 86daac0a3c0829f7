/*
 * Runs when the Play button's slide animation ends. It hides the animated view, sets the G+ level
 * preference to false, starts Game, and finishes Home.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.sydavio.battleships.support.GamePrefs;

final class PlayAnimationListener implements Animation.AnimationListener {
    private final View view;
    final PlayButtonListener parent;

    PlayAnimationListener(PlayButtonListener playButtonListener, View v) {
        parent = playButtonListener;
        view = v;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Only the end of the animation matters. The preference is written before Game starts, so Game
     * reads the non-G+ mode.
     */
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
        GamePrefs.setGplusLevel(false);
        Intent intent = new Intent().setClass(parent.home.getApplicationContext(), Game.class);
        parent.home.startActivity(intent);
        parent.home.finish();
    }
}
