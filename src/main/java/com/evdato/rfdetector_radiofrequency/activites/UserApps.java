/*
 * Lists the user-installed apps in a RecyclerView and opens the system app-details screen for a
 * tapped row. The app lists live in the shared AppConst lists: a background scan fills them the
 * first time, and later visits reuse them. Some taps go through an ad first: either a Facebook
 * interstitial or, if none is loaded, a Unity ad. The ad's end callback then opens the details
 * screen. The tapped row reaches those callbacks through the itemposi field, because they run
 * after the click handler has returned.
 */
package com.evdato.rfdetector_radiofrequency.activites;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.evdato.rfdetector_radiofrequency.R;
import com.evdato.rfdetector_radiofrequency.adapters.AppsListAdapter;
import com.evdato.rfdetector_radiofrequency.interfaces.RecylerViewInterface;
import com.evdato.rfdetector_radiofrequency.models.AdsManger;
import com.evdato.rfdetector_radiofrequency.models.DeviceInfoModule;
import com.evdato.rfdetector_radiofrequency.utils.AppConst;
import com.evdato.rfdetector_radiofrequency.utils.Progress;

import java.util.ArrayList;
import java.util.List;

public class UserApps extends AppCompatActivity implements RecylerViewInterface {
    TextView txt;
    RecyclerView rv_apps_list;
    RecyclerView.LayoutManager mLayoutManager;
    int UNINSTALL_REQUEST_CODE = 1;
    private AppsListAdapter adapter;
    private IUnityAdsListener iUnityAdsListener;
    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * Row position of the latest tap. The interstitial and Unity callbacks read it because they
     * get no row of their own.
     */
    private int itemposi = 0;
    /**
     * Counts every tap since this activity was created. The value before the increment picks the
     * path: taps 1, 4 and 7 see counter 0, 3 and 6 and go through an ad, while taps 2 and 3 see 1
     * and 2 and open the details screen at once.
     */
    private int counter = 0;
    private Handler handler = new Handler();
    private final String TAG = AdsManger.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_apps);
        rv_apps_list = findViewById(R.id.myrecyclerview);
        txt = findViewById(R.id.txttv);
        // Places a 90dp banner into banner_container, looked up under this window's root view.
        AdsManger.getInstance(UserApps.this).loadFbBannerAd(AdSize.BANNER_HEIGHT_90,R.id.banner_container,getWindow().getDecorView().getRootView());
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertisial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Starts loading the next interstitial right after this one closes, so a later ad
                // tap can find one ready; otherwise that tap falls to the Unity path.
                interstitialAd.loadAd();
                DeviceInfoModule deviceInfoModel = AppConst.userAppsLists.get(itemposi);
                // The details-settings action exists from API 9, so on older devices the dismissal
                // opens nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                    String packageName = deviceInfoModel.getPackgeName();

                    // The "package:" URI selects which app's details screen the settings app
                    // shows.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        // Loads the first interstitial at creation so it may be ready by the first tap, which
        // always takes the ad path.
        interstitialAd.loadAd();
        iUnityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                // Detaches the listener before acting. The finish state is not checked, so
                // completed and skipped ads both lead to the details screen.
                AdsManger.getInstance(UserApps.this).removeUnityAdListener();
                DeviceInfoModule deviceInfoModel = AppConst.userAppsLists.get(itemposi);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                    String packageName = deviceInfoModel.getPackgeName();

                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
                    startActivity(intent);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        };
        // The adapter holds the shared list itself, so refilling that list in onPostExecute is
        // what the rows show after notifyDataSetChanged.
        adapter = new AppsListAdapter(this, AppConst.userAppsLists, this);
        mLayoutManager = new LinearLayoutManager(this);
        // An empty shared list starts the scan. Otherwise the earlier scan result is bound
        // straight away with no rescan.
        if (AppConst.userAppsLists.isEmpty()) {
            new LoadAppData().execute();
        } else {
            txt.setText("");
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Any exception from removing ad data is swallowed so that initNativeAds still runs.
            try {
                adapter.removeAdData();
            } catch (Exception e) {

            }
            adapter.initNativeAds();
        }
    }

    @Override
    public void setOnclickItemOfRecyler(int position) {
        itemposi = position;
        // Every third click shows ads first; the app details open once the ad ends
        if (counter % 3 == 0) {
            counter++;
            // Unity ads are requested only when no interstitial is shown, so the details screen
            // opens once, when the shown ad ends.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                // The Unity listener opens the details screen when that ad finishes.
                AdsManger.getInstance(UserApps.this).displayUnityAds(iUnityAdsListener);
            }
        } else {
            counter++;
            DeviceInfoModule deviceInfoModel = AppConst.userAppsLists.get(position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                String packageName = deviceInfoModel.getPackgeName();

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }

    }

    /**
     * Scans the installed apps off the UI thread and then fills the shared app lists, with a
     * progress dialog shown until it is done.
     */
    class LoadAppData extends AsyncTask<Void, Integer, Void> {
        // The scan fills these off the UI thread, and onPostExecute hands them to the shared lists,
        // so a screen never binds a list that is still being filled.
        private final List<DeviceInfoModule> userApps = new ArrayList<>();
        private final List<DeviceInfoModule> systemApps = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute closes it.
            Progress.ShowProgress(UserApps.this, "Please wait while user apps is loading...");
            txt.setText("Loading data please wait...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            txt.setText("");
            Progress.CloseProgress();
            // Both lists are replaced, so a rescan duplicates no entries.
            AppConst.userAppsLists.clear();
            AppConst.userAppsLists.addAll(userApps);
            AppConst.sysyemAppsLists.clear();
            AppConst.sysyemAppsLists.addAll(systemApps);
            // On the scan path the layout manager and adapter are attached only here, once the
            // lists hold the new entries.
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Toast.makeText(UserApps.this, "" + values[0], Toast.LENGTH_SHORT).show();
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PackageManager pm = getPackageManager();
            // Returns one ApplicationInfo per installed package; the FLAG_SYSTEM bit below decides
            // which list each one joins.
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            for (ApplicationInfo applicationInfo : packages) {
                // System apps go to the system list tagged 1, and all others go to the user list
                // tagged 2.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    // Icon and label lookups go through PackageManager for every package, which is
                    // why they run in doInBackground and not on the UI thread.
                    final Drawable icon = pm.getApplicationIcon(applicationInfo);
                    DeviceInfoModule deviceInfoModel = new DeviceInfoModule(1, icon, pm.getApplicationLabel(applicationInfo).toString(), applicationInfo.packageName);
                    systemApps.add(deviceInfoModel);
                } else {
                    final Drawable icon = pm.getApplicationIcon(applicationInfo);
                    DeviceInfoModule deviceInfoModel = new DeviceInfoModule(2, icon, pm.getApplicationLabel(applicationInfo).toString(), applicationInfo.packageName);
                    userApps.add(deviceInfoModel);
                }
            }
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from either cleanup call are ignored so that super.onDestroy always runs.
            adapter.removeAdData();
            AdsManger.getInstance(UserApps.this).removeUnityAdListener();

        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
