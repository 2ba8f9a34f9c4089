package com.ixdator.android.eraser;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EraserScreenTest extends ScreenTest
{
	@Test
	public void manualStrokeClearsUnderTheBrush()
	{
		EraserActivity activity = startEraser(picture(40, 40, Color.WHITE, Color.BLUE, 10, 30)).get();
		assertEquals(Color.WHITE, activity.bitmap.getPixel(3, 20));
		stroke(activity, 3, 3, 3, 36);
		assertEquals(0, Color.alpha(activity.bitmap.getPixel(3, 20)));
		assertEquals("1", activity.undoButton.getText().toString());
	}
}
