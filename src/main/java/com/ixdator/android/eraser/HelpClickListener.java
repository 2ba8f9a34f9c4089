package com.ixdator.android.eraser;

import android.view.View;

import com.omni.photo.background.cut.R;

/*
 * The help buttons: the screen's help text in the help dialog.
 */
class HelpClickListener implements View.OnClickListener
{
	private final BaseActivity activity;
	private final int textId;

	HelpClickListener(BaseActivity activity, int textId)
	{
		this.activity = activity;
		this.textId = textId;
	}

	HelpClickListener(EraserActivity activity)
	{
		// Without a text id, an eraser activity gets the eraser help text.
		this(activity, R.string.eraser_help);
	}

	@Override
	public void onClick(View v)
	{
		activity.showHelpDialog(textId);
	}
}
