/*
 * Re-enables the title screen's buttons when the storage-low dialog is dismissed with its button;
 * the static helper is shared with the load click, which disables them first.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;
import android.widget.Button;

/*
 * Gives the five title buttons back after the storage-low dialog.
 */
final class StorageLowOkClickListener implements DialogInterface.OnClickListener
{
	private final MainActivity activity;

	StorageLowOkClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Touches all five buttons, so each must already be set on the activity before this runs.
	 */
	static void setButtonsEnabled(MainActivity activity, boolean enabled)
	{
		for (Button button : new Button[] { activity.helpButton, activity.troubleButton, activity.mailButton,
				activity.shareButton, activity.loadButton })
		{
			button.setEnabled(enabled);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		setButtonsEnabled(activity, true);
	}
}
