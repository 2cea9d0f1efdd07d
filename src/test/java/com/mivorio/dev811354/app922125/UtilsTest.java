/*
 * Checks static helpers: colour-filter matrices, colour distance, darkness and darkening,
 * dp-to-pixel conversion, charset lookup from a connection's headers, and parcelling of AudioItem.
 * apply multiplies an Android 4×5 ColorMatrix by an opaque colour, so filter results can be
 * compared as plain RGB numbers. connection fakes a URLConnection that returns fixed header values
 * and never touches the network.
 */
package com.mivorio.dev811354.app922125;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.os.Parcel;

import java.net.URL;
import java.net.URLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/** The colour that the matrix makes of an opaque colour, as {r, g, b}. */
	private static float[] apply(ColorMatrix matrix, int color) {
		// getArray is row-major with five entries per row: multipliers for r, g, b and a, then a
		// constant offset.
		float[] m = matrix.getArray();
		// Alpha is fixed at 255 because only opaque colours are fed in.
		float[] in = {Color.red(color), Color.green(color), Color.blue(color), 255};
		float[] out = new float[3];
		// Only the red, green and blue rows are computed, so the alpha row plays no part.
		for (int row = 0; row < 3; row++) {
			out[row] = m[row * 5] * in[0] + m[row * 5 + 1] * in[1] + m[row * 5 + 2] * in[2] + m[row * 5 + 3] * in[3] + m[row * 5 + 4];
		}
		return out;
	}

	private static URLConnection connection(final String encoding, final String type) throws Exception {
		return new URLConnection(new URL("http://localhost/")) {
			// connect does nothing, so no request is ever made.
			@Override public void connect() { }
			@Override public String getContentEncoding() { return encoding; }
			@Override public String getContentType() { return type; }
		};
	}

	@Test
	public void filterMatricesByFlag() {
		// Flag 1 turns red into 153, 0, 0; 153 is 0.6 of 255.
		assertArrayEquals(new float[] {153, 0, 0}, apply(ColorMatrices.createFilterMatrix(1, 0), Color.RED), 0.01f);
		// Flag 2 turns black into 153 in every channel, so that matrix must add a constant offset
		// and not only scale.
		assertArrayEquals(new float[] {153, 153, 153}, apply(ColorMatrices.createFilterMatrix(2, 0), Color.BLACK), 0.01f);
		// Flag 4 makes the three channels equal to within half a unit.
		float[] grey = apply(ColorMatrices.createFilterMatrix(4, 0), Color.rgb(200, 40, 90));
		assertEquals(grey[0], grey[1], 0.5f);
		assertEquals(grey[1], grey[2], 0.5f);
		// Grayscale wins over sepia; a background of 0 leaves the tint out.
		assertArrayEquals(apply(ColorMatrices.createFilterMatrix(1, 0), Color.BLUE), apply(ColorMatrices.createFilterMatrix(1 | 2 | 8, 0), Color.BLUE), 0.01f);
		// Flag 8 with a white background lifts the colour to white, while with black it leaves the
		// colour as it was.
		assertArrayEquals(new float[] {255, 255, 255}, apply(ColorMatrices.createFilterMatrix(8, Color.WHITE), Color.rgb(10, 120, 30)), 0.01f);
		assertArrayEquals(new float[] {10, 120, 30}, apply(ColorMatrices.createFilterMatrix(8, Color.BLACK), Color.rgb(10, 120, 30)), 0.01f);
		// 9 is 8|1 and carries the tint bit; 7 is 1|2|4 and does not.
		assertTrue(ColorMatrices.hasTintFlag(9));
		assertFalse(ColorMatrices.hasTintFlag(7));
	}

	@Test
	public void colorRules() {
		double[] lab = {50, 2.6772, -79.7751};
		// Identical colours are at distance zero.
		assertEquals(0, ColorUtils.deltaE2000(lab, lab), 1e-9);
		// The first pair of Sharma, Wu and Dalal's CIEDE2000 test data.
		assertEquals(2.0425, ColorUtils.deltaE2000(lab, new double[] {50, 0, -82.7485}), 1e-4);
		// Grey 129 counts as dark and 130 does not, so the threshold lies between them.
		assertTrue(ColorUtils.isDarkColor(Color.rgb(129, 129, 129)));
		assertFalse(ColorUtils.isDarkColor(Color.rgb(130, 130, 130)));
		// Each channel drops to 0.8 of itself: 255 becomes 204.
		assertEquals(Color.rgb(204, 204, 204), ColorUtils.darken(Color.WHITE));
		// An input alpha of 0 still gives an opaque result, since Color.rgb has alpha 255.
		assertEquals(Color.rgb(204, 0, 0), ColorUtils.darken(Color.argb(0, 255, 0, 0)));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dpToPxRoundsAtTheDensity() {
		// hdpi scales by 1.5, so 10 dp is 15 px and 1 dp is 1.5 px, which rounds to 2.
		assertEquals(15, DensityUtils.dpToPx(RuntimeEnvironment.getApplication(), 10));
		assertEquals(2, DensityUtils.dpToPx(RuntimeEnvironment.getApplication(), 1));
	}

	@Test
	public void charsetFromContentTypeElseDefault() throws Exception {
		// A compressed response names its compression, not a charset, in Content-Encoding.
		assertEquals("UTF-8", CharsetResolver.resolveCharset(connection("gzip", "text/html; charset=UTF-8"), "ISO-8859-1"));
		// The charset parameter name is matched regardless of case.
		assertEquals("UTF-8", CharsetResolver.resolveCharset(connection(null, "text/html; Charset=UTF-8"), "ISO-8859-1"));
		// An empty charset value, no Content-Type and no connection all fall back to the given
		// default.
		assertEquals("ISO-8859-1", CharsetResolver.resolveCharset(connection(null, "text/html; charset="), "ISO-8859-1"));
		assertEquals("ISO-8859-1", CharsetResolver.resolveCharset(connection(null, null), "ISO-8859-1"));
		assertEquals("ISO-8859-1", CharsetResolver.resolveCharset(null, "ISO-8859-1"));
	}

	@Test
	public void audioItemCrossesAParcel() {
		Parcel parcel = Parcel.obtain();
		// An item read from an empty parcel writes nothing back, so dataSize stays 0 and reading
		// again from position 0 still works.
		AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
		item.writeToParcel(parcel, 0);
		assertEquals(0, parcel.dataSize());
		parcel.setDataPosition(0);
		assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
		// newArray must give an array of the requested length.
		assertEquals(3, AudioItem.CREATOR.newArray(3).length);
		parcel.recycle();
	}
}
