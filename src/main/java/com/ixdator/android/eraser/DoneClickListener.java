package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

/**
 * Writes the erased picture to the eraser-result file and opens the feather screen.
 */
final class DoneClickListener implements View.OnClickListener
{

	private final EraserActivity activity;

	DoneClickListener(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Written before the feather screen starts, because its load task reads this file.
		BitmapFileStore.saveBitmap(activity.bitmap, BitmapFileStore.getCacheFile(activity, BitmapFileStore.ERASER_RESULT_ID));
		// This screen stays open underneath, so back returns to erasing.
		activity.startActivity(new Intent(activity, FeatherActivity.class));
	}
}
