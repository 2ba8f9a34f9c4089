package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

/**
 * Eraser undo for a state that is no longer in the cache: reads it from its file first, then
 * makes the same list move as the undo button.
 */
class RestoreEraserUndoTask extends AsyncTask<Void, Void, Bitmap>
{

	final EraserActivity activity;
	final String cacheId;

	RestoreEraserUndoTask(EraserActivity activity, String cacheId)
	{
		this.activity = activity;
		this.cacheId = cacheId;
	}

	@Override
	protected Bitmap doInBackground(Void... params)
	{
		return BitmapFileStore.loadBitmap(BitmapFileStore.getCacheFile(activity, cacheId));
	}

	@Override
	protected void onPostExecute(Bitmap cache)
	{
		// The loaded state goes back into the cache, so a next step finds it without reading the
		// file.
		activity.bitmapCache.put(cacheId, cache);
		draw(activity.bitmapCanvas, cache);
		apply();
	}

	final void draw(Canvas canvas, Bitmap cache)
	{
		// Clearing first matters, because drawing over the old pixels would keep areas the
		// restored state has transparent.
		canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(cache, 0, 0, null);
		activity.imageView.invalidate();
	}

	/**
	 * The list move, once the state is drawn.
	 */
	void apply()
	{
		// The undo list's head is the current state; it moves to the redo head, and remove by
		// value takes that first match.
		String cacheId0 = activity.undoList.get(0);
		activity.redoList.add(0, cacheId0);
		activity.undoList.remove(cacheId0);
		EraserActivity.enableEraserHistoryButtons(activity);
	}
}
