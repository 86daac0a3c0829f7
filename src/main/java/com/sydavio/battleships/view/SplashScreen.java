/*
 * Launcher activity. It sets up analytics, the shared preferences used by GamePrefs and
 * SaveGameLoader, and Crashlytics. It records whether the screen is 4:3 and resets internal ad
 * availability. Then it finishes and opens either Home or Game: GameConfig.alwaysStartAtHome
 * forces Home, and otherwise a saved game opens Game and no saved game opens Home.
 */
package com.sydavio.battleships.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.AnalyticsHelper;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.InternalAdManager;
import com.sydavio.battleships.support.SaveGameLoader;

import io.fabric.sdk.android.Fabric;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Class.forName loads and initializes AsyncTask on the thread running onCreate. Any
            // failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            //nothing to do
        }

        AnalyticsHelper.init(getApplicationContext());
        super.onCreate(savedInstanceState);

        // Both static holders get the same default SharedPreferences. This must happen before the
        // GamePrefs and SaveGameLoader calls below.
        GamePrefs.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SaveGameLoader.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash);
        WindowManager mCurrentWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = mCurrentWindowManager.getDefaultDisplay();
        // The ratio is width divided by height. A 768x1024 screen gives 0.75, which is recorded as
        // 4:3. A 1080x1920 screen gives 0.5625, which is not.
        float screenRatio = ((float) display.getWidth()) / display.getHeight();
        if (screenRatio >= 0.75)
            GamePrefs.setScreen43(true); //4:3
        else
            GamePrefs.setScreen43(false); //16:9

        InternalAdManager.resetAvailability();

        Intent intent;
        // When GameConfig.alwaysStartAtHome is set, the saved-game check is skipped and Home always
        // opens.
        if (GameConfig.alwaysStartAtHome) {
            //carga de pantalla Home
            intent = new Intent().setClass(this, Home.class);
            finish();
            startActivity(intent);
        } else {
            // Without the forced Home start, a saved game resumes directly in Game.
            if (SaveGameLoader.hasSavedGame()) {
                //carga de juego actual
                intent = new Intent().setClass(this, Game.class);
                finish();
                startActivity(intent);
            } else {
                //carga de pantalla Home
                intent = new Intent().setClass(this, Home.class);
                finish();
                startActivity(intent);
            }
        }
    }
}
