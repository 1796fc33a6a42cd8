// Stand-in for the ad SDK's AdRequest (not served here): built and handed to AdView, it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
