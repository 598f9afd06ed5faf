/*
 * Builds the launcher screen and makes each of its buttons start one screen of the app. Button ids
 * and screen classes sit in two arrays read by the same index, so both must keep the same length
 * and matching order.
 */
package com.evdato.rfdetector_radiofrequency.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdato.rfdetector_radiofrequency.R;

/**
 * The launcher screen: one button for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {
    private static final int[] BUTTONS = {R.id.btn_rf, R.id.btn_lte, R.id.btn_details, R.id.btn_wifi,
            R.id.btn_rf_means, R.id.btn_system_apps, R.id.btn_user_apps};
    private static final Class<?>[] SCREENS = {RF_Activity.class, LTEView.class, SignalMoreDetails.class,
            Wifi_Activity.class, RFMeans.class, SystemApps.class, UserApps.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own screen class
            // rather than the loop index.
            final Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
    }
}
