/*
 * Grants the daily gift when the home gift button is clicked. It records the date in preferences,
 * then draws a random number that picks a small coin gift, a medium coin gift or a video offer. It
 * opens ShareDialog with matching text and a source tag, hides the gift button and refreshes the
 * coin label. It also counts collected gifts and unlocks an achievement once the count reaches 10.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.GamePrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class DailyGiftListener implements View.OnClickListener {
    final Home home;

    DailyGiftListener(Home parentHome) {
        home = parentHome;
    }

    public final void onClick(View v) {
        // The date is stored as year/month/day text under playerDailyGift before any reward is
        // chosen, so the record is written even if a later step throws.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        SharedPreferences.Editor editor = GamePrefs.prefs.edit();
        editor.putString("playerDailyGift", dateFormat.format(date));
        editor.commit();
        String source = "gift";
        Random rand = new Random();
        // r is in 0..99. Because the checks use <=, a threshold of 30 puts the 31 values 0..30
        // into the small band.
        int r = rand.nextInt(100);
        String textToShare;
        // The thresholds are checked in order, so smallGiftThreshold must be at most
        // mediumGiftThreshold or the medium band is never reached.
        if (r <= GameConfig.smallGiftThreshold) {
            GamePrefs.addCoins(GameConfig.smallGiftCoins);
            textToShare = home.getResources().getString(R.string.gift, String.valueOf(GameConfig.smallGiftCoins));
        } else if (r <= GameConfig.mediumGiftThreshold) {
            GamePrefs.addCoins(GameConfig.mediumGiftCoins);
            textToShare = home.getResources().getString(R.string.gift, String.valueOf(GameConfig.mediumGiftCoins));
        } else {
            // In the last band no coins are added here. The dialog is given source "video" and the
            // videoGiftCoins amount.
            textToShare = home.getResources().getString(R.string.giftVideo, String.valueOf(GameConfig.videoGiftCoins));
            source = "video";
        }
        // ShareDialog receives the text and the source tag, which is "gift" for the coin bands and
        // "video" for the last band.
        Intent intent = new Intent(home.getApplicationContext(), ShareDialog.class);
        intent.putExtra("textToShare", textToShare);
        intent.putExtra("source", source);
        home.startActivity(intent);
        home.findViewById(R.id.home_gift).setVisibility(View.INVISIBLE);
        ((TextView) home.findViewById(R.id.textMonedasHome)).setText(String.valueOf(GamePrefs.getCoins()));
        SharedPreferences.Editor editor2 = GamePrefs.prefs.edit();
        // The counter is read, incremented and committed first. The achievement check below then
        // sees a count that includes this collection.
        editor2.putInt("playerCollectGift", GamePrefs.prefs.getInt("playerCollectGift", 0) + 1);
        editor2.commit();
        if (home.getApiClient().isConnected() && GamePrefs.prefs.getInt("playerCollectGift", 0) >= 10) {
            Games.Achievements.unlock(home.getApiClient(), home.getString(R.string.achievement_13));
        }
    }
}
