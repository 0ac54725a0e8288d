// Stand-in for the mobile ads SDK's public banner view AdView: a plain h_2, never loads an ad; every load reports error 3, No fill.
package com.google.android.gms.ads;

import android.content.Context;

import c.f.b.c.a.h_2;

public class AdView extends h_2 {

    public AdView(Context context) {
        super(context);
    }
}
