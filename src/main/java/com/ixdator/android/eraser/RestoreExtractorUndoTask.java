package com.ixdator.android.eraser;

import android.graphics.Bitmap;

/**
 * Extractor undo for a mask that is no longer in the cache; the watershed runs again after it.
 */
class RestoreExtractorUndoTask extends RestoreEraserUndoTask
{

	RestoreExtractorUndoTask(EraserActivity activity, String cacheId)
	{
		super(activity, cacheId);
	}

	@Override
	protected void onPostExecute(Bitmap cache)
	{
		activity.bitmapCache.put(cacheId, cache);
		// This is drawn on the extractor canvas, not the eraser's.
		draw(activity.extractorCanvas, cache);
		apply();
		EraserActivity.enableExtractorHistoryButtons(activity);
		// The marks changed, so the watershed runs again to rebuild the result from them.
		new RefreshExtractorHistoryTask(activity).execute();
	}

	@Override
	void apply()
	{
		String cacheId0 = activity.extractorUndoList.get(0);
		activity.extractorRedoList.add(0, cacheId0);
		activity.extractorUndoList.remove(cacheId0);
	}
}
