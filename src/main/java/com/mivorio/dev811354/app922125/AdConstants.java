package com.mivorio.dev811354.app922125;

public final class AdConstants {
	/**
	 * A helper with no ad timing. It matches no InterstitialTiming value.
	 */
	public static final int STATE_NONE = 0;
}
