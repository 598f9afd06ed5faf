package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads listener (that SDK is not served here): the callbacks the app implements.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
