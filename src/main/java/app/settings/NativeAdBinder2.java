package app.settings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import c.f.b.c.a.w.k;
import c.f.b.c.k.a.d5;

import com.torlavel.voicetranslation.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills native_ad_layout with a loaded ad and puts it into the fragment's ad container, replacing
 * whatever was there.
 */
public class NativeAdBinder2 implements k.a_2 {
    public final SettingsFragment owner;

    public NativeAdBinder2(SettingsFragment binder) {
        owner = binder;
    }

    @Override
    public void d(k ad) {
        // Keep the loaded ad so the fragment can destroy it later; one it replaces is destroyed now.
        if (owner.nativeAd != null) {
            owner.nativeAd.a();
        }
        owner.nativeAd=ad;

        // Reads owner.rootView, so the ad must arrive after onCreateView has run.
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
        adView.setStarRatingView(adView.findViewById(R.id.star_rating));
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));
        adView.setCallToActionView(adView.findViewById(R.id.add_call_to_action));
        adView.setIconView(adView.findViewById(R.id.adv_icon));
        adView.getMediaView().setMediaContent(ad.f());
        ((TextView) adView.getHeadlineView()).setText(ad.e());
        // Each optional asset is hidden (INVISIBLE, keeping its space) when the ad has no value
        // for it.
        if (ad.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getBodyView()).setText(ad.c());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }
        if (ad.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if (ad.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // the icon is read from the SDK's implementation class
        d5 adImpl = (d5) ad;
        if (adImpl.c_4 == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // A present call-to-action only gets its text; its visibility is left as the layout
        // inflated it.
        if (ad.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(ad.d());
        }
        // Registers the ad with the view after all asset views are bound, then swaps it into the
        // container.
        adView.setNativeAd(ad);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
