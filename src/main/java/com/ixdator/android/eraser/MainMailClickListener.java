/*
 * Opens the support mail screen from the title screen when the button is clicked.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

final class MainMailClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	MainMailClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// A plain explicit intent with no extras, unlike the trouble button, which passes a
		// prepared message through startWithMessage.
		activity.startActivity(new Intent(activity, SupportMailActivity.class));
	}
}
