package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * The auto tool: fills from the cursor in the w x h region at (left, top) of the bitmap, then
 * saves the result as one undo step.
 */
final class FloodFillTask extends AsyncTask<Void, Void, int[]>
{

	private final EraserActivity activity;
	private final int w;
	private final int startY;
	private final int top;
	private final int startX;
	private final int left;
	private final int h;

	FloodFillTask(EraserActivity activity, int w, int startY, int top, int startX, int left, int h)
	{
		this.activity = activity;
		this.w = w;
		this.startY = startY;
		this.top = top;
		this.startX = startX;
		this.left = left;
		this.h = h;
	}

	@Override
	protected int[] doInBackground(Void... params)
	{
		// Only the w x h region is copied, with row stride w.
		int[] pixels = new int[w * h];
		activity.bitmap.getPixels(pixels, 0, w, left, top, w, h);
		// x is passed relative to the region; y is passed as is, along with top and top + h.
		activity.nativeFloodFill(pixels, startX - left, startY, top, top + h);
		return pixels;
	}

	@Override
	protected void onPostExecute(int[] pixels)
	{
		// Written back on the main thread before the undo state is saved, so the state holds the
		// fill.
		activity.bitmap.setPixels(pixels, 0, w, left, top, w, h);
		activity.saveEraserState();
		// The threshold slider may now take this fill back and run it again.
		activity.autoResetFlag = true;
		activity.imageView.invalidate();
	}
}
