// Stand-in for the mobile ads SDK's load error LoadAdError: only used as a listener parameter type.
package com.google.android.gms.ads;

public class LoadAdError {
}
