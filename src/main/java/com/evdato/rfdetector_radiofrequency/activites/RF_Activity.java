/*
 * Shows the current signal in dBm with a gauge and a colored status card. The PhoneStateListener
 * built in onCreate takes dBm from the GSM reading or the CDMA dBm, shows it as text and maps it
 * to a gauge value. It then picks a label and a card color from fixed thresholds. onDestroy
 * unregisters the listener.
 */
package com.evdato.rfdetector_radiofrequency.activites;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.AdSize;
import com.shinelw.library.ColorArcProgressBar;
import com.evdato.rfdetector_radiofrequency.R;
import com.evdato.rfdetector_radiofrequency.models.AdsManger;

public class RF_Activity extends AppCompatActivity {

    TextView reading;
    TextView text;
    CardView cardView;
    /**
     * This refers to the activity itself and is used here only to reach the telephony system
     * service.
     */
    Context context = this;

    TelephonyManager telephonyManager ;
    ColorArcProgressBar bar;
    PhoneStateListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_f_);
        reading = findViewById(R.id.textView);
        text = findViewById(R.id.textView2);
        cardView = findViewById(R.id.card_view2);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        bar = findViewById(R.id.bar1);

        AdsManger.getInstance(getApplicationContext()).loadFbBannerAd(AdSize.BANNER_HEIGHT_90,R.id.banner_container,getWindow().getDecorView().getRootView());
        listener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                int dbm;
                // isGsm chooses the source: a GSM reading arrives as an ASU number that is
                // converted below, while the CDMA branch uses getCdmaDbm as it is.
                if (signalStrength.isGsm()){
                     // Worked example: ASU 20 gives -113 + 2 * 20 = -73 dBm.
                     int GSM_SIGNAL_STRENGTH_MIN = -113;
                    // convert the GSM ASU value to dBm
                    dbm= GSM_SIGNAL_STRENGTH_MIN + ( 2 * signalStrength.getGsmSignalStrength());
                }
                else {
                    dbm = signalStrength.getCdmaDbm();
                }

                // The gauge value is dBm shifted by 130, so -73 dBm gives 57 and -130 dBm gives 0.
                int val = dbm + 130;
                reading.setText(dbm+" dbm");
                // Values above 100, which means dBm above -30, are capped at 100. dBm 85 is the
                // exception: it passes through as 215 and is reset to 0 by the last branch below.
                if (val > 100 && dbm!=85){
                    bar.setCurrentValues(100);
                }
                else {
                    bar.setCurrentValues(val);
                }
                System.out.println("Value "+dbm);
                // Branch order matters. The first test excludes 85 so that value reaches the final
                // branch. Exactly -90 counts as Low Signal and exactly -100 as No Service.
                if (dbm > -90 && dbm!=85) {
                    text.setText("Normal Signal");
                    cardView.setCardBackgroundColor(Color.GREEN);
                } else if (dbm <= -90 && dbm >  -100) {
                    text.setText("Low Signal");
                    cardView.setCardBackgroundColor(Color.YELLOW);
                } else if (dbm <= -100) {
                    text.setText("No Service");
                    cardView.setCardBackgroundColor(Color.RED);
                } else if (dbm == 85){
                    text.setText("Airplane Mode");
                    cardView.setCardBackgroundColor(Color.GREEN);
                    bar.setCurrentValues(0);
                }
            }
        };

        telephonyManager.listen(listener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected void onDestroy() {
        // This stops the callback, which writes into this activity's views, once the activity is
        // destroyed.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
