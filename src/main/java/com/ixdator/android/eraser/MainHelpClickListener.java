package com.ixdator.android.eraser;

import android.view.View;

import com.omni.photo.background.cut.R;

final class MainHelpClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	MainHelpClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showHelpDialog(R.string.main_help);
	}
}
