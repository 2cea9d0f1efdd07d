package com.mivorio.dev811354.app922125;

public final class AdPlacements {

	public static final class BannerPlacement {
		/**
		 * The banner block below a screen's content.
		 */
		public static final int CONTENT = 1;
	}
}
