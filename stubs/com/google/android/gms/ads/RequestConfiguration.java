// Stand-in for Google Mobile Ads (no ad network here): no ad ever loads or shows.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
