/*
 * Runs the file deletion and the removal from the activity's bitmap cache on a background thread.
 * The delete result is not looked at, so a file already gone is simply passed over.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * Deletes one state's file and its cache entry.
 */
final class DiscardCacheTask extends AsyncTask<Void, Void, Void>
{

	private final EraserActivity activity;
	private final String cacheId;

	DiscardCacheTask(EraserActivity activity, String cacheId)
	{
		this.activity = activity;
		this.cacheId = cacheId;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		BitmapFileStore.getCacheFile(activity, cacheId).delete();
		activity.bitmapCache.remove(cacheId);
		return null;
	}
}
