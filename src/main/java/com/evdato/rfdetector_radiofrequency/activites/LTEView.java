/*
 * Shows two arc gauges driven by live signal readings. onCreate inflates the layout, requests a
 * banner ad and registers a PhoneStateListener for signal-strength changes. Its callback turns two
 * SignalStrengths readings into percentages for the GSM and LTE gauges. onDestroy unregisters that
 * same listener, so the listener field must be set by onCreate before it runs.
 */
package com.evdato.rfdetector_radiofrequency.activites;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.shinelw.library.ColorArcProgressBar;
import com.evdato.rfdetector_radiofrequency.R;
import com.evdato.rfdetector_radiofrequency.models.AdsManger;
import com.evdato.rfdetector_radiofrequency.models.SignalStrengths;

public class LTEView extends AppCompatActivity {
    /**
     * Both gauges are looked up in onCreate and only written from the signal callback.
     */
    ColorArcProgressBar bar_gsm,bar_lte;
    TelephonyManager telephonyManager;
    PhoneStateListener myPhoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_l_t_e_view);


        bar_gsm = findViewById(R.id.bar_gsm);
        bar_lte = findViewById(R.id.bar_lte);

        AdsManger.getInstance(getApplicationContext()).loadFbBannerAd(AdSize.BANNER_HEIGHT_90,R.id.banner_container,getWindow().getDecorView().getRootView());

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


        myPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);

                // GsmSignalStrength is scaled against 12, so a reading of 6 gives 100 * 6 / 12 =
                // 50. The result is not clamped, so a reading above 12 gives more than 100.
                float gsmPercent = (float) (100 * (SignalStrengths.get("GsmSignalStrength",signalStrength)/12.0));
                bar_gsm.setCurrentValues(gsmPercent);
                // LteLevel is scaled against 4, so level 3 gives 75 and level 4 gives 100.
                float ltePercent = (float) (100 * ( SignalStrengths.get("LteLevel",signalStrength) / 4.0));
                bar_lte.setCurrentValues(ltePercent);
            }
        };

        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering with LISTEN_NONE stops signal callbacks from writing into the gauges of a
        // destroyed activity.
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

}
