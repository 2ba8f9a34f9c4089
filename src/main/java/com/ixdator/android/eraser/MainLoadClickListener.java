package com.ixdator.android.eraser;

import android.view.View;

/**
 * Load button. All five buttons are disabled first, so a second tap cannot start a second
 * preparation.
 */
final class MainLoadClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	MainLoadClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// onResume, or the storage-low dialog's OK, gives the buttons back.
		StorageLowOkClickListener.setButtonsEnabled(activity, false);
		MainActivity.startPrepareTask(activity);
	}
}
