/*
 * Opens the MarketPlace screen from Home when the device is online. Otherwise it shows an internet
 * error toast.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AdManager;

final class PurchaseButtonListener implements View.OnClickListener {
    final Home home;

    PurchaseButtonListener(Home parentHome) {
        home = parentHome;
    }

    public final void onClick(View v) {
        // AdManager.isOnline gates the market, so MarketPlace is not opened offline.
        if (AdManager.isOnline(home.getApplicationContext())) {
            //muestra pantalla del marketplace
            Intent intent = new Intent(home.getApplicationContext(), MarketPlace.class);
            // The "Purchase" source tag tells MarketPlace which button opened it.
            intent.putExtra("source", "Purchase");
            home.startActivity(intent);
        } else
            Toast.makeText(home.getApplicationContext(), R.string.interneterror, Toast.LENGTH_LONG).show();
    }
}
