/*
 * Flips the eraser activity's brightBackground flag on each click and then calls
 * updateBackgroundColor.
 */
package com.ixdator.android.eraser;

import android.view.View;

final class BackgroundColorClickListener implements View.OnClickListener
{

	private final EraserActivity activity;

	BackgroundColorClickListener(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.brightBackground = !activity.brightBackground;
		// The flag is changed first, so the update reads the new value.
		activity.updateBackgroundColor();
	}
}
