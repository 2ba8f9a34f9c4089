package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Writes an eraser state to its cache file; then a new edit empties the redo list and the undo
 * list is trimmed to maxHistorySize before the history buttons come back.
 */
class SaveEraserStateTask extends AsyncTask<Void, Void, Void>
{

	final EraserActivity activity;
	private final Bitmap cache;
	private final String cacheId;

	SaveEraserStateTask(EraserActivity activity, Bitmap cache, String cacheId)
	{
		this.activity = activity;
		this.cache = cache;
		this.cacheId = cacheId;
	}

	/**
	 * Runs on the UI thread after a save, and each dropped id gets its own DiscardCacheTask.
	 */
	static void trimHistory(EraserActivity activity, ArrayList<String> undoList, ArrayList<String> redoList)
	{
		while (!redoList.isEmpty())
		{
			// A new edit leaves every redo state unreachable.
			new DiscardCacheTask(activity, redoList.remove(0)).execute();
		}
		while (undoList.size() > activity.maxHistorySize)
		{
			// The oldest states sit at the tail. Example: max 3 with 5 states drops the last two.
			new DiscardCacheTask(activity, undoList.remove(undoList.size() - 1)).execute();
		}
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// Only the write runs in the background; the lists are touched afterwards, on the UI
		// thread.
		BitmapFileStore.saveBitmap(cache, BitmapFileStore.getCacheFile(activity, cacheId));
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		trimHistory(activity, activity.undoList, activity.redoList);
		EraserActivity.enableEraserHistoryButtons(activity);
	}
}
