// Stand-in for the mobile ads SDK's native ad implementation (obfuscated name d5): a plain holder of the ad's assets.
package c.f.b.c.k.a;

import android.graphics.drawable.Drawable;

import c.f.b.c.a.w.k;

public class d5 extends k {

    /** The icon, or null when the ad has none. */
    public final a_2 c_4;
    private final String headline;
    private final String body;
    private final String advertiser;
    private final String callToAction;
    private final Double starRating;
    private final k.b_2 mediaContent;

    public d5(String headline, String body, String advertiser, String callToAction,
              Double starRating, Drawable icon, k.b_2 mediaContent) {
        this.headline = headline;
        this.body = body;
        this.advertiser = advertiser;
        this.callToAction = callToAction;
        this.starRating = starRating;
        this.c_4 = icon == null ? null : new a_2(icon);
        this.mediaContent = mediaContent;
    }

    @Override
    public void a() {
    }

    @Override
    public String b() {
        return advertiser;
    }

    @Override
    public String c() {
        return body;
    }

    @Override
    public String d() {
        return callToAction;
    }

    @Override
    public String e() {
        return headline;
    }

    @Override
    public k.b_2 f() {
        return mediaContent;
    }

    @Override
    public Double g() {
        return starRating;
    }

    /** The ad's icon image. */
    public static class a_2 {
        public final Drawable b;

        a_2(Drawable drawable) {
            this.b = drawable;
        }
    }
}
