/*
 * Robolectric tests for the system and user app screens, using a fake package manager that holds
 * one system package and two user packages. By default a scan's background work runs at once, and
 * a listener counts Unity ads that start. The tests check which packages fill the shared static
 * lists and when a video ad is shown. Both lists are emptied before each test because they would
 * otherwise carry over.
 */
package com.evdato.rfdetector_radiofrequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.evdato.rfdetector_radiofrequency.activites.SystemApps;
import com.evdato.rfdetector_radiofrequency.activites.UserApps;
import com.evdato.rfdetector_radiofrequency.models.DeviceInfoModule;
import com.evdato.rfdetector_radiofrequency.utils.AppConst;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    private int unityAdsShown;
    /**
     * Counts only ad starts; the other callbacks do nothing.
     */
    private final IUnityAdsListener adsSeen = new IUnityAdsListener() {
        @Override public void onUnityAdsReady(String placementId) { }
        @Override public void onUnityAdsStart(String placementId) { unityAdsShown++; }
        @Override public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) { }
        @Override public void onUnityAdsError(UnityAds.UnityAdsError error, String message) { }
    };

    @Before
    public void setUp() {
        AppConst.sysyemAppsLists.clear();
        AppConst.userAppsLists.clear();
        // AsyncTask background work runs at once on the test thread, while its delivered result
        // still waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.system", true);
        install("com.example.one", false);
        install("com.example.two", false);
        // Registered with UnityAds directly so that any show from the screens is counted, and
        // removed in tearDown so tests do not share it.
        UnityAds.addListener(adsSeen);
    }

    @After
    public void tearDown() {
        UnityAds.removeListener(adsSeen);
    }

    private static void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        // FLAG_SYSTEM alone marks a package as a system app here, and user packages carry no
        // flags.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static List<String> packages(List<DeviceInfoModule> list) {
        List<String> names = new ArrayList<>();
        for (DeviceInfoModule module : list) {
            names.add(module.getPackgeName());
        }
        // Drops the app's own package so that only the packages installed here are compared.
        names.remove(BuildConfig.APPLICATION_ID);
        return names;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        // Runs posted results and delayed work for one second before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    /** Taps the row and returns the package whose settings page opened, or null. */
    private static String tap(Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.myrecyclerview);
        // The row must be laid out, or the holder lookup returns null.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The settings intent carries a package URI, so its scheme-specific part is the package
        // name.
        return started.getData().getSchemeSpecificPart();
    }

    @Test
    public void systemAppsListsSystemAppsAndShowsAnAdEveryThirdTap() {
        SystemApps activity = open(SystemApps.class);
        assertEquals(List.of("com.example.system"), packages(AppConst.sysyemAppsLists));
        String tapped = AppConst.sysyemAppsLists.get(0).getPackgeName();
        // Ad count after each of four taps: taps 1 and 4 show an ad, and taps 2 and 3 do not.
        int[] adsAfterTap = {1, 1, 1, 2};
        for (int tap = 0; tap < adsAfterTap.length; tap++) {
            assertEquals(tapped, tap(activity, 0));
            assertEquals(adsAfterTap[tap], unityAdsShown);
        }
    }

    @Test
    public void userAppsListsUserAppsAndReusesThemOnTheNextVisit() {
        UserApps activity = open(UserApps.class);
        List<String> users = List.of("com.example.one", "com.example.two");
        assertEquals(users, packages(AppConst.userAppsLists));
        assertEquals(AppConst.userAppsLists.get(1).getPackgeName(), tap(activity, 1));
        assertEquals(1, unityAdsShown);

        // A package added after the first visit stays out, because the second visit reuses the
        // filled list instead of scanning again.
        install("com.example.three", false);
        open(UserApps.class);
        assertEquals(users, packages(AppConst.userAppsLists));
    }

    @Test
    public void theListsFillOnlyWhenAScanIsDelivered() {
        List<Runnable> scans = new ArrayList<>();
        // Scans are collected instead of run, so two screens start before either scan finishes.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        Robolectric.buildActivity(UserApps.class).setup();
        // Opened again while the first scan runs, as on a rotation.
        Robolectric.buildActivity(UserApps.class).setup();
        scans.forEach(Runnable::run);
        // The background work is done but nothing has been delivered, so the list stays empty
        // until the main looper runs.
        assertTrue(AppConst.userAppsLists.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Each package appears once although two scans were delivered, and a user-app scan also
        // fills the system list.
        assertEquals(List.of("com.example.one", "com.example.two"), packages(AppConst.userAppsLists));
        assertEquals(List.of("com.example.system"), packages(AppConst.sysyemAppsLists));
    }
}
