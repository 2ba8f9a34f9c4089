/*
 * Calls the native-style pixel routines of the eraser and feather screens directly on small arrays
 * and bitmaps, without starting either screen. Flood fill is checked for colour tolerance and
 * four-way connectivity, watershed for needing both a keep mark and a remove mark, and the three
 * feather passes for what each does to a tiny shape.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeRulesTest extends ScreenTest
{
	@Test
	public void floodFillClearsWithinToleranceThroughFourNeighbours()
	{
		EraserActivity a = Robolectric.buildActivity(EraserActivity.class).get();
		a.autoThreshold = 10;
		// With a tolerance of 10, in differs from the seed colour s by exactly 10 in each channel
		// and is cleared, while out differs by 11 in blue and is kept; clear has s's colour but
		// zero alpha.
		int s = 0xFF808080, in = 0xFF8A768A, out = 0xFF80808B, clear = 0x00808080;
		// Rows 2 and 3 of a picture; the seed is (1, 2). s at (0, 3) is only diagonal to it,
		// s at (4, 2) only behind a clear pixel.
		int[] px = { out, s, in, clear, s, s, out, out, out, out };
		a.nativeFloodFill(px, 1, 2, 2, 4);
		// Only the seed and its right-hand neighbour become 0; the clear pixel stops the fill, so
		// the s beyond it survives, and the diagonal s below-left is never reached.
		assertArrayEquals(new int[] { out, 0, 0, clear, s, s, out, out, out, out }, px);
	}

	@Test
	public void waterShedNeedsBothMarksAndFollowsColour()
	{
		EraserActivity a = Robolectric.buildActivity(EraserActivity.class).get();
		a.backupBitmap = picture(8, 8, Color.WHITE, Color.BLUE, 2, 6);
		a.bitmap = a.backupBitmap.copy(Bitmap.Config.ARGB_8888, true);
		a.extractorMaskBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		a.extractorMaskBitmap.setPixel(4, 4, Color.BLUE);
		// With only a blue mark the call reports false and leaves the bitmap untouched.
		assertFalse(a.runWaterShed());
		assertTrue(a.bitmap.sameAs(a.backupBitmap));
		// The remove mark is far from (7, 7), but the white runs on to it.
		a.extractorMaskBitmap.setPixel(0, 0, Color.RED);
		// Once the red mark is added at (0, 0), the white region around the blue square is cleared
		// out to (7, 7), and the square itself keeps its colour.
		assertTrue(a.runWaterShed());
		assertEquals(0, a.bitmap.getPixel(7, 7));
		assertEquals(Color.BLUE, a.bitmap.getPixel(5, 5));
	}

	@Test
	public void featherPassesWorkOnTheEdge()
	{
		FeatherActivity a = Robolectric.buildActivity(FeatherActivity.class).get();
		int p = 0xFF102030;
		// A 2 x 2 block with a one-pixel spike below it.
		int[] px = { p, p, 0, p, p, 0, 0, p, 0 };
		int[] out = new int[9];
		// The output array is reused across the three passes, so each assertion also shows that a
		// pass writes all nine entries and reads the unchanged input, which still holds the spike.
		a.nativeRemoveSpike(px, out, 3, 3);
		assertArrayEquals(new int[] { p, p, 0, p, p, 0, 0, 0, 0 }, out);
		// Clipping one pixel leaves only the top-left pixel, the one whose neighbours inside the
		// array are all set.
		a.nativeClip1Px(px, out, 3, 3);
		assertArrayEquals(new int[] { p, 0, 0, 0, 0, 0, 0, 0, 0 }, out);
		a.nativeSmooth(px, out, 3, 3);
		int c = 0x102030;
		// Smoothing keeps the colour 0x102030 and changes only alpha, giving partial values to
		// edge pixels, including the spike.
		assertArrayEquals(new int[] { p, 0xAA << 24 | c, 0, 0xD4 << 24 | c, 0x8D << 24 | c, 0, 0, 0x7F << 24 | c, 0 }, out);
	}
}
