/*
 * Shows app rows in a RecyclerView and, once Facebook native ads load, inserts ad rows into that
 * same list. The list passed in is the one that changes: initNativeAds inserts placeholder rows
 * and maps each one to its loaded ad, and removeAdData takes them out again and destroys the ads.
 * The view type of a position decides which layout is inflated and how the row is bound. Taps on
 * app rows reach the callback as adapter positions, and those positions count any ad rows above.
 */
package com.evdato.rfdetector_radiofrequency.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdato.rfdetector_radiofrequency.R;
import com.evdato.rfdetector_radiofrequency.interfaces.RecylerViewInterface;
import com.evdato.rfdetector_radiofrequency.models.DeviceInfoModule;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One row per app (icon, name, package), with Facebook native ads put among the rows of the
 * shared list once they load.
 */
public class AppsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Placeholder rows carry this type. Every other row type maps to view type 0, so system and
     * user rows share one layout.
     */
    private static final int AD_TYPE = 3;
    private static final int ADS_COUNT = 3;
    private static final int ROWS_BETWEEN_ADS = 8;
    private final Context context;
    private final List<DeviceInfoModule> list;
    private final RecylerViewInterface recylerViewInterface;
    /**
     * Keyed by the placeholder row object, and DeviceInfoModule does not override equals or
     * hashCode, so each new placeholder is its own key.
     */
    private final Map<DeviceInfoModule, NativeAd> nativeAds = new HashMap<>();

    public AppsListAdapter(Context context, List<DeviceInfoModule> list, RecylerViewInterface recylerViewInterface) {
        this.context = context;
        this.list = list;
        this.recylerViewInterface = recylerViewInterface;
    }

    public void initNativeAds() {
        final NativeAdsManager manager = new NativeAdsManager(context, context.getString(R.string.fb_native_id), ADS_COUNT);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
                    // Ad i goes after eight more app rows plus the ads already inserted, so for i
                    // = 0, 1, 2 the positions are 8, 17 and 26.
                    int position = (i + 1) * ROWS_BETWEEN_ADS + i;
                    // A position equal to the size appends at the end. A position past the end
                    // stops the loop, so a list of 5 rows gets no ads.
                    if (position > list.size()) {
                        return;
                    }
                    DeviceInfoModule adRow = new DeviceInfoModule(AD_TYPE, null, null, null);
                    nativeAds.put(adRow, manager.nextNativeAd());
                    list.add(position, adRow);
                    notifyItemInserted(position);
                }
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        manager.loadAds();
    }

    public void removeAdData() {
        for (Iterator<DeviceInfoModule> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getType() == AD_TYPE) {
                it.remove();
            }
        }
        for (NativeAd nativeAd : nativeAds.values()) {
            nativeAd.destroy();
        }
        nativeAds.clear();
        // A full refresh, since the removed ad rows can be at several positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType() == AD_TYPE ? AD_TYPE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == AD_TYPE ? R.layout.item_native_ad : R.layout.item_app;
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; child views
        // are looked up on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        DeviceInfoModule module = list.get(position);
        if (module.getType() == AD_TYPE) {
            // Ad rows enter the list only together with their map entry, so this lookup finds the
            // ad.
            NativeAd nativeAd = nativeAds.get(module);
            Button callToAction = view.findViewById(R.id.ad_call_to_action);
            ((TextView) view.findViewById(R.id.ad_title)).setText(nativeAd.getAdvertiserName());
            ((TextView) view.findViewById(R.id.ad_body)).setText(nativeAd.getAdBodyText());
            callToAction.setText(nativeAd.getAdCallToAction());
            nativeAd.registerViewForInteraction(view, (MediaView) view.findViewById(R.id.ad_media), Collections.<View>singletonList(callToAction));
            // Returns early so that ad rows get no row tap listener.
            return;
        }
        ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(module.getIcon());
        ((TextView) view.findViewById(R.id.app_name)).setText(module.getName());
        ((TextView) view.findViewById(R.id.app_package)).setText(module.getPackgeName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than at bind time, because ad inserts
                // shift rows after they are bound.
                recylerViewInterface.setOnclickItemOfRecyler(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
