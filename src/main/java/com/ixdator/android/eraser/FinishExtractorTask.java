package com.ixdator.android.eraser;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Starts a fresh extractor history: the lists and marks are emptied and one empty state pushed at
 * once, the old states' files are deleted in the background.
 */
final class FinishExtractorTask extends AsyncTask<Void, Void, Void>
{

	private final EraserActivity activity;
	private final ArrayList discarded = new ArrayList();

	FinishExtractorTask(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		discarded.addAll(activity.extractorUndoList);
		discarded.addAll(activity.extractorRedoList);
		activity.extractorUndoList.clear();
		activity.extractorRedoList.clear();
		activity.extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		// The next entry copies the picture as it is then, with the edits made in between.
		activity.backupBitmap = null;
		activity.saveExtractorState();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		for (Object cacheId : discarded)
		{
			BitmapFileStore.getCacheFile(activity, (String) cacheId).delete();
			activity.bitmapCache.remove(cacheId);
		}
		return null;
	}
}
