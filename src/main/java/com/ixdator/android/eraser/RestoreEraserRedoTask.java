package com.ixdator.android.eraser;

/**
 * Eraser redo for a state that is no longer in the cache.
 */
final class RestoreEraserRedoTask extends RestoreEraserUndoTask
{

	RestoreEraserRedoTask(EraserActivity activity, String cacheId)
	{
		super(activity, cacheId);
	}

	@Override
	void apply()
	{
		// This is the undo move in reverse: this state goes back to the undo list's head.
		activity.undoList.add(0, cacheId);
		activity.redoList.remove(cacheId);
		EraserActivity.enableEraserHistoryButtons(activity);
	}
}
