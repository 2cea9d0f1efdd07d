package com.mivorio.dev811354.app922125;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded photo on its view, unless the view was recycled for another photo meanwhile: the
 * view's tag names the photo that it waits for.
 */
public final class ThumbnailCallback {
	private final ImageView view;
	private final String assetPath;

	public ThumbnailCallback(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	void onBitmapLoaded(BitmapDrawable drawable) {
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
