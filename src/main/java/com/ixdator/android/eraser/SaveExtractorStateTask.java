package com.ixdator.android.eraser;

import android.graphics.Bitmap;

/**
 * The extractor's SaveEraserStateTask: the same rules on the extractor lists.
 */
final class SaveExtractorStateTask extends SaveEraserStateTask
{

	SaveExtractorStateTask(EraserActivity activity, Bitmap cache, String cacheId)
	{
		super(activity, cache, cacheId);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// The same trim runs on the extractor lists; the eraser lists and buttons stay as they
		// are.
		trimHistory(activity, activity.extractorUndoList, activity.extractorRedoList);
		EraserActivity.enableExtractorHistoryButtons(activity);
	}
}
