// Stand-in for the ad SDK's AdSize: a banner's height in dp.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Fixed at 50 dp here, unlike the real smart banner, whose height depends on the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
