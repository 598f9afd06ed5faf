package com.unity3d.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads service, which is not served here and is not rebuilt: it shows
 * nothing. Showing an ad after initialize tells each attached listener that the ad started and
 * then finished with COMPLETED; before initialize it reports NOT_INITIALIZED.
 */
public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static final String PLACEMENT_ID = "video";
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static String gameId;

    private UnityAds() {
    }

    public static void initialize(Context context, String unityGameId, boolean testMode) {
        gameId = unityGameId;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void show(Context context) {
        // A copy, since a listener may detach itself when the ad finishes.
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            if (gameId == null) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "UnityAds.initialize was not called");
                continue;
            }
            listener.onUnityAdsStart(PLACEMENT_ID);
            listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
        }
    }
}
