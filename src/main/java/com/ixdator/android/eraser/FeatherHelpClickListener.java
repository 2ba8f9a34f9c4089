package com.ixdator.android.eraser;

import android.view.View;

import com.omni.photo.background.cut.R;

final class FeatherHelpClickListener implements View.OnClickListener
{
	private final FeatherActivity activity;

	FeatherHelpClickListener(FeatherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showHelpDialog(R.string.feather_help);
	}
}
