/*
 * Toggles the app sound setting from Home. It plays a click sound, flips the stored appSoundActive
 * flag, and sets the sound icon to match the new value.
 */
package com.sydavio.battleships.view;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.sydavio.battleships.R;
import com.sydavio.battleships.support.GamePrefs;

final class SoundToggleListener implements View.OnClickListener {
    final Home home;

    SoundToggleListener(Home parentHome) {
        home = parentHome;
    }

    public final void onClick(final View v) {
        // The previous player is released before a new one replaces it in home.player.
        Home.releasePlayer(home.player);
        home.player = MediaPlayer.create(home.getApplicationContext(), R.raw.click2);
        // MediaPlayer.create can return null. The click plays only if sound was on before this
        // toggle.
        if (home.player != null && GamePrefs.isSoundActive())
            home.player.start();
        // The new state is the opposite of the stored one, and it is committed right away.
        boolean soundstate = !GamePrefs.isSoundActive();
        SharedPreferences.Editor editor = GamePrefs.prefs.edit();
        editor.putBoolean("appSoundActive", soundstate);
        editor.commit();
        // The icon is chosen by reading the preference back after the commit.
        if (GamePrefs.isSoundActive())
            ((ImageView) home.findViewById(R.id.sound_home)).setImageDrawable(home.getResources().getDrawable(R.drawable.sound_on));
        else
            ((ImageView) home.findViewById(R.id.sound_home)).setImageDrawable(home.getResources().getDrawable(R.drawable.sound_off));
    }
}
