/*
 * Implements the pay, exit, ad and exchange-code listener interfaces by appending one short string
 * per callback to events, with any code, message or JSON appended after the name, so tests compare
 * whole sequences. CopyOnWriteArrayList lets callbacks on worker threads add while the test thread
 * reads.
 */
package com.myapp.sdkproxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** Records, in order, what the SDK tells the game through its listeners. */
public class Recorder implements OnPayListener, OnExitListener, OnAdListener, OnExcodeListener {
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override public void onPaySuccess() { events.add("paySuccess"); }
    @Override public void onPayFailure(int code, String msg) { events.add("payFailure " + code + " " + msg); }
    @Override public void onPayCanceled() { events.add("payCanceled"); }

    @Override public void onExitConfirm() { events.add("exitConfirm"); }
    @Override public void onExitCancel() { events.add("exitCancel"); }

    @Override public void onAdLoaded() { events.add("loaded"); }
    @Override public void onAdOpening() { events.add("opening"); }
    @Override public void onAdStarted() { events.add("started"); }
    /**
     * Reward item and amount are dropped; only that a reward happened is recorded.
     */
    @Override public void onAdRewarded(String rewardItem, float rewardAmount) { events.add("rewarded"); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onAdFailed(String errorMsg) { events.add("failed " + errorMsg); }
    @Override public void onAdOpened() { events.add("opened"); }
    @Override public void onAdLeavingApplication() { events.add("leaving"); }
    @Override public void onAdCompleted() { events.add("completed"); }

    /**
     * Uses the JSONObject's string form, e.g. success {"gold":1000}, which is what the exchange
     * tests compare.
     */
    @Override public void onSuccess(JSONObject jo) { events.add("success " + jo); }
    @Override public void onFailure(String msg) { events.add("failure " + msg); }
    @Override public void onCanceled() { events.add("canceled"); }
}
