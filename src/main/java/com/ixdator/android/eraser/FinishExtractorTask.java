package com.ixdator.android.eraser;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Starts a fresh extractor history: the lists and marks are emptied and one empty state pushed at
 * once, the old states' files are deleted in the background by DiscardCacheTask.
 */
final class FinishExtractorTask extends AsyncTask<Void, Void, Void>
{

	private final EraserActivity activity;

	FinishExtractorTask(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		// Copied so that both lists' ids are collected before the lists are cleared below.
		ArrayList<String> discarded = new ArrayList<>(activity.extractorUndoList);
		discarded.addAll(activity.extractorRedoList);
		for (String cacheId : discarded)
		{
			new DiscardCacheTask(activity, cacheId).execute();
		}
		activity.extractorUndoList.clear();
		activity.extractorRedoList.clear();
		// CLEAR mode wipes the marks to transparent, whereas plain drawColor would blend black
		// over them.
		activity.extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		// The next entry copies the picture as it is then, with the edits made in between.
		activity.backupBitmap = null;
		activity.saveExtractorState();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// All the work is done in onPreExecute, on the main thread.
		return null;
	}
}
