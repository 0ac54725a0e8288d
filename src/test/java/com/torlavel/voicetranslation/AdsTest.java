/*
 * Checks under Robolectric that the app's ad code hides a banner whose load fails, and that it
 * draws a loaded native ad into the settings screen's ad container. The banner case builds the
 * interpreter screen, starts its ad manager and drains the main looper so the posted load result
 * arrives before the visibility check. The native case opens settings from the launcher. It then
 * feeds hand-built ads straight into a SettingsNativeAdBinder tied to that fragment, so no ad
 * request is made for it.
 */
package com.torlavel.voicetranslation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.torlavel.voicetranslation.activities.InterpreterActivity;
import com.torlavel.voicetranslation.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.SettingsNativeAdBinder;
import app.settings.SettingsFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerThatFailsToLoadIsHidden() {
        // setup() drives the activity through create, start and resume, so its banner view and ad
        // manager exist before the test touches them.
        InterpreterActivity activity = Robolectric.buildActivity(InterpreterActivity.class).setup().get();
        // Online, a started banner requests an ad; the stand-in answers No fill (posted).
        activity.adView.setVisibility(View.VISIBLE);
        activity.adManager.start();
        // The failure result is posted to the main looper, so without this idle the banner would
        // still read as visible.
        shadowOf(getMainLooper()).idle();
        // Confirms the manager works on the same view the activity shows, so the hidden state is
        // the on-screen banner's.
        assertSame(activity.adView, activity.adManager.bannerView);
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    @Test
    public void nativeAdFillsSettingsAdContainer() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The settings fragment is added by a fragment transaction that runs only when the looper
        // idles, so findFragmentById would return null without the idle below.
        activity.btnSettings.performClick();
        shadowOf(getMainLooper()).idle();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertNotNull(fragment);
        ViewGroup container = fragment.rootView.findViewById(R.id.ad_container);

        ColorDrawable icon = new ColorDrawable(Color.RED);
        // Every asset is set here, so each asset view is expected visible and filled; the 4.5
        // rating is read back from the RatingBar as a float within 0.01.
        TestNativeAd full = new TestNativeAd("Headline", "Body text", "Advertiser", "Install", 4.5, icon,
                new ColorDrawable(Color.BLUE));
        // A new binder is built for each load; the assertions show it stores the ad in
        // fragment.nativeAd and puts a view into the container.
        new SettingsNativeAdBinder(fragment).onUnifiedNativeAdLoaded(full);
        assertSame(full, fragment.nativeAd);
        // Exactly one child: the binder puts a single UnifiedNativeAdView in the container.
        assertEquals(1, container.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body text", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals("Advertiser", ((TextView) adView.getAdvertiserView()).getText().toString());
        assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
        assertEquals(4.5f, ((RatingBar) adView.getStarRatingView()).getRating(), 0.01f);
        assertEquals(View.VISIBLE, adView.getStarRatingView().getVisibility());
        assertEquals(View.VISIBLE, adView.getIconView().getVisibility());
        // assertSame checks that the very drawable returned by the ad's icon image ends up on the
        // ImageView.
        assertSame(icon, ((ImageView) adView.getIconView()).getDrawable());

        // A second ad replaces the first; its missing assets are hidden but keep their space.
        new SettingsNativeAdBinder(fragment).onUnifiedNativeAdLoaded(new TestNativeAd("Only headline", null, null, null, null, null, null));
        // Still one child after the second load, so the first ad's view was replaced rather than
        // stacked.
        assertEquals(1, container.getChildCount());
        adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals("Only headline", ((TextView) adView.getHeadlineView()).getText().toString());
        // INVISIBLE rather than GONE: each null asset keeps its slot in the layout, so the
        // headline's position does not shift.
        assertEquals(View.INVISIBLE, adView.getBodyView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getAdvertiserView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getStarRatingView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getCallToActionView().getVisibility());
    }

    /** A loaded native ad holding the given assets; a null icon or main image means the ad has none. */
    private static class TestNativeAd extends UnifiedNativeAd {
        /**
         * The getters return these exactly as given, so a null reaches the binder as a missing
         * asset.
         */
        private final String headline, body, advertiser, callToAction;
        private final Double starRating;
        private final NativeAd.Image icon;
        private final MediaContent mediaContent;

        TestNativeAd(String headline, String body, String advertiser, String callToAction,
                     Double starRating, Drawable icon, Drawable mainImage) {
            this.headline = headline;
            this.body = body;
            this.advertiser = advertiser;
            this.callToAction = callToAction;
            this.starRating = starRating;
            // The icon drawable is wrapped in a NativeAd.Image whose getDrawable override returns
            // it; a null icon leaves getIcon null.
            this.icon = icon == null ? null : new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return icon;
                }
            };
            // The lambda supplies MediaContent's single abstract method, returning the main image;
            // a null main image leaves getMediaContent null.
            this.mediaContent = mainImage == null ? null : () -> mainImage;
        }

        /**
         * Nothing to release, and by not calling super the base class's teardown never runs for
         * these test ads.
         */
        @Override
        public void destroy() {
        }

        @Override
        public String getAdvertiser() {
            return advertiser;
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public String getCallToAction() {
            return callToAction;
        }

        @Override
        public String getHeadline() {
            return headline;
        }

        @Override
        public MediaContent getMediaContent() {
            return mediaContent;
        }

        @Override
        public Double getStarRating() {
            return starRating;
        }

        @Override
        public NativeAd.Image getIcon() {
            return icon;
        }
    }
}
