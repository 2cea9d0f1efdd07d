package com.mivorio.dev811354.app922125;

/**
 * When a queued action runs around an interstitial.
 */
public final class InterstitialTiming {
	public static final int BEFORE_SHOW = 1;
	public static final int AFTER_SHOW = 2;
	public static final int AFTER_CLOSE = 3;
	public static final int AFTER_CLOSE_OR_FAIL = 4;
}
