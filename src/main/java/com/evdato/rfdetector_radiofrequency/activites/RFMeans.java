/*
 * Shows the activity_r_f_means layout and asks the shared AdsManger instance to load a 50-high
 * banner into its banner_container view.
 */
package com.evdato.rfdetector_radiofrequency.activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.evdato.rfdetector_radiofrequency.R;
import com.evdato.rfdetector_radiofrequency.models.AdsManger;

public class RFMeans extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_f_means);
        AdsManger.getInstance(getApplicationContext()).loadFbBannerAd(AdSize.BANNER_HEIGHT_50,R.id.banner_container,getWindow().getDecorView().getRootView());
    }
}
