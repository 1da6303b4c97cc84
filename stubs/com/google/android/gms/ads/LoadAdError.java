// Stand-in for Google Mobile Ads (no ad network here): no ad ever loads or shows.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
