/*
 * Opens the support mail screen with the trouble message from resources already filled in.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.omni.photo.background.cut.R;

final class MainTroubleClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	MainTroubleClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		SupportMailActivity.startWithMessage(activity, activity.getString(R.string.trouble_message));
	}
}
