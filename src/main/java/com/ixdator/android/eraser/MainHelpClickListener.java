/*
 * Binds the title screen's help button to the main help text.
 */
package com.ixdator.android.eraser;

import com.omni.photo.background.cut.R;

final class MainHelpClickListener extends HelpClickListener
{
	MainHelpClickListener(MainActivity activity)
	{
		super(activity, R.string.main_help);
	}
}
