/*
 * Robolectric tests for the three signal screens and the level helpers. Each test feeds a fake
 * SignalStrength through the shadow TelephonyManager and reads back the shown text, colours and
 * gauge values. A negative level makes its getter throw, which covers the reflection path that
 * turns failures into 0.
 */
package com.evdato.rfdetector_radiofrequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evdato.rfdetector_radiofrequency.activites.LTEView;
import com.evdato.rfdetector_radiofrequency.activites.RF_Activity;
import com.evdato.rfdetector_radiofrequency.activites.SignalMoreDetails;
import com.evdato.rfdetector_radiofrequency.models.SignalMethod;
import com.evdato.rfdetector_radiofrequency.models.SignalStrengths;
import com.evdato.rfdetector_radiofrequency.models.SignalUtils;
import com.shinelw.library.ColorArcProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignalScreensTest {

    /** A reading with the given GSM ASU and levels; a negative level makes its getter throw. */
    static class Signal extends SignalStrength {
        final int gsmAsu, level, lteLevel, gsmLevel;

        Signal(int gsmAsu, int level, int lteLevel, int gsmLevel) {
            this.gsmAsu = gsmAsu;
            this.level = level;
            this.lteLevel = lteLevel;
            this.gsmLevel = gsmLevel;
        }

        /**
         * Reports a GSM reading; only the getters overridden here return the values given.
         */
        @Override public boolean isGsm() { return true; }
        @Override public int getGsmSignalStrength() { return gsmAsu; }
        @Override public int getLevel() { return checked(level); }
        @Override public int getLteLevel() { return checked(lteLevel); }
        @Override public int getGsmLevel() { return checked(gsmLevel); }

        private static int checked(int value) {
            if (value < 0) throw new IllegalStateException("hidden");
            return value;
        }
    }

    private static void send(Activity activity, SignalStrength signal) {
        // Hands the reading to the listener the screen registered, and the test asserts right
        // after this call.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
    }

    @Test
    public void rfActivityShowsTheBandOfTheReading() {
        RF_Activity activity = Robolectric.buildActivity(RF_Activity.class).setup().get();
        TextView reading = activity.findViewById(R.id.textView);
        TextView band = activity.findViewById(R.id.textView2);
        CardView card = activity.findViewById(R.id.card_view2);
        ColorArcProgressBar bar = activity.findViewById(R.id.bar1);
        // dBm is 2 × ASU − 113, so 20 → −73, 8 → −97, 5 → −103 and 99 → 85. The gauge is dBm +
        // 130, giving 57, 33 and 27, except 0 for the Airplane Mode case.
        int[] asus = {20, 8, 5, 99};
        String[] readings = {"-73 dbm", "-97 dbm", "-103 dbm", "85 dbm"};
        String[] bands = {"Normal Signal", "Low Signal", "No Service", "Airplane Mode"};
        int[] colors = {Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN};
        float[] gauge = {57, 33, 27, 0};
        for (int i = 0; i < asus.length; i++) {
            send(activity, new Signal(asus[i], 0, 0, 0));
            assertEquals(readings[i], reading.getText().toString());
            assertEquals(bands[i], band.getText().toString());
            assertEquals(colors[i], card.getCardBackgroundColor().getDefaultColor());
            assertEquals(gauge[i], bar.getCurrentValues(), 0);
        }
    }

    @Test
    public void lteViewShowsGsmAndLteInPercent() {
        LTEView activity = Robolectric.buildActivity(LTEView.class).setup().get();
        // LTE level 3 out of the great level 4 gives 75 percent, and GSM ASU 6 is expected to show
        // as 50.
        send(activity, new Signal(6, 0, 3, 0));
        assertEquals(50, ((ColorArcProgressBar) activity.findViewById(R.id.bar_gsm)).getCurrentValues(), 0.01);
        assertEquals(75, ((ColorArcProgressBar) activity.findViewById(R.id.bar_lte)).getCurrentValues(), 0.01);
    }

    @Test
    public void detailsListEveryMethodColouredByTheRule() {
        SignalMoreDetails activity = Robolectric.buildActivity(SignalMoreDetails.class).setup().get();
        // Overall level 4, LTE level 2, the GSM level getter throws, and GSM ASU 20 is an excluded
        // raw value.
        send(activity, new Signal(20, 4, 2, -1));
        GridLayout grid = activity.findViewById(R.id.gridLayout);
        List<SignalMethod> methods = SignalStrengths.getMethods();
        // Each method has a name cell followed by a value cell, in list order.
        assertEquals(2 * methods.size(), grid.getChildCount());
        for (int i = 0; i < methods.size(); i++) {
            assertEquals(methods.get(i).getName(), ((TextView) grid.getChildAt(2 * i)).getText().toString());
        }
        // Valid levels show in black, a getter that throws reads 0.0 and shows red, and excluded
        // raw readings show blue.
        assertCell(grid, "Level", "4.0", Color.BLACK);
        assertCell(grid, "GsmLevel", "0.0", Color.RED);
        assertCell(grid, "GsmSignalStrength", "20.0", Color.BLUE);
        // First valid is the overall level 4. The average counts only 4 and 2, giving 3, because
        // the other level getters give no valid level here.
        assertEquals("4.0", ((TextView) activity.findViewById(R.id.firstValid)).getText().toString());
        assertEquals("3.0", ((TextView) activity.findViewById(R.id.average)).getText().toString());
    }

    private static void assertCell(GridLayout grid, String name, String text, int color) {
        TextView cell = grid.findViewWithTag(name);
        assertEquals(text, cell.getText().toString());
        assertEquals(color, cell.getCurrentTextColor());
    }

    @Test
    public void closedScreensTakeNoMoreReadings() {
        // Counts every read of the GSM ASU getter on this one reading.
        int[] reads = {0};
        Signal signal = new Signal(20, 4, 2, 4) {
            @Override public int getGsmSignalStrength() { reads[0]++; return super.getGsmSignalStrength(); }
        };
        for (Class<? extends Activity> screen : List.of(RF_Activity.class, LTEView.class, SignalMoreDetails.class)) {
            // Each screen is destroyed before the reading is sent, so zero reads shows that none
            // of them still listens.
            send(Robolectric.buildActivity(screen).setup().destroy().get(), signal);
        }
        assertEquals(0, reads[0]);
    }

    @Test
    public void levelRules() {
        assertFalse(SignalUtils.isValidLevel(0));
        assertTrue(SignalUtils.isValidLevel(1));
        assertTrue(SignalUtils.isValidLevel(4));
        assertFalse(SignalUtils.isValidLevel(5));
        // The throwing overall level is skipped; GSM ASU 20 is excluded and not counted.
        Signal signal = new Signal(20, -1, 1, 4);
        // LteLevel 1 is next in list order after the failing Level. GSM level 4 joins it for an
        // average of (1 + 4) / 2 = 2.5.
        assertEquals(1, SignalStrengths.getFirstValid(signal), 0);
        assertEquals(2.5, SignalStrengths.getAverage(signal), 0);
        // get also turns the thrown exception into 0.
        assertEquals(0, SignalStrengths.get("Level", signal), 0);
        // All levels at 0 are invalid, so both helpers return 0.
        Signal none = new Signal(20, 0, 0, 0);
        assertEquals(0, SignalStrengths.getFirstValid(none), 0);
        assertEquals(0, SignalStrengths.getAverage(none), 0);
    }
}
