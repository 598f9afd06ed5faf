/*
 * Lists installed system apps and opens the system settings page of the one tapped, with ads
 * placed between taps. onCreate sets up a banner, an interstitial and a Unity ads listener. It
 * then binds the shared AppConst.sysyemAppsLists to the recycler, first filling that list through
 * LoadAppData when it is empty. Taps arrive through setOnclickItemOfRecyler, which stores the
 * tapped position in itemposi. On an ad turn, whichever ad callback finishes opens the settings
 * page using that stored position; on any other turn the page opens at once.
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
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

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

public class SystemApps extends AppCompatActivity implements RecylerViewInterface {
    TextView txt;
    RecyclerView rv_apps_list;
    private AppsListAdapter adapter;
    RecyclerView.LayoutManager mLayoutManager;
    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * Position of the last tapped row. The ad callbacks read it after the ad closes, so it must be
     * set before an ad is shown.
     */
    private int itemposi = 0;
    /**
     * Counts taps. Its value before the increment decides whether a tap goes through an ad.
     */
    private int counter = 0 ;
    IUnityAdsListener iUnityAdsListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_apps);


        rv_apps_list = findViewById(R.id.myrecyclerview);
        txt = findViewById(R.id.txttv);
        AdsManger.getInstance(this).loadFbBannerAd(AdSize.BANNER_HEIGHT_50,R.id.banner_container,getWindow().getDecorView().getRootView());

        // The interstitial is created with the fb_intertisial_id string, and its listener is
        // attached before the first loadAd below.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertisial_id));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // The next interstitial is requested at once so a later ad turn can show it. Then
                // the settings page for the stored tap is opened.
                interstitialAd.loadAd();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String packgeName = AppConst.sysyemAppsLists.get(itemposi).getPackgeName();
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packgeName)));

                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // The first interstitial load starts here, and each dismissal starts the next one.
        interstitialAd.loadAd();
        // Stored in a field so setOnclickItemOfRecyler can pass it to AdsManger on ad turns.
        iUnityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                // Asks AdsManger to drop its Unity listener, then opens the stored tap's settings
                // page whatever the finish state.
                AdsManger.getInstance(SystemApps.this).removeUnityAdListener();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String packgeName = AppConst.sysyemAppsLists.get(itemposi).getPackgeName();
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packgeName)));

                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        };

        adapter = new AppsListAdapter(this,AppConst.sysyemAppsLists,this);
        mLayoutManager = new LinearLayoutManager(this);
        // An empty shared list starts a scan, and onPostExecute binds the adapter when the scan
        // ends. Otherwise the filled list is bound at once.
        if (AppConst.sysyemAppsLists.isEmpty()) {
            new LoadAppData().execute();
        } else {

            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            try {
                // Any exception from removeAdData is ignored so that initNativeAds still runs.
                adapter.removeAdData();
            }catch (Exception ignored){

            }
            adapter.initNativeAds();
        }

    }

    /**
     * Scans installed packages off the main thread and publishes the result to the shared AppConst
     * lists on the main thread.
     */
    class LoadAppData extends AsyncTask<Void, Integer, Void>
    {
        // The scan fills these off the main thread, and onPostExecute hands them to the shared
        // lists, so a screen never binds a list that is still being filled.
        private final List<DeviceInfoModule> systemApps = new ArrayList<>();
        private final List<DeviceInfoModule> userApps = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog stays up until onPostExecute closes it.
            Progress.ShowProgress(SystemApps.this,"Please wait while system apps is loading...");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Progress.CloseProgress();
            AppConst.sysyemAppsLists.clear();
            AppConst.sysyemAppsLists.addAll(systemApps);
            AppConst.userAppsLists.clear();
            AppConst.userAppsLists.addAll(userApps);

            // The adapter holds the same list object that is cleared and refilled in place above,
            // so notifyDataSetChanged shows the new entries.
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);



        }

        @Override
        protected Void doInBackground(Void... voids) {

            final PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);

            for(ApplicationInfo p : packages){

                // The FLAG_SYSTEM bit sorts each package: system apps go into systemApps tagged 1,
                // and all others go into userApps tagged 2.
                if((p.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM){
                    //It's SYSTEM application.
                    Drawable applicationIcon = pm.getApplicationIcon(p);
                    systemApps.add(new DeviceInfoModule(1,applicationIcon,pm.getApplicationLabel(p).toString(),p.packageName));

                }
                else
                {
                    //It's User application
                    Drawable applicationIcon = pm.getApplicationIcon(p);
                    userApps.add(new DeviceInfoModule(2,applicationIcon,pm.getApplicationLabel(p).toString(),p.packageName));
                }
            }
            return null;
        }
    }

    /**
     * Log tag used by the interstitial callbacks; it takes AdsManger's simple class name.
     */
    private final String TAG = AdsManger.class.getSimpleName();

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from ad cleanup are swallowed so they do not stop super.onDestroy.
            adapter.removeAdData();
            AdsManger.getInstance(this).removeUnityAdListener();
        }catch (Exception ignored){

        }
        super.onDestroy();
    }

    @Override
    public void setOnclickItemOfRecyler(int itemposi) {
        this.itemposi = itemposi;
        // every third click shows an ad before opening the app details
        if (counter % 3==0){
            // Worked example: counter starts at 0, so taps 1, 4 and 7 take the ad path, while taps
            // 2, 3, 5 and 6 open settings directly.
            counter++;
            // The interstitial shows if it has already loaded, else the other ad is requested.
            // The shown ad's close callback opens the settings page itself.
            if (interstitialAd.isAdLoaded()){
                interstitialAd.show();
            }else {
                AdsManger.getInstance(this).displayUnityAds(iUnityAdsListener);
            }

        }else {
            counter++;
            // The direct path reads the tapped position from the system app list.
            DeviceInfoModule module = AppConst.sysyemAppsLists.get(itemposi);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                String packgeName = module.getPackgeName();
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packgeName)));

            }

        }

    }

}
