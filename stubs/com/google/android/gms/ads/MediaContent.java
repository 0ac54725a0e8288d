// Stand-in for the mobile ads SDK's media content of a native ad, MediaContent: its main image (may be null).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {

    Drawable getMainImage();
}
