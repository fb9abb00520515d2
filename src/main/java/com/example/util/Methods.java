/*
 * Loads AdMob banner and unified native ads into layouts supplied by the caller, using the Context
 * given at construction. Both paths read the ad unit id from Constant at call time and check
 * Constant.r_consent: the exact value NON_PERSONALIZED adds an extras bundle with npa set to 1 for
 * AdMobAdapter, and anything else sends a plain request. Native ads arrive later through the
 * loader callback, which inflates a native layout, fills it through populateUnifiedNativeAdView
 * and swaps it into the frame.
 */
package com.example.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RaldaDex.HappyValentinesWishes.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class Methods {

    private Context context;

    public Methods(Context context) {
        this.context = context;
    }

    /**
     * Each call creates and adds another AdView, so calling it twice on one layout leaves two
     * banners.
     */
    public void showBannerAd(LinearLayout bannerLayout) {

        if (Constant.r_consent.equals("NON_PERSONALIZED")) {
            showNonPersonalizedAds(bannerLayout);
        } else {
            showPersonalizedAds(bannerLayout);
        }

    }
    /**
     * Unit id and size are set before loadAd, as AdView needs both before it can load.
     */
    private void showPersonalizedAds(LinearLayout bannerLayout) {
        AdView adView = new AdView(context);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdUnitId(Constant.banner_id);
        adView.setAdSize(AdSize.SMART_BANNER);
        bannerLayout.addView(adView);
        adView.loadAd(request);
    }

    /**
     * Same steps as showPersonalizedAds, except the request carries the npa extras bundle keyed to
     * AdMobAdapter.
     */
    private void showNonPersonalizedAds(LinearLayout bannerLayout) {

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        AdView adView = new AdView(context);
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.setAdUnitId(Constant.banner_id);
        adView.setAdSize(AdSize.SMART_BANNER);
        bannerLayout.addView(adView);
        adView.loadAd(request);
    }

    public void showNativeUnifiedAd(final FrameLayout nativeAdLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, Constant.nativeAdv_id);
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflating with a null parent drops the root's layout_ attributes, so the frame
                // gives the view default layout params.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adv_native_unified, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing first makes a later load replace the previous native ad instead of
                // stacking beside it.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(adView);
            }
        }).withAdListener(new AdListener() {
            // On failure nothing is added, and the frame keeps whatever it already held.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        if (Constant.r_consent.equals("NON_PERSONALIZED")) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        } else {
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }


    /**
     * Registers each asset view on the ad view and then fills it; headline, body and
     * call-to-action views are cast to TextView and Button, so the layout must use those types for
     * those ids.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.ad_media));


        adView.setPriceView(adView.findViewById(R.id.ad_price));

        adView.setStoreView(adView.findViewById(R.id.ad_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Price and store are hidden when the ad has none.
        if (nativeAd.getPrice() == null) {
            // INVISIBLE keeps the view's space, so the layout does not shift when an ad has no
            // price or store.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }



        // Register the native ad with the populated view.
        adView.setNativeAd(nativeAd);
    }

}
