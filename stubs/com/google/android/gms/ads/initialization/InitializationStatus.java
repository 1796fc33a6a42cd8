// Stand-in for the ad SDK's InitializationStatus (not served here): handed to the listener, it holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
