/*
 * Checks that the launcher screen has one button per screen and that clicking each one starts the
 * matching activity. The buttons are taken as the children of btn_rf's parent. The container must
 * therefore hold exactly these buttons, in the same order as the screens array.
 */
package com.evdato.rfdetector_radiofrequency;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.evdato.rfdetector_radiofrequency.activites.LTEView;
import com.evdato.rfdetector_radiofrequency.activites.MainActivity;
import com.evdato.rfdetector_radiofrequency.activites.RFMeans;
import com.evdato.rfdetector_radiofrequency.activites.RF_Activity;
import com.evdato.rfdetector_radiofrequency.activites.SignalMoreDetails;
import com.evdato.rfdetector_radiofrequency.activites.SystemApps;
import com.evdato.rfdetector_radiofrequency.activites.UserApps;
import com.evdato.rfdetector_radiofrequency.activites.Wifi_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Class<?>[] screens = {RF_Activity.class, LTEView.class, SignalMoreDetails.class, Wifi_Activity.class,
                RFMeans.class, SystemApps.class, UserApps.class};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.btn_rf).getParent();
        assertEquals(screens.length, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is compared
            // against the activity that click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
