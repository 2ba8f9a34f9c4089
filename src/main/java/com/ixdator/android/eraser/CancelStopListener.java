/*
 * The constructor takes the activity but keeps nothing, so a click only dismisses the dialog it
 * came from; DeclineExitListener inherits exactly this.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

/**
 * Closes the dialog and keeps editing.
 */
class CancelStopListener implements DialogInterface.OnClickListener
{

	CancelStopListener(EraserActivity activity)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
