// Stand-in for the ad SDK's AdMob adapter: only the key under which network extras are added.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
