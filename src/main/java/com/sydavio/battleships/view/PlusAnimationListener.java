/*
 * Runs when the G+ button's slide animation ends. It hides the animated view, sets the G+ level
 * preference to true, starts Game, and finishes Home.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.sydavio.battleships.support.GamePrefs;

final class PlusAnimationListener implements Animation.AnimationListener {
    private final View view;
    final PlusButtonListener parent;

    PlusAnimationListener(PlusButtonListener plusButtonListener, View v) {
        parent = plusButtonListener;
        view = v;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
        // Setting true here, instead of false as in PlayAnimationListener, is the only difference
        // between the two launch paths.
        GamePrefs.setGplusLevel(true);
        Intent intent = new Intent().setClass(parent.home.getApplicationContext(), Game.class);
        parent.home.startActivity(intent);
        parent.home.finish();
    }
}
