/*
 * Receives a loaded native ad for SettingsFragment, destroys any ad the fragment already held,
 * stores the new one, and binds its assets into a freshly inflated native ad layout that replaces
 * the content of the fragment's ad container. Optional assets the ad lacks are made INVISIBLE, so
 * they keep their space. It reads the fragment's rootView and app fields, so onCreateView must
 * have assigned both before the ad arrives.
 */
package app.settings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.torlavel.voicetranslation.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class SettingsNativeAdBinder implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SettingsFragment owner;

    public SettingsNativeAdBinder(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // Keep the loaded ad so the fragment can destroy it later; one it replaces is destroyed now.
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
        }
        owner.nativeAd=ad;

        FrameLayout frameLayout =
                (CardView) owner.rootView.findViewById(R.id.ad_container);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) owner.getLayoutInflater()
                .inflate(R.layout.native_ad_layout, null);

        TextView headlineView = (TextView) adView.findViewById(R.id.ad_headline);
        TextView advertiserView = (TextView) adView.findViewById(R.id.ad_advertizer);
        TextView bodyView = (TextView) adView.findViewById(R.id.ad_body_text);
        headlineView.setTypeface(owner.app.headingTypeface);
        advertiserView.setTypeface(owner.app.bodyTypeface);
        bodyView.setTypeface(owner.app.bodyTypeface);
        adView.setHeadlineView(headlineView);
        adView.setAdvertiserView(advertiserView);
        adView.setBodyView(bodyView);
        // Registering each asset view lets clicks and impressions on it be attributed to the ad.
        adView.setStarRatingView(adView.findViewById(R.id.star_rating));
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));
        adView.setCallToActionView(adView.findViewById(R.id.add_call_to_action));
        adView.setIconView(adView.findViewById(R.id.adv_icon));
        adView.getMediaView().setMediaContent(ad.getMediaContent());
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // For example, an ad with no body leaves the body slot blank but still sized; with a body,
        // the text is set and the view shown.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getBodyView()).setText(ad.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        // Called after every asset view is registered so the ad view tracks all of them.
        adView.setNativeAd(ad);
        // Clearing first drops any earlier ad view, so only this one remains.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
