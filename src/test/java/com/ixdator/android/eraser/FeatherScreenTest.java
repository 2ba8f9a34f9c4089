/*
 * Checks the feathering screen against a fixed picture: a clear 20 x 20 bitmap with an opaque red
 * square over [5, 15), saved as the eraser result before the activity starts. Each test reads
 * alpha values along row 10 across the square's left edge to see how far each smoothing level eats
 * into it. The controller is kept so that one test can recreate the activity, after which the
 * field a must point at the new instance.
 */
package com.ixdator.android.eraser;

import android.graphics.Color;
import android.os.Environment;

import com.omni.photo.background.cut.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeatherScreenTest extends ScreenTest
{
	private ActivityController<FeatherActivity> controller;
	private FeatherActivity a;

	/** The eraser left a clear 20 x 20 picture with an opaque square at [5, 15). */
	@Before
	public void start()
	{
		// The result file must exist before setup, since the screen loads it while starting;
		// idle() then lets that load finish before any test reads resultBitmap.
		BitmapFileStore.saveBitmap(picture(20, 20, 0, Color.RED, 5, 15),
				BitmapFileStore.getCacheFile(app(), BitmapFileStore.ERASER_RESULT_ID));
		controller = Robolectric.buildActivity(FeatherActivity.class).setup();
		idle();
		a = controller.get();
	}

	private int alpha(int x, int y)
	{
		return Color.alpha(a.resultBitmap.getPixel(x, y));
	}

	private void click(int id)
	{
		a.findViewById(id).performClick();
		idle();
	}

	@Test
	public void loadShowsLevelOneSmoothing()
	{
		for (int i = 0; i < 6; i++)
		{
			// Of the six smoothing buttons, only level 1 is selected after loading.
			assertEquals(i == 1, a.smoothButtons[i].isSelected());
		}
		// At level 1 only the outermost column of the square (x = 5) turns partly transparent, and
		// the next column stays fully opaque.
		assertTrue(alpha(5, 10) > 0 && alpha(5, 10) < 255);
		assertEquals(255, alpha(6, 10));
	}

	@Test
	public void levelZeroKeepsTheSourceAndHigherLevelsEatTheEdge()
	{
		// No idle() follows these clicks, so the assertions rely on resultBitmap being updated by
		// the time performClick returns.
		a.smoothButtons[0].performClick();
		assertTrue(a.resultBitmap.sameAs(a.sourceBitmap));
		// Level 3 clears column 6, leaves column 7 partly transparent and keeps column 8 opaque,
		// two columns deeper than level 1.
		a.smoothButtons[3].performClick();
		assertEquals(0, alpha(6, 10));
		assertTrue(alpha(7, 10) < 255);
		assertEquals(255, alpha(8, 10));
	}

	@Test
	public void backHelpAndBackground()
	{
		// One click on the background button is enough to make isBright true.
		click(R.id.featherBackgroundColorButton);
		assertTrue(a.isBright);
		click(R.id.featherHelpButton);
		assertEquals(a.getString(R.string.feather_help), dialogMessage());
		click(R.id.featherTitleAndBackButton);
		assertTrue(a.isFinishing());
	}

	@Test
	public void doneSavesAPngAndSaysWhere()
	{
		click(R.id.featherDoneButton);
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				a.getString(R.string.app_name)).listFiles();
		// Exactly one file appears in the app's folder under the public Pictures directory.
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".png"));
		assertEquals(a.getString(R.string.saved_to) + " " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
		// The saved file keeps the smoothed alpha of the edge pixel, so what is written is the
		// feathered result rather than the source.
		assertEquals(alpha(5, 10), Color.alpha(BitmapFileStore.loadBitmap(files[0]).getPixel(5, 10)));
	}

	@Test
	public void recreationKeepsLevelAndBackground()
	{
		a.smoothButtons[3].performClick();
		click(R.id.featherBackgroundColorButton);
		// After recreation the new activity must be read from the controller, and idle() lets it
		// reload before the checks.
		a = controller.recreate().get();
		idle();
		assertTrue(a.smoothButtons[3].isSelected() && a.isBright);
		// The level is restored and also reapplied, since column 6 is again clear.
		assertEquals(0, alpha(6, 10));
	}
}
