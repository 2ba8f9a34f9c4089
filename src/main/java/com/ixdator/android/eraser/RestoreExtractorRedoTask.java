package com.ixdator.android.eraser;

/**
 * Extractor redo for a mask that is no longer in the cache.
 */
final class RestoreExtractorRedoTask extends RestoreExtractorUndoTask
{

	RestoreExtractorRedoTask(EraserActivity activity, String cacheId)
	{
		super(activity, cacheId);
	}

	@Override
	void apply()
	{
		// This only moves the mask back; onPostExecute updates the buttons afterwards.
		activity.extractorUndoList.add(0, cacheId);
		activity.extractorRedoList.remove(cacheId);
	}
}
