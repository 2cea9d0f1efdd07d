package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the assets on a background thread and keeps the decoded ones in a memory
 * cache.
 */
public final class PhotoLoader {
	private static PhotoLoader instance;

	private final AssetManager assets;
	private final Resources resources;
	// One decoding thread serves every loader.
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return value.getBitmap().getByteCount();
		}
	};

	private PhotoLoader(Context context) {
		assets = context.getAssets();
		resources = context.getResources();
	}

	/**
	 * The loader shared by the thumbnail grids.
	 */
	public static synchronized PhotoLoader getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoLoader(context.getApplicationContext());
		}
		return instance;
	}

	public static PhotoLoader create(Context context) {
		return new PhotoLoader(context.getApplicationContext());
	}

	/**
	 * Returns the cached photo, or null after starting to decode it. The callback then gets the
	 * photo on the main thread, unless it cannot be decoded.
	 */
	public BitmapDrawable getBitmap(final String assetPath, final ThumbnailCallback callback) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				if (drawable != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cache.put(assetPath, drawable);
							callback.onBitmapLoaded(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		try (InputStream in = assets.open(assetPath)) {
			return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			return null;
		}
	}
}
