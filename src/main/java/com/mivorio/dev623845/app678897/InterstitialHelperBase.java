/*
 * Holds a caller's action and runs it around an interstitial ad. showAdThen stores the action, and
 * getState, compared with ActionTiming constants, decides whether it runs at once, after the show
 * attempt, or from onAdDismissed or onAdFailed, which subclasses can call from their ad callbacks.
 * runPendingAction clears the action after running it, so each stored action runs at most once.
 * Static fields keep audio state that AudioServiceReceiver fills in when a paused state arrives.
 */
package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
	/**
	 * Overwritten by each showAdThen call, so an action still waiting on a dismissal is replaced
	 * by the next one.
	 */
	private Runnable pendingAction;

	boolean adsAllowed = true;
	
	private void runPendingAction() {
		if (pendingAction != null) {
	        pendingAction.run();
	        pendingAction = null;
		}
	}
	
	protected abstract boolean canShow();
	
	protected abstract void loadAd();
	
	protected abstract int getState();
	
	protected abstract boolean isLoaded();
	
	protected abstract boolean isReady();
	
	protected abstract boolean showAd(Activity activity);
	
	public String getPlacementId() {
		return "developer_forgot_about_this_one";
	}
	
	// The state decides whether the pending action runs before the ad, right after it, or on its callbacks
	public final boolean showAdThen(Runnable action) {
		pendingAction = action;
		if (getState() == ActionTiming.IMMEDIATE) {
			runPendingAction();

			AdManager.update();
		}

		// If no ad can show, the action runs now so the caller is not left waiting. After an
		// IMMEDIATE run the action is already null, so the second call does nothing.
		boolean adCanShow = canShow();

		if (!adCanShow || getState() == ActionTiming.AFTER_SHOW) {
			runPendingAction();

			AdManager.update();
		}
		
		// Reports only whether an ad could show; the action may already have run.
		return adCanShow;
	}
	
	protected final void onAdFailed() {
		if (getState() == ActionTiming.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}

		AdManager.update();
	}
	
	protected final void onAdDismissed() {
		if (getState() == ActionTiming.ON_DISMISS || getState() == ActionTiming.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}

		AdManager.update();
	}

	/**
	 * While this is set, the receiver stores the next paused item and then clears the flag, so one
	 * item is captured per arming.
	 */
	static boolean awaitingAudioItem;
	static AudioItem lastAudioItem;
	static Context appContext;
	static LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String state = intent.getStringExtra("");
				// Only the Paused state is acted on; other states leave the switch without
				// changes.
				switch (AudioPlayback.State.valueOf(state)) {
					case Paused:
						if (awaitingAudioItem) {
							lastAudioItem = intent.getParcelableExtra("");
							awaitingAudioItem = false;
						}
						break;
				}
			}
		}
	}

}
