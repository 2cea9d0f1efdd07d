/*
 * Base for interstitial ad helpers: subclasses report availability and a timing state, and
 * showOrQueue, onAdClosed and onAdFailed decide when the caller's queued action runs relative to
 * the ad, telling AdController the interstitial is done on each path. Static members also hold
 * audio state fed by AudioServiceReceiver and persist a random interstitial event count.
 */
package com.mivorio.dev811354.app922125;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Random;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    private Runnable pendingAction;

    static boolean audioPendingReset;
    static AudioItem currentAudio;
    static Context appContext;
    static AudioServiceReceiver audioServiceReceiver;
    static LocalBroadcastManager localBroadcastManager;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a matching action whose state extra names Paused, and only while
            // audioPendingReset is set, the parcelable extra becomes currentAudio and the flag is
            // cleared, so one pause is captured per reset.
            if (intent != null && "" .equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                PlaybackEvents.PlaybackState playbackState = PlaybackEvents.PlaybackState.valueOf(state);

                switch (playbackState) {
                    case Paused:
                        if (InterstitialHelperBase.audioPendingReset) {
                            InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPendingReset = false;
                        }
                        break;
                }
            }
        }
    }

    static int generateEventCount(Context context) {
        Random rand = new Random();
        // nextInt(3) gives 0 to 2, so the count is 2, 3 or 4; it is saved before being returned.
        int eventCount = rand.nextInt(3) + 2;

        saveEventCount(context, eventCount);

        return eventCount;
    }

    static void saveEventCount(Context context, int eventCount) {
        SharedPreferences preferences = context.getSharedPreferences("com.mivorio.dev811354.app922125.interstitial", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("interstitialAdEventCount", eventCount);
        editor.apply();
    }

    protected abstract boolean canShow();

    protected abstract int getState();

    protected abstract boolean isAvailable();

    protected abstract boolean isLoading();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    /**
     * Clears the action after running it so a later callback cannot run it a second time.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected void onDismissed() {

    }

    protected final void onAdClosed() {

        if (getState() == InterstitialTiming.AFTER_CLOSE || getState() == InterstitialTiming.AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdController.onInterstitialDone();
    }

    protected final void onAdFailed() {

        if (getState() == InterstitialTiming.AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdController.onInterstitialDone();
    }

    /**
     * Stores action, then runs it at once for BEFORE_SHOW, when no ad is available, or for
     * AFTER_SHOW; otherwise it waits for onAdClosed or onAdFailed. Returns availability; this
     * method never calls showAd itself.
     */
    public final boolean showOrQueue(Runnable action) {
        pendingAction = action;

        if (getState() == InterstitialTiming.BEFORE_SHOW) {
            runPendingAction();
            AdController.onInterstitialDone();
        }

        boolean isAvailable = isAvailable();

        if (!isAvailable || (getState() == InterstitialTiming.AFTER_SHOW)) {
            runPendingAction();
            AdController.onInterstitialDone();
        }

        return isAvailable;
    }
}
