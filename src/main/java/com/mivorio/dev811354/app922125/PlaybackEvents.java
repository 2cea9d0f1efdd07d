/*
 * Names playback states; the tests broadcast Paused by its name().
 */
package com.mivorio.dev811354.app922125;

public final class PlaybackEvents {

	public enum PlaybackState {
		Paused
	}
}
