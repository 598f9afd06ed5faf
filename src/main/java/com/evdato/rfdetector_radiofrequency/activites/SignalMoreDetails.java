/*
 * Lists every signal method from SignalStrengths with its live level. onCreate adds a name view
 * and a value view to the grid for each method, tags each value view with the method's name, and
 * then registers a listener. On each signal change, the listener writes the first valid and the
 * average readings. It then finds each value view by its tag and updates that view's text and
 * color. onDestroy unregisters the listener.
 */
package com.evdato.rfdetector_radiofrequency.activites;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdato.rfdetector_radiofrequency.R;
import com.evdato.rfdetector_radiofrequency.models.SignalMethod;
import com.evdato.rfdetector_radiofrequency.models.SignalStrengths;
import com.evdato.rfdetector_radiofrequency.models.SignalUtils;

public class SignalMoreDetails extends AppCompatActivity {
    private GridLayout gridLayout;
    private TextView firstValid;
    private TextView average;
    private TelephonyManager telephonyManager;
    private PhoneStateListener myPhoneStateListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_more_details);

        gridLayout = findViewById(R.id.gridLayout);
        firstValid = findViewById(R.id.firstValid);
        average = findViewById(R.id.average);

        // Views are added in name and value pairs, in the order getMethods returns them. The
        // grid's own layout decides how they line up.
        for (SignalMethod method : SignalStrengths.getMethods()) {
            TextView nameTextView = new TextView(this);
            nameTextView.setTextSize(18);
            nameTextView.setPadding(10, 10, 15, 10);
            nameTextView.setText(method.getName());

            TextView valueTextView = new TextView(this);
            valueTextView.setTextSize(18);
            valueTextView.setPadding(20, 10, 10, 10);
            // The name tag is how the listener finds this view later, so method names must differ
            // for each level to reach its own view.
            valueTextView.setTag(method.getName());

            gridLayout.addView(nameTextView);
            gridLayout.addView(valueTextView);
        }

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        myPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);

                firstValid.setText(String.valueOf(SignalStrengths.getFirstValid(signalStrength)));
                average.setText(String.valueOf(SignalStrengths.getAverage(signalStrength)));

                for (SignalMethod method : SignalStrengths.getMethods()) {

                    // If getLevel throws, the stack trace is printed and the level stays 0. That 0
                    // is then shown and colored like any other reading.
                    double level = 0;
                    try {
                        level = method.getLevel(signalStrength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView valueTextView = gridLayout.findViewWithTag(method.getName());
                    boolean isExcluded = method.isExcluded();
                    boolean isValidTextColor = SignalUtils.isValidLevel(level);

                    // Excluded methods are blue whatever their level. Otherwise,
                    // SignalUtils.isValidLevel picks black for a valid level and red for an
                    // invalid one.
                    valueTextView.setTextColor(isExcluded
                            ? Color.BLUE
                            : isValidTextColor
                            ? Color.BLACK
                            : Color.RED);

                    valueTextView.setText(String.valueOf(level));
                }
            }
        };

        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected void onDestroy() {
        // Unregistering with LISTEN_NONE stops callbacks from updating the grid of a destroyed
        // activity.
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
