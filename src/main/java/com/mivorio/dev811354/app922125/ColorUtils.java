/*
 * Holds stateless color helpers: state sets for building state lists, a CIEDE2000 difference
 * between two Lab triples, a dark-color test and an HSV darkening step.
 */
package com.mivorio.dev811354.app922125;

import android.graphics.Color;

public final class ColorUtils {

	/**
	 * A negative attribute id in a state set means that state must be absent, so this matches only
	 * views that are not enabled.
	 */
	static final int[] STATE_DISABLED = new int[] {-android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED = new int[] {android.R.attr.state_focused};
	static final int[] STATE_ACTIVATED = new int[] {android.R.attr.state_activated};
	static final int[] STATE_PRESSED = new int[] {android.R.attr.state_pressed};
	static final int[] STATE_CHECKED = new int[] {android.R.attr.state_checked};
	static final int[] STATE_SELECTED = new int[] {android.R.attr.state_selected};
	
	static final int[] STATE_PRESSED_UNFOCUSED = new int[] {-android.R.attr.state_pressed, -android.R.attr.state_focused};
	static final int[] EMPTY_STATE = new int[] {};
	
	static final int[] STATE_PRESSED_ENABLED = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
	static final int[] STATE_FOCUSED_ENABLED = new int[] {android.R.attr.state_focused, android.R.attr.state_enabled};
	static final int[] STATE_CHECKED_ENABLED = new int[] {android.R.attr.state_checked, android.R.attr.state_enabled};
	static final int[] STATE_SELECTED_ENABLED = new int[] {android.R.attr.state_selected, android.R.attr.state_enabled};
    

    /**
     * Lab1 and Lab2 are read as {L, a, b} and need at least three elements; identical inputs give
     * 0 because every difference term is then zero.
     */
    public static double deltaE2000(double[] Lab1, double[] Lab2)
    {
        double L1 = Lab1[0];
        double a1 = Lab1[1];
        double b1 = Lab1[2];
        double L2 = Lab2[0];
        double a2 = Lab2[1];
        double b2 = Lab2[2];

        double L10 = (L1 + L2) / 2.0d;

        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double C10 = (C1 + C2) / 2.0d;

        // G already includes the 1 + term, so the a axis is scaled by between 1 and 1.5: C10 of 0
        // gives 1.5, and large chroma tends toward 1.
        double G = (1.0d - Math.sqrt(Math.pow(C10, 7) / (Math.pow(C10, 7) + Math.pow(25, 7)))) / 2.0d + 1.0d;

        double a1p = a1 * G;
        double a2p = a2 * G;

        double c1p = Math.sqrt(a1p * a1p + b1 * b1);
        double c2p = Math.sqrt(a2p * a2p + b2 * b2);

        double c10p = (c1p + c2p) / 2.0d;

        double h1p = Math.atan2(b1, a1p);
        if (h1p < 0)
            h1p += 2.0d * Math.PI;

        double h2p = Math.atan2(b2, a2p);
        if (h2p < 0)
            h2p += 2.0d * Math.PI;

        double h10p = (h1p + h2p);
        // Hues more than π apart are averaged across the 0/2π seam: h1p 0.1 and h2p 6.0 give (6.1
        // + 2π)/2 ≈ 6.19.
        if (Math.abs(h1p - h2p) > Math.PI)
            h10p += 2.0d * Math.PI;
        h10p /= 2.0d;

        double T = 1.0f - 0.17d * Math.cos(h10p - (Math.PI / 6.0d)) + 0.24d * Math.cos(2.0d * h10p) + 0.32d * Math.cos(3.0d * h10p + (Math.PI / 30.0d)) - 0.20d * Math.cos(4.0f * h10p - (63.0d * Math.PI / 180.0d));

        double dh10p = 0.0d;
        // dh10p is the signed shortest turn from h1p to h2p: h1p 6.0 and h2p 0.1 take the middle
        // branch, 0.1 − 6.0 + 2π ≈ 0.38.
        if (Math.abs(h1p - h2p) <= Math.PI)
            dh10p = h2p - h1p;
        else if (h2p <= h1p)
            dh10p = h2p - h1p + 2.0d * Math.PI;
        else
            dh10p = h2p - h1p - 2.0d * Math.PI;

        double dL = L2 - L1;
        double dC = c2p - c1p;
        double dH = 2.0d * Math.sqrt(c1p * c2p) * Math.sin(dh10p / 2.0d);

        double SL = 1.0 + 0.015 * ((L10 - 50.0d) * (L10 - 50.0d)) / Math.sqrt(20.0 + (L10 - 50.0d) * (L10 - 50.0d));
        double SC = 1.0 + 0.045 * c10p;
        double SH = 1.0 + 0.015 * c10p * T;

        double RT = -2.0d * Math.sqrt(Math.pow(c10p, 7.0) / (Math.pow(c10p, 7.0) + Math.pow(25.0, 7.0))) * Math.sin(2.0d * (Math.PI / 6.0d) * Math.exp(-((((180.0d * h10p / Math.PI) - 275.0d) / 25.0d) * (((180.0d * h10p / Math.PI) - 275.0d) / 25.0d))));

        double l = dL / (SL * 1.0d);
        double c = dC / (SC * 1.0d);
        double h = dH / (SH * 1.0d);
        return Math.sqrt(l * l + c * c + h * h + RT * c * h);
    }

    public static boolean isDarkColor(int color) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// Brightness is compared squared to avoid a square root; the weights sum to 1, so grey 128
		// gives 16384 < 16900 and counts as dark, while grey 130 does not.
		int y = (int)(0.241*r*r + 0.691*g*g + 0.068*b*b);
		return y<130*130;
	}
    
	public static int darken(int c) {
		float[] hsv=new float[3];
		Color.colorToHSV(c, hsv);
		// Only the value drops by 20%; HSVToColor sets alpha to 255, so a translucent input comes
		// back opaque.
		hsv[2]*=0.8f;
		return Color.HSVToColor(hsv);
	}	
}
