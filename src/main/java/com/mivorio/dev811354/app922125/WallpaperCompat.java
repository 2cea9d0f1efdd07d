package com.mivorio.dev811354.app922125;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to set a wallpaper besides the ACTION_ATTACH_DATA chooser. The fallback is the
 * system's wallpaper picker.
 */
public final class WallpaperCompat {

	/**
	 * Whether devices older than API 9 go through the chooser too. They set the wallpaper
	 * directly.
	 */
	public static boolean supportsChooser() {
		return false;
	}

	public static boolean useChooser() {
		return supportsChooser();
	}

	/**
	 * Whether an app handles ACTION_SET_WALLPAPER.
	 */
	public static boolean hasFallback() {
		MivorioApplication app = MivorioApplication.getInstance();
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
	}

	public static boolean hasCustomHandler() {
		return hasFallback();
	}

	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void openCustomHandler(Activity activity) {
		showFallback(activity);
	}
}
