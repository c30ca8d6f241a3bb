// Stand-in for the ad controller (ads are not rebuilt here): shows no ad, only counts asks.
package com.melverio.fruit;

import android.app.Activity;

public class AdController {
    public static final AdController INSTANCE = new AdController();

    public int interstitialAsks;

    public static void loadAd(Activity activity) {
    }

    public void loadInterstitial(Activity activity) {
    }

    public void showInterstitial() {
        interstitialAsks++;
    }

    public void stoplInterstitial() {
    }
}
