// Stand-in for the IronSource banner callbacks that the stand-in network delivers.
package com.ironsource.mediationsdk.sdk;

public interface BannerListener {
    void onBannerAdLoaded();
}
