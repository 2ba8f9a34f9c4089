package com.ixdator.android.eraser;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/*
 * What the screen tests share: tasks run their background part inline, the cache dir has room.
 */
public abstract class ScreenTest
{
	@Before
	public void prepare()
	{
		// AsyncTask background work runs on the calling thread, so a later idle() delivers its
		// result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// 1 GiB is enough for every check. Tests that need little room register a smaller value
		// after this.
		AppStart.registerFreeSpace(1L << 30);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted()
	{
		return shadowOf(app()).getNextStartedActivity();
	}

	static AlertDialog dialog()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String dialogMessage()
	{
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * A w x h picture of the given colour with a square of another colour at [from, to).
	 */
	static Bitmap picture(int w, int h, int color, int squareColor, int from, int to)
	{
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// drawRect excludes the right and bottom edges, so the square covers pixels from to to - 1
		// on both axes.
		new Canvas(bitmap).drawRect(from, from, to, to, paint(squareColor));
		return bitmap;
	}

	static Paint paint(int color)
	{
		Paint paint = new Paint();
		paint.setColor(color);
		return paint;
	}

	/**
	 * Writes the picture as the crop result and starts the eraser screen on it, loaded, with the
	 * cursor right under the finger.
	 */
	static ActivityController<EraserActivity> startEraser(Bitmap picture)
	{
		BitmapFileStore.saveBitmap(picture, BitmapFileStore.getCacheFile(app(), BitmapFileStore.CROP_RESULT_ID));
		ActivityController<EraserActivity> controller = Robolectric.buildActivity(EraserActivity.class).setup();
		idle();
		controller.get().offsetSeekBar.setProgress(0);
		return controller;
	}

	/**
	 * A one-finger touch on the eraser picture at picture point (x, y).
	 */
	static void touch(EraserActivity activity, int action, double x, double y)
	{
		View view = activity.imageView;
		// The picture is fitted by the smaller ratio and centred. For example, a 400 x 200 view
		// with a 20 x 20 picture gives scale 10 and x offset 100, so picture x 5 lands at 155.
		double scale = Math.min((double) view.getWidth() / activity.bitmap.getWidth(),
				(double) view.getHeight() / activity.bitmap.getHeight());
		// Adding 0.5 aims at the pixel centre, so rounding cannot land on a neighbour.
		float vx = (float) ((view.getWidth() - activity.bitmap.getWidth() * scale) / 2 + (x + 0.5) * scale);
		float vy = (float) ((view.getHeight() - activity.bitmap.getHeight() * scale) / 2 + (y + 0.5) * scale);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, vx, vy, 0));
		idle();
	}

	static void stroke(EraserActivity activity, double x1, double y1, double x2, double y2)
	{
		touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
		touch(activity, MotionEvent.ACTION_MOVE, x2, y2);
		touch(activity, MotionEvent.ACTION_UP, x2, y2);
	}

	/**
	 * Waits for work that a plain thread hands to the main looper.
	 */
	static void await(BooleanSupplier done) throws InterruptedException
	{
		// This waits at most 500 x 10 ms, about 5 s, idling each round so posted work runs. The
		// assert turns a timeout into a failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
