/*
 * Drives the eraser screen's auto and extractor tools through ScreenTest's helpers and checks the
 * results pixel by pixel on the activity's bitmap. The auto tests tap the background at (3, 3) and
 * check that the connected area clears while the square stays, that a fill is one undo step, and
 * that releasing the slider with a new threshold replaces the fill. The extractor tests lay keep
 * and remove strokes, check the split and its separate history, and check both answers of the
 * leave-mode dialog.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoExtractorTest extends ScreenTest
{
	/** The auto tool after a tap at (3, 3). */
	private static EraserActivity auto(Bitmap picture)
	{
		EraserActivity a = startEraser(picture).get();
		a.autoButton.performClick();
		tap(a);
		return a;
	}

	private static void tap(EraserActivity a)
	{
		touch(a, MotionEvent.ACTION_DOWN, 3, 3);
		touch(a, MotionEvent.ACTION_UP, 3, 3);
	}

	/** The eraser in extractor mode with a keep stroke on the square and a remove stroke beside it. */
	private static EraserActivity marked()
	{
		EraserActivity a = startEraser(picture(40, 40, Color.WHITE, Color.BLUE, 10, 30)).get();
		a.extractorButton.performClick();
		stroke(a, 15, 20, 25, 20);
		// With only a keep mark, the background corner stays opaque white, so one kind of mark
		// alone does not split the picture.
		assertEquals(Color.WHITE, a.bitmap.getPixel(36, 36));
		a.extractorRemoveButton.performClick();
		stroke(a, 3, 3, 3, 36);
		return a;
	}

	private static int alpha(EraserActivity a, int x, int y)
	{
		return Color.alpha(a.bitmap.getPixel(x, y));
	}

	private static String text(Button button)
	{
		return button.getText().toString();
	}

	@Test
	public void autoTapClearsTheConnectedBackgroundAsOneStep()
	{
		EraserActivity a = auto(picture(40, 40, Color.WHITE, Color.BLUE, 10, 30));
		assertEquals(0, alpha(a, 36, 36));
		assertEquals(Color.BLUE, a.bitmap.getPixel(20, 20));
		// A second tap on an already cleared pixel adds no step: the count is still 1 after two
		// taps.
		tap(a);
		assertEquals("1", text(a.undoButton));
	}

	@Test
	public void releasedThresholdTakesTheFillBackAndRunsItAgain()
	{
		// The background and square differ by 0x20 = 32 in each channel; the default threshold
		// stops at that edge, so (3, 36) clears while (30, 30) stays.
		EraserActivity a = auto(picture(40, 40, 0xFF404040, 0xFF606060, 20, 40));
		assertEquals(0, alpha(a, 3, 36));
		assertEquals(255, alpha(a, 30, 30));
		a.seekBar.setProgress(40);
		// setProgress does not call onStopTrackingTouch, so the release is called directly;
		// SizeSeekBarListener then reverts the last fill and fills again with threshold 40, which
		// reaches the square.
		shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
		idle();
		assertEquals(0, alpha(a, 30, 30));
		// The reverted fill and the new one together leave a single undo step.
		assertEquals("1", text(a.undoButton));
	}

	@Test
	public void extractorSplitsAlongTheMarksWithItsOwnHistory()
	{
		EraserActivity a = marked();
		assertEquals(0, alpha(a, 36, 36));
		assertEquals(Color.BLUE, a.bitmap.getPixel(20, 20));
		// Two extractor steps, one for each stroke; undoing the remove stroke brings the white
		// back.
		assertEquals("2", text(a.extractorUndoButton));
		a.extractorUndoButton.performClick();
		idle();
		assertEquals(Color.WHITE, a.bitmap.getPixel(36, 36));
		assertEquals("1 1", text(a.extractorUndoButton) + " " + text(a.extractorRedoButton));
		a.extractorRedoButton.performClick();
		idle();
		assertEquals(0, alpha(a, 36, 36));
		assertEquals("2", text(a.extractorUndoButton));
	}

	@Test
	public void leavingTheEditedExtractorAsksFirstAndTheNextEntryKeepsLaterEdits()
	{
		EraserActivity a = marked();
		a.manualButton.performClick();
		// Leaving an extractor with marks asks first; the negative answer keeps the extractor mode
		// and its button selected.
		assertEquals("Your marks will be lost.", dialogMessage());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.inExtractorMode && a.extractorButton.isSelected());
		a.manualButton.performClick();
		// The positive answer leaves the extractor but keeps the cut: the pixel stays clear, the
		// eraser history gains one step, and the extractor history keeps one entry with no redo.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.manualButton.isSelected());
		assertEquals(0, alpha(a, 36, 36));
		assertEquals("1", text(a.undoButton));
		assertEquals(1, a.extractorUndoList.size());
		assertTrue(a.extractorRedoList.isEmpty());
		// A manual stroke erases down x = 20 through the square; after returning to the extractor
		// and adding a keep stroke, (20, 20) is still clear, so re-entry starts from the edited
		// picture.
		stroke(a, 20, 12, 20, 28);
		a.extractorButton.performClick();
		stroke(a, 15, 15, 25, 15);
		assertEquals(0, alpha(a, 20, 20));
	}
}
