/*
 * Drives the youwin banner for a challenge win. When the animation starts, the banner is shown and
 * the coin values before and after the reward are stored on the game, then the display is
 * refreshed. When it ends, the wait animation is started on the banner.
 */
package com.sydavio.battleships.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.GamePrefs;

final class ChallengeWinAnimationListener implements Animation.AnimationListener {
    final Game game;

    ChallengeWinAnimationListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        game.findViewById(R.id.youwin).setVisibility(View.VISIBLE);
        // Before is computed as stored coins minus GameConfig.winCoins. For example, 320 stored
        // with winCoins 20 gives 300 before and 320 after.
        game.coinsBefore = GamePrefs.getCoins() - GameConfig.winCoins;
        game.coinsAfter = GamePrefs.getCoins();
        game.updateCoinsDisplay();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The follow-up animation is loaded from the application context each time an animation
        // ends.
        Animation animation1 = AnimationUtils.loadAnimation(game.getApplicationContext(), R.anim.wait);
        game.findViewById(R.id.youwin).startAnimation(animation1);
    }
}
