// Stand-in for the mobile ads SDK's native-express view: a plain j inflated from XML, never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import c.f.b.c.a.j;

public class NativeExpressAdView extends j {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
