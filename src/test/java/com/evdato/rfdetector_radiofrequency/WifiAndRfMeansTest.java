/*
 * Robolectric tests for the Wi-Fi screen and the RF info screen. The Wi-Fi test sets a fake
 * connection and scan result on the shadow WifiManager, sends an RSSI-changed broadcast and reads
 * the shown fields. It then sets a link speed of −1 and turns Wi-Fi off to check those cases. Two
 * more tests check the location-off prompt and that the RF screen shows its text above a Facebook
 * banner.
 */
package com.evdato.rfdetector_radiofrequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdato.rfdetector_radiofrequency.activites.RFMeans;
import com.evdato.rfdetector_radiofrequency.activites.Wifi_Activity;
import com.facebook.ads.AdView;
import com.shinelw.library.ColorArcProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiAndRfMeansTest {
    /**
     * Shared by the connection and the scan result. The connection sets no RSSI, yet the scan
     * level −60 is expected as the shown signal.
     */
    private static final String BSSID = "aa:bb:cc:dd:ee:ff";
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final ShadowWifiManager wifi = shadowOf(wifiManager);

    private WifiInfo connection(int linkSpeed) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID("HomeNet");
        shadow.setBSSID(BSSID);
        shadow.setLinkSpeed(linkSpeed);
        shadow.setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadow.setMacAddress("02:11:22:33:44:55");
        shadow.setNetworkId(1);
        return info;
    }

    private static String text(Wifi_Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void rssiChanged() {
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        // Idles the main looper so the broadcast reaches the screen's receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectedWifiIsShown() throws Exception {
        wifiManager.setWifiEnabled(true);
        wifi.setConnectionInfo(connection(72));
        ScanResult result = new ScanResult();
        result.BSSID = BSSID;
        result.level = -60;
        wifi.setScanResults(Collections.singletonList(result));
        Wifi_Activity activity = Robolectric.buildActivity(Wifi_Activity.class).setup().get();
        rssiChanged();
        assertEquals("HomeNet", text(activity, R.id.tv_ssid).replace("\"", ""));
        assertEquals("-60 dBm", text(activity, R.id.tv_signal));
        assertEquals("72 Mbps", text(activity, R.id.tv_speed));
        assertEquals("192.168.1.20", text(activity, R.id.tv_ip));
        assertEquals("02:11:22:33:44:55", text(activity, R.id.tv_mac));
        assertEquals("Wi-Fi Connected", text(activity, R.id.status));
        // −60 + 130 = 70, the same offset the RF gauge uses.
        assertEquals(70, ((ColorArcProgressBar) activity.findViewById(R.id.bar1)).getCurrentValues(), 0);

        // Only the connection changes; the scan result still has level −60, yet −127 dBm is
        // expected.
        wifi.setConnectionInfo(connection(-1));
        rssiChanged();
        assertEquals("-127 dBm", text(activity, R.id.tv_signal));

        wifiManager.setWifiEnabled(false);
        rssiChanged();
        // Trimmed because the status text may carry surrounding spaces.
        assertEquals("Wi-Fi Adapter is OFF", text(activity, R.id.status).trim());
    }

    @Test
    public void gpsOffPromptOpensLocationSettings() {
        // GPS is turned off before the screen opens, so the prompt appears during setup.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Wifi_Activity activity = Robolectric.buildActivity(Wifi_Activity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rfMeansShowsItsTextAndBanner() {
        RFMeans activity = Robolectric.buildActivity(RFMeans.class).setup().get();
        // The text is read as the first child of the banner container's parent, so the layout must
        // keep that order.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.banner_container).getParent();
        assertEquals(activity.getString(R.string.rf_means_text), ((TextView) root.getChildAt(0)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }
}
