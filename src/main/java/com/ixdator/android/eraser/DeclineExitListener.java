package com.ixdator.android.eraser;

/**
 * Closes the exit-extractor dialog and stays in the extractor.
 */
final class DeclineExitListener extends CancelStopListener
{

	DeclineExitListener(EraserActivity activity)
	{
		// Only dismisses the dialog, as CancelStopListener does.
		super(activity);
	}
}
