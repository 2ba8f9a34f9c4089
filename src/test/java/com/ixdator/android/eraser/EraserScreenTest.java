/*
 * Drives the eraser screen under Robolectric on a 40 x 40 white picture with a blue square,
 * checking pixels on the activity's bitmap and the undo and redo labels, which show a count once
 * there is history and the plain word when there is none. Tests cover manual erase and repair with
 * undo and redo and the dropping of redo files, history trimming and reading evicted states back
 * from files, pan and pinch zoom and a stroke cancelled by a second finger, the back dialog, help,
 * Done and the background toggle, and what survives recreation.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.omni.photo.background.cut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EraserScreenTest extends ScreenTest
{
	private static EraserActivity start()
	{
		return startEraser(picture(40, 40, Color.WHITE, Color.BLUE, 10, 30)).get();
	}

	private static String history(EraserActivity a)
	{
		return a.undoButton.getText() + "/" + a.redoButton.getText();
	}

	private static int alpha(EraserActivity a, int x, int y)
	{
		return Color.alpha(a.bitmap.getPixel(x, y));
	}

	private static void fingers(EraserActivity a, int action, float... xy)
	{
		// xy holds an x, y pair per pointer, and each pointer's id is its index.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < props.length; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		a.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Idling after each event lets any task the event started finish before the asserts.
		idle();
	}

	@Test
	public void manualErasesRepairRestoresAndUndoRedoFollow()
	{
		EraserActivity a = start();
		assertEquals("Undo/Redo", history(a));
		a.seekBar.setProgress(7);
		assertEquals(" 7", a.seekBarValue.getText().toString());
		// The cursor radius in image px times the shorter view side over 40 converts it to view
		// px, which must equal half the width in dips times the density, e.g. 3.5 for width 7 at
		// density 1.
		assertEquals(7 * a.getResources().getDisplayMetrics().density / 2, a.imageView.getCursorRadiusOnImage() * Math.min(a.imageView.getWidth(), a.imageView.getHeight()) / 40, 1e-3);
		stroke(a, 3, 3, 3, 36);
		assertEquals(0, alpha(a, 3, 20));
		assertEquals(255, alpha(a, 8, 20));
		assertEquals("1/Redo", history(a));

		a.repairButton.performClick();
		stroke(a, 3, 18, 3, 22);
		// Repair brings back the original white only along y 18..22, so y = 30 stays erased.
		assertEquals(Color.WHITE, a.bitmap.getPixel(3, 20));
		assertEquals(0, alpha(a, 3, 30));
		assertEquals("2/Redo", history(a));

		a.undoButton.performClick();
		assertEquals(0, alpha(a, 3, 20));
		assertEquals("1/1", history(a));
		a.redoButton.performClick();
		assertEquals(255, alpha(a, 3, 20));
		assertEquals("2/Redo", history(a));

		a.undoButton.performClick();
		// redoList holds state ids, with the newest redo state at index 0.
		String dropped = (String) a.redoList.get(0);
		// A new stroke after an undo empties the redo list through
		// SaveEraserStateTask.trimHistory, whose DiscardCacheTask deletes the dropped state's
		// file, and the undo count is 2 again.
		stroke(a, 36, 3, 36, 36);
		assertEquals("2/Redo", history(a));
		assertFalse(a.redoButton.isEnabled());
		assertFalse(BitmapFileStore.getCacheFile(a, dropped).exists());
	}

	@Test
	public void historyIsTrimmedAndEvictedStatesAreReadBack()
	{
		EraserActivity a = start();
		// The list starts with one entry for the unedited picture, so four strokes make five
		// entries; trimming to 3 drops the two at the end, one of which is that starting entry.
		a.maxHistorySize = 3;
		String oldest = (String) a.undoList.get(0);
		for (int x = 2; x < 10; x += 2)
		{
			stroke(a, x, 0, x, 39);
		}
		assertEquals(3, a.undoList.size());
		assertFalse(BitmapFileStore.getCacheFile(a, oldest).exists());

		// With the memory cache empty, undo has to read the state from its file; idle lets that
		// background read and the list move finish.
		a.bitmapCache.evictAll();
		a.undoButton.performClick();
		idle();
		assertEquals("1/1", history(a));
		// Undo returns to the state before the x = 8 stroke: x = 8 is opaque again while x = 6
		// stays erased.
		assertEquals(255, alpha(a, 8, 20));
		assertEquals(0, alpha(a, 6, 20));
		// Redo is also read back from its file, moving the state back to the undo list.
		a.bitmapCache.evictAll();
		a.redoButton.performClick();
		idle();
		assertEquals("2/Redo", history(a));
		assertEquals(0, alpha(a, 8, 20));
	}

	@Test
	public void zoomPansAndPinchesAndASecondFingerEarlyCancelsAStroke()
	{
		EraserActivity a = start();
		// A single-finger down erases at once; a second finger arriving takes that stroke back,
		// leaving pixel and history unchanged.
		touch(a, MotionEvent.ACTION_DOWN, 3, 20);
		assertEquals(0, alpha(a, 3, 20));
		// The action packs pointer index 1 into the bits above ACTION_POINTER_INDEX_SHIFT.
		fingers(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 100, 100);
		assertEquals(255, alpha(a, 3, 20));
		assertEquals("Undo/Redo", history(a));
		fingers(a, MotionEvent.ACTION_UP, 10, 10);

		a.zoomButton.performClick();
		// Zoom mode starts showing the whole 40 x 40 picture.
		assertEquals(new Rect(0, 0, 40, 40), a.imageView.getVisibleRectOnImage());
		fingers(a, MotionEvent.ACTION_DOWN, 200, 100);
		fingers(a, MotionEvent.ACTION_MOVE, 120, 100);
		fingers(a, MotionEvent.ACTION_UP, 120, 100);
		Rect panned = a.imageView.getVisibleRectOnImage();
		assertTrue(panned.left > 0 && panned.right == 40);
		fingers(a, MotionEvent.ACTION_DOWN, 100, 100);
		fingers(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
		// The two fingers spread from 40 to 120 px apart, so the visible part of the picture
		// narrows.
		fingers(a, MotionEvent.ACTION_MOVE, 60, 100, 180, 100);
		Rect zoomed = a.imageView.getVisibleRectOnImage();
		assertTrue(zoomed.width() < panned.width());
		// Pan and pinch leave the picture's pixels untouched.
		assertEquals(255, alpha(a, 3, 20));
	}

	@Test
	public void backAsksBeforeStoppingHelpExplainsDoneOpensFeatherBackgroundFlips()
	{
		EraserActivity a = start();
		a.titleAndBackButton.performClick();
		assertEquals(a.getString(R.string.dialog_message_stop_editing), dialogMessage());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(a.isFinishing());
		// The back key leads to the same dialog, and its positive button finishes the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());

		a.findViewById(R.id.eraserHelpButton).performClick();
		assertEquals(a.getString(R.string.eraser_help), dialogMessage());

		stroke(a, 3, 3, 3, 36);
		// Done saves the result under ERASER_RESULT_ID and starts FeatherActivity; the saved file
		// keeps the erased pixel transparent.
		a.doneButton.performClick();
		Intent feather = nextStarted();
		assertEquals(FeatherActivity.class.getName(), feather.getComponent().getClassName());
		File result = BitmapFileStore.getCacheFile(a, BitmapFileStore.ERASER_RESULT_ID);
		assertEquals(0, Color.alpha(BitmapFileStore.loadBitmap(result).getPixel(3, 20)));

		int bright = shadowOf(a.frameLayout.getBackground()).getCreatedFromResId();
		// The background starts bright, and one click switches it to the dark drawable.
		a.backgroundColorButton.performClick();
		assertEquals(R.drawable.background_bright, bright);
		assertEquals(R.drawable.background_dark, shadowOf(a.frameLayout.getBackground()).getCreatedFromResId());
	}

	@Test
	public void recreationBringsBackHistorySizesBackgroundToolAndPicture()
	{
		ActivityController<EraserActivity> controller = startEraser(picture(40, 40, Color.WHITE, Color.BLUE, 10, 30));
		EraserActivity a = controller.get();
		stroke(a, 3, 3, 3, 36);
		a.repairButton.performClick();
		a.seekBar.setProgress(20);
		a.backgroundColorButton.performClick();
		// recreate destroys the activity and builds a new one; idle lets anything the new instance
		// posts finish before it is checked.
		controller.recreate();
		idle();
		EraserActivity b = controller.get();
		assertNotEquals(a, b);
		assertEquals(a.undoList, b.undoList);
		assertEquals("1/Redo", history(b));
		assertTrue(b.repairButton.isSelected());
		assertEquals(20, b.seekBar.getProgress());
		assertFalse(b.brightBackground);
		assertEquals(0, alpha(b, 3, 20));
		// The edited picture returns with its erased pixel, while originalBitmap stays opaque
		// there.
		assertEquals(255, Color.alpha(b.originalBitmap.getPixel(3, 20)));
	}
}
