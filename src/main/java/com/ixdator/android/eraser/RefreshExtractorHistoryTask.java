package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * Runs the watershed over the current marks in the background and shows its result.
 */
final class RefreshExtractorHistoryTask extends AsyncTask<Void, Void, Boolean>
{

	private final EraserActivity activity;

	RefreshExtractorHistoryTask(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		return activity.runWaterShed();
	}

	@Override
	protected void onPostExecute(Boolean success)
	{
		// The result is not checked; the view is redrawn whether the watershed succeeded or not.
		activity.imageView.invalidate();
	}
}
