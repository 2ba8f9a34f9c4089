/*
 * Runs CropActivity under Robolectric on a picture file given as the intent's data URI. The helper
 * checks that Done starts disabled and becomes usable only after the first window focus and an
 * idle looper. Tests follow Done through the cropped file in the cache store into a new eraser
 * screen, cover the help dialog, the back button's exit animation and the back key, and show that
 * a file that is not a picture closes the screen with a toast.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;

import com.omni.photo.background.cut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest extends ScreenTest
{
	/**
	 * Starts the crop screen on the file as the title screen hands it on, up to its first focus.
	 */
	private static CropActivity crop(File file)
	{
		Intent intent = new Intent(app(), CropActivity.class).setData(Uri.fromFile(file));
		CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
		assertFalse(activity.doneButton.isEnabled());
		// Loading waits for the first window focus; idle then lets any work it posted finish
		// before the screen is checked.
		activity.onWindowFocusChanged(true);
		idle();
		return activity;
	}

	@Test
	public void pictureLoadsAndDoneHandsTheFramedPartToTheEraser() throws Exception
	{
		File file = new File(app().getFilesDir(), "picked.png");
		Bitmap picked = picture(600, 400, Color.WHITE, Color.RED, 100, 300);
		BitmapFileStore.saveBitmap(picked, file);
		CropActivity activity = crop(file);
		assertTrue(activity.doneButton.isEnabled() && activity.cropImageView.isEnabled());

		activity.doneButton.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(EraserActivity.class.getName(), nextStarted().getComponent().getClassName());
		Bitmap cropped = BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(activity, BitmapFileStore.CROP_RESULT_ID));
		// The crop stays within computeCropSize's pixel budget, the same value MainResumeTask
		// multiplies by 4 * 16 for its storage check.
		assertTrue(cropped.getWidth() * cropped.getHeight() <= CropActivity.computeCropSize(activity));
		// The 600 x 400 picture is 3:2, so 3h matches 2w within 3, e.g. 300 x 200 gives 600 on
		// both sides.
		assertEquals(3 * cropped.getHeight(), 2 * cropped.getWidth(), 3);
		// A full-frame crop keeps proportions, so a third across and half down falls in the red
		// area and the corner in the white.
		assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() / 3, cropped.getHeight() / 2));
		assertEquals(Color.WHITE, cropped.getPixel(2, 2));

		EraserActivity eraser = startEraser(cropped).get();
		// sameAs compares pixels, so the eraser starts from exactly the cropped picture.
		assertTrue(eraser.bitmap.sameAs(cropped));
	}

	@Test
	public void backButtonBackKeyAndHelp() throws Exception
	{
		File file = new File(app().getFilesDir(), "picked.png");
		BitmapFileStore.saveBitmap(picture(60, 40, Color.WHITE, Color.RED, 10, 30), file);
		CropActivity activity = crop(file);
		activity.helpButton.performClick();
		assertEquals(app().getString(R.string.crop_help), dialogMessage());
		activity.titleBackButton.performClick();
		assertTrue(activity.isFinishing());
		// The title back button finishes with the close_exit transition.
		assertEquals(R.anim.close_exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

		activity = crop(file);
		// onKeyDown returns true, showing the screen handles back itself.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFileThatIsNoPictureClosesTheScreen() throws Exception
	{
		File file = new File(app().getFilesDir(), "notes.txt");
		try (FileWriter writer = new FileWriter(file))
		{
			writer.write("not a picture");
		}
		CropActivity activity = crop(file);
		// A file that fails to decode finishes the screen with the not_a_picture toast instead of
		// enabling Done.
		assertTrue(activity.isFinishing());
		assertEquals(app().getString(R.string.not_a_picture), ShadowToast.getTextOfLatestToast());
	}
}
