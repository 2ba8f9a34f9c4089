package com.ixdator.android.eraser;

import android.view.View;

import com.omni.photo.background.cut.R;

final class CropHelpClickListener implements View.OnClickListener
{
	private final CropActivity activity;

	CropHelpClickListener(CropActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showHelpDialog(R.string.crop_help);
	}
}
