package com.ixdator.android.eraser;

import android.view.View;

import com.omni.photo.background.cut.R;

final class HelpClickListener implements View.OnClickListener
{

	private final EraserActivity activity;

	HelpClickListener(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showHelpDialog(R.string.eraser_help);
	}
}
