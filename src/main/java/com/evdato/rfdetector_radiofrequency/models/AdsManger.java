/*
 * Keeps the app's ad setup in one lazily made instance. The instance starts Unity Ads when it is
 * first created, adds Facebook banners to a given container and shows the Unity video ad. Only one
 * Unity listener stays registered, because showing an ad first removes the previous one.
 */
package com.evdato.rfdetector_radiofrequency.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evdato.rfdetector_radiofrequency.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * One place for the app's ads: Facebook banners and the Unity video ad.
 */
public class AdsManger {
    private static AdsManger instance;
    private final Context context;
    private IUnityAdsListener unityAdsListener;

    private AdsManger(Context context) {
        // Keeps the application context, so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
        UnityAds.initialize(this.context, this.context.getString(R.string.unity_game_id), false);
    }

    /**
     * The context is used only on the first call.
     */
    public static AdsManger getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManger(context);
        }
        return instance;
    }

    public void loadFbBannerAd(AdSize adSize, int containerId, View root) {
        // The banner is built with the root view's own context.
        AdView adView = new AdView(root.getContext(), context.getString(R.string.fb_banner_id), adSize);
        ((ViewGroup) root.findViewById(containerId)).addView(adView);
        adView.loadAd();
    }

    public void displayUnityAds(IUnityAdsListener listener) {
        removeUnityAdListener();
        unityAdsListener = listener;
        UnityAds.addListener(listener);
        UnityAds.show(context);
    }

    public void removeUnityAdListener() {
        UnityAds.removeListener(unityAdsListener);
        unityAdsListener = null;
    }
}
