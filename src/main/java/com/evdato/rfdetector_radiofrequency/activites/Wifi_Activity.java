/*
 * Shows the connected Wi-Fi network's SSID, signal, link speed, IP and MAC, and draws the signal
 * strength on an arc gauge. All updates come from a receiver for RSSI-change broadcasts,
 * registered in onCreate and unregistered in onDestroy. On each broadcast it refreshes the status
 * label, finds the connected access point in the scan results to get its dBm, and fills the text
 * fields. On API 23 and above, onStart asks the user to enable GPS location when it is off.
 */
package com.evdato.rfdetector_radiofrequency.activites;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.shinelw.library.ColorArcProgressBar;
import com.evdato.rfdetector_radiofrequency.R;
import com.evdato.rfdetector_radiofrequency.models.AdsManger;

import java.util.List;

public class Wifi_Activity extends AppCompatActivity {

    ColorArcProgressBar bar;
    TextView tv_ssid,tv_signal,tv_speed,tv_ip,tv_mac,status;
    List results ;
    /**
     * Static, so the last reading is shared across instances and survives recreate(). The default
     * -127 dBm maps to 3 on the gauge.
     */
    static int dbm=-127;
    static int percentage=0;




    /**
     * Shows a dialog the user cannot dismiss by tapping outside it. "Yes" opens the location
     * settings; "No" only shows a toast and leaves location off.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("The app needs your location to scan for wifi networks, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Toast.makeText(Wifi_Activity.this, "Turn on Device Location for app to function properly", Toast.LENGTH_SHORT).show();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_);
        // Until the first RSSI broadcast arrives, the gauge and text fields keep their layout
        // values.
        registerReceiver(this.mySignalReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        bar = findViewById(R.id.bar1);
        tv_ssid = findViewById(R.id.tv_ssid);
        tv_signal = findViewById(R.id.tv_signal);
        tv_speed = findViewById(R.id.tv_speed);
        tv_ip = findViewById(R.id.tv_ip);
        tv_mac = findViewById(R.id.tv_mac);
        status=findViewById(R.id.status);
        AdsManger.getInstance(getApplicationContext()).loadFbBannerAd(AdSize.BANNER_HEIGHT_90,R.id.banner_container,getWindow().getDecorView().getRootView());
    }
    BroadcastReceiver mySignalReceiver = new BroadcastReceiver() {
        public void onReceive( Context context, Intent intent) {

           // Refreshes the status label before the scan, so it reflects the adapter state even
           // when Wi-Fi is off.
           checkWifiOnAndConnected();

            WifiManager maWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int wifiState = maWifi.getWifiState();


            if(wifiState == WifiManager.WIFI_STATE_ENABLED) {
                results = maWifi.getScanResults();
                 Log.d("outer:", "if me agya");
                for (Object result : results) {
                    checkWifiOnAndConnected();
                    ScanResult ap = (ScanResult) result;
                    // The scan lists every visible access point, and only the one whose BSSID
                    // equals the connected BSSID sets dbm. With no match, dbm keeps its previous
                    // value.
                    if (ap.BSSID.equals(maWifi.getConnectionInfo().getBSSID())) {
                        dbm = ap.level;

                        Log.d(dbm + "", "dbm");
                        // Maps dBm onto the 0–100 gauge by adding 130: -60 dBm gives 70, -127
                        // gives 3, and anything above -30 is capped at 100.
                        percentage = dbm + 130;
                        if (percentage > 100) {
                            percentage = 100;
                        }
                        Log.d("strength = ", percentage + "%");
                        bar.setCurrentValues(percentage);

                        Log.d("inner:", "if me agya");
                    }
                }
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // Connection info is read on every broadcast, even when Wi-Fi is off, so the text
            // fields are always rewritten.
            String ssid = wifiInfo.getSSID();
            int ipAddress = wifiInfo.getIpAddress();
            String ip = Formatter.formatIpAddress(ipAddress);
            String mac = wifiInfo.getMacAddress();
            String speed = String.valueOf(wifiInfo.getLinkSpeed());


            Log.d("wifi info: ", "ssid:"+ssid+" ip:"+ip+" mac:"+mac+" speed:"+speed);

            // A link speed of -1 means no access point is connected
            if(speed.equals("-1")) {

                // Resets the shared reading so the gauge drops to 3 and the signal field shows
                // -127 dBm instead of the last access point's value.
                dbm = -127;
                Log.d(dbm + "", "dbm wifi not connected ");
                percentage = dbm + 130;
                if (percentage > 100) {
                    percentage = 100;
                }
                Log.d("strength = ", percentage + "%");
                bar.setCurrentValues(percentage);
            }

                tv_ssid.setText(ssid);
                // Shows the static dbm, which is the latest matched value or -127.
                tv_signal.setText(dbm + " dBm");
                tv_speed.setText(speed + " Mbps");
                tv_ip.setText(ip);
                tv_mac.setText(mac);


        }
    };

    @Override
    protected  void onDestroy() {

        super.onDestroy();

        unregisterReceiver(mySignalReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the activity whenever it returns from the background. onDestroy unregisters the
        // old receiver, and onCreate registers a new one and reloads the banner.
        recreate();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Only API 23 and above checks GPS, because the dialog states that scanning needs
        // location.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
            if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                buildAlertMessageNoGps();
            }
        }
    }
    private boolean checkWifiOnAndConnected() {
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            // A network id of -1 means the adapter is on but has no configured network joined.
            if( wifiInfo.getNetworkId() == -1 ){
                status.setText("Wi-Fi Not Connected ");
                return false; // Not connected to an access point
            }
            status.setText("Wi-Fi Connected");
            return true; // Connected to an access point
        }
        else {
            status.setText("Wi-Fi Adapter is OFF ");
            return false; // Wi-Fi adapter is OFF
        }
    }

   }
