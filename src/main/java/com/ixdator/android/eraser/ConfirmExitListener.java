/*
 * Keeps the button that raised the dialog, so its id can reach selectTool after the user confirms,
 * together with the extractor button id then selected in the activity.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;
import android.view.View;

/**
 * Leaves the extractor, then selects the tool whose button was pressed.
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener
{

	private final EraserActivity activity;
	private final View sender;

	ConfirmExitListener(EraserActivity activity, View sender)
	{
		this.activity = activity;
		this.sender = sender;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// finishExtractor runs first, so selectTool is called only once the extractor has been
		// left.
		activity.finishExtractor();
		activity.selectTool(sender.getId(), activity.selectedExtractorButtonId);
	}
}
