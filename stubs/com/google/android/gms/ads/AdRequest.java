// Stand-in for Google Mobile Ads (no ad network here): no ad ever loads or shows.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
