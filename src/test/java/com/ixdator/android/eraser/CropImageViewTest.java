/*
 * Tests CropImageView without an activity on a 100 x 50 picture whose pixel colour encodes its own
 * coordinates, so the crop's top-left pixel tells where the crop starts. Drags are sent as down,
 * move and up events, and each check reads the cropped bitmap's size and origin. The tests cover
 * corner resizing, clamped moves, the 16-pixel minimum, a disabled view and a pixel budget that
 * shrinks the result while keeping its shape.
 */
package com.ixdator.android.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest
{
	CropImageView view;
	Bitmap pic;

	@Before
	public void setUp()
	{
		// 100 x 50 picture, pixel (x, y) = rgb(x, y, 0); in a 400 x 400 view it is drawn 4x at y 100..300.
		pic = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 50; y++)
		{
			for (int x = 0; x < 100; x++)
			{
				pic.setPixel(x, y, Color.rgb(x, y, 0));
			}
		}
		view = new CropImageView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 400, 400);
		// A budget of 1,000,000 pixels is far above 100 x 50 = 5000, so the crop comes back at
		// full resolution.
		view.setImageBitmap(pic, 1000000);
	}

	boolean drag(float x0, float y0, float x1, float y1)
	{
		// Only the down event's result is returned; it shows whether the view took the gesture at
		// all.
		boolean down = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
		return down;
	}

	void assertCrop(int w, int h, int x, int y)
	{
		Bitmap c = view.getCroppedBitmap();
		assertEquals(w, c.getWidth());
		assertEquals(h, c.getHeight());
		assertEquals(Color.rgb(x, y, 0), c.getPixel(0, 0));
	}

	@Test
	public void cornerResizesAndInsideDragMovesClamped()
	{
		assertCrop(100, 50, 0, 0);
		// Dragging the bottom-right corner from (400, 300) to (200, 200) leaves 200 x 100 view px,
		// which at scale 4 is 50 x 25.
		assertTrue(drag(400, 300, 200, 200));
		assertCrop(50, 25, 0, 0);
		// Far right and 10 picture px down: stops at the right edge.
		assertTrue(drag(100, 150, 900, 190));
		// The 800 px move would be 200 picture px; x stops at 100 - 50 = 50, while the 40 px drop
		// gives y = 10.
		assertCrop(50, 25, 50, 10);
		// Top-left corner inward, then a move past the bottom edge.
		assertTrue(drag(200, 140, 240, 160));
		// The top-left corner sits at view (200, 140); moving it by (40, 20), that is (10, 5) in
		// picture px, gives origin (60, 15) and size 40 x 20.
		assertCrop(40, 20, 60, 15);
		// Starting inside the crop, -20 px across gives x 55, and +200 px down would be y 65 but
		// stops at 50 - 20 = 30.
		drag(300, 200, 280, 400);
		assertCrop(40, 20, 55, 30);
		// Bottom-right corner past the top-left one: minimum size 16.
		drag(380, 300, 0, 100);
		// The corner at view (380, 300) crosses the top-left one; the size floors at 16 x 16 and
		// the origin stays at (55, 30).
		assertCrop(16, 16, 55, 30);
	}

	@Test
	public void disabledViewIgnoresTouches()
	{
		view.setEnabled(false);
		assertFalse(drag(400, 300, 200, 200));
		// onTouchEvent itself also refuses the down event, not only dispatch.
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0)));
		assertCrop(100, 50, 0, 0);
	}

	@Test
	public void croppedBitmapKeepsTheBudget()
	{
		view.setImageBitmap(pic, 200);
		Bitmap c = view.getCroppedBitmap();
		int w = c.getWidth(), h = c.getHeight();
		// Any size from 180 to 200 pixels at about 2:1 passes, e.g. 20 x 10 = 200.
		assertTrue(w * h <= 200 && w * h >= 180);
		assertTrue(Math.abs(w - 2 * h) <= 1);
	}
}
