package com.mivorio.dev811354.app922125;

import android.graphics.Color;
import android.graphics.ColorMatrix;

public final class ColorMatrices {

	private static ColorMatrix defaultGrayscaleMatrix() {
		ColorMatrix grey = new ColorMatrix();

		// Scale each channel using a value of 0 to 1;
		// A value of 1 means 100% of the original color
		grey.setScale(
			.6f, // Red
			.6f, // Green
			.6f, // Blue
			1f);	// Alpha
		return grey;
	}
	
	/**
	 * Each channel keeps 40% and gains 153, so black becomes (153,153,153) and white stays 255
	 * (0.4*255+153).
	 */
	private static ColorMatrix sepiaMatrix() {
		// Sepia
		float mat[] =
			{
				.4f, 0, 0, 0, 153,
				0, .4f, 0, 0, 153,
				0, 0, .4f, 0, 153,
				0, 0, 0, 1, 0
			};
		return new ColorMatrix(mat);
	}

	// Flag bits: 1 grayscale, 2 sepia, 4 desaturate, 8 tint to background
	public static ColorMatrix createFilterMatrix(int flags, int bgColor) {
		boolean toGrayscale = (flags & 1) != 0;
		boolean toSepia = (flags & 2) != 0;
		boolean desaturate = (flags & 4) != 0;
		boolean tintToBg = (flags & 8) != 0;
		ColorMatrix res = new ColorMatrix();
		if (desaturate) {
			res.setSaturation(0);
		}
		if (toGrayscale) {
			ColorMatrix grey = defaultGrayscaleMatrix();
			res.postConcat(grey);
		}
		else if (toSepia) {
			ColorMatrix sepia = sepiaMatrix();
			res.postConcat(sepia);
		}
		// A bgColor of 0 skips the tint even with flag 8 set.
		if (tintToBg && bgColor != 0) {
			res.postConcat(tintMatrix(bgColor));
		}
		
		return res;
	}
	
	public static boolean hasTintFlag(int flags) {
		return (flags & 8) != 0;
	}
	
	private static ColorMatrix tintMatrix(int color) {
		float r = Color.red(color);
		float g = Color.green(color);
		float b = Color.blue(color);
		float a = Color.alpha(color);
		
		// Scales the source by the inverted luminance of the color and adds the color itself
		float dr = r / 255f;
		float dg = g / 255f;
		float db = b / 255f;
		// grayness is 1 minus the luminance of the color. A white background gives 0 and s=1, so
		// every pixel becomes white. A black background gives 1 and zero offsets, so the source is
		// unchanged.
		float grayness = 1f - (0.2126f*dr + 0.7152f*dg + 0.0722f*db);
		float k = 0.5f;
		
		float s = 1f - k*grayness;
		
		float mat[] =
		{
			grayness, 0, 0, 0, r * s,
			0, grayness, 0, 0, g * s,
			0, 0, grayness, 0, b * s,
			0, 0, 0, 1, 0
		};

		return new ColorMatrix(mat);
	}
}
