package com.mivorio.dev811354.app922125;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceFlags {

	/**
	 * A chooser that shares the app's name and its store link as text.
	 */
	public static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + context.getPackageName());
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}

	/**
	 * True where the device does not support wallpapers, or the user may not set one.
	 */
	public static boolean isWallpaperDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
			return true;
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
	}
}
