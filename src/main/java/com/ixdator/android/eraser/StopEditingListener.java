/*
 * Ends the eraser screen when the dialog button it is attached to is clicked.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

final class StopEditingListener implements DialogInterface.OnClickListener
{

	private final EraserActivity activity;

	StopEditingListener(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The which argument is ignored, so it acts the same on whatever button it is set on.
		activity.finish();
	}
}
