/*
 * Callbacks for an ad's life: load, open, play, completion, reward with item name and amount,
 * close, and failure with a message.
 */
package com.myapp.sdkproxy;

public interface OnAdListener {

    public void onAdLoaded();

    public void onAdOpening();

    public void onAdStarted();

    public void onAdRewarded(String rewardItem, float rewardAmount);

    public void onAdClosed();

    public void onAdFailed(String errorMsg);

    public void onAdOpened();

    public void onAdLeavingApplication();

    public void onAdCompleted();
}
