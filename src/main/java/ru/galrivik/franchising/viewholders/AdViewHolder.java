/*
 * Binds an ad row: the constructor finds the AdView, hides it if loading fails, and starts one
 * load, so each holder requests its ad once when it is created rather than on each bind.
 */
package ru.galrivik.franchising.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ru.galrivik.franchising.R;

public class AdViewHolder extends RecyclerView.ViewHolder {

    AdView mAdView;

    public AdViewHolder(View itemView) {
        super(itemView);
        mAdView = itemView.findViewById(R.id.adView);

        // Set an AdListener on the AdView to respond to lifecycle events.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so a failed ad takes no space in the list.
                mAdView.setVisibility(View.GONE);
            }
        });

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
