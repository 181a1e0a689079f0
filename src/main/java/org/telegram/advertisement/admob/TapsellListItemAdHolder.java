/*
 * Binds native ads from TapsellPlus into a RecyclerView row that must be an AdContainer. The
 * constructor creates one ad holder for the row and resets the container, and each showAd call
 * reuses that holder for the request's zone and ad id.
 */
package org.telegram.advertisement.admob;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.ilmili.telegraph.R;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;

import org.telegram.messenger.LocaleSettings;

public class TapsellListItemAdHolder extends RecyclerView.ViewHolder {
    private AdContainer container;
    private AdHolder adHolder;

    public TapsellListItemAdHolder ( Activity activity, ViewGroup itemView ) {
        super ( itemView );
        // The cast requires itemView to be an AdContainer; any other ViewGroup throws
        // ClassCastException here.
        container = (AdContainer) itemView;
        // The ad layout is mirrored for right-to-left locales
        adHolder = TapsellPlus.createAdHolder
                ( activity, itemView, LocaleSettings.isRTL ? R.layout.native_ad_right: R.layout.native_ad_left );

        container.reset ( );
    }

    public void showAd ( Activity activity, AdRequest2 adRequest ) {
        // A null request returns before TapsellPlus is called, so the row is left as it was.
        if (adRequest == null) return;
        TapsellPlus.showAd ( activity, adHolder, adRequest.zoneId, adRequest.adId, new AdShowListener ( ) {
            @Override
            public void onError ( String error ) {

            }

            @Override
            public void onOpened ( ) {
                // Only the opened event reaches the container; the other callbacks do nothing.
                container.onAdOpened ( );
            }

            @Override
            public void onClosed ( ) {

            }

            @Override
            public void onRewarded ( ) {

            }
        } );
    }
}
