package com.mivorio.dev811354.app922125;

public final class ResourceIds {

	public static final class StyleableAttrs {
		/**
		 * Index 0 the adjust flag mask, 1 heightRatio, 2 the ancestor id, 3 widthRatio.
		 */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
