/*
 * Handles the G+ button. When G+ is unlocked, the click animates the button and opens Game in G+
 * mode through PlusAnimationListener. When it is locked, it opens ShareDialog instead.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydavio.battleships.R;
import com.sydavio.battleships.support.GamePrefs;

final class PlusButtonListener implements View.OnClickListener {
    final Home home;

    PlusButtonListener(Home parentHome) {
        home = parentHome;
    }

    public final void onClick(View v) {
        if (!GamePrefs.isGPlusLocked()) {
            Animation anim = AnimationUtils.loadAnimation(home.getApplicationContext(), R.anim.line_slide);
            v.startAnimation(anim);
            anim.setAnimationListener(new PlusAnimationListener(this, v));
        } else {
            // The "plusbutton" source tag lets ShareDialog know it was opened from the locked G+
            // button.
            Intent intent = new Intent(home.getApplicationContext(), ShareDialog.class);
            intent.putExtra("source", "plusbutton");
            home.startActivity(intent);
        }
    }
}
