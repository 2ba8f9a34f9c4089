/*
 * A help button for the feather screen that shows the feather_help text through HelpClickListener.
 */
package com.ixdator.android.eraser;

import com.omni.photo.background.cut.R;

final class FeatherHelpClickListener extends HelpClickListener
{
	FeatherHelpClickListener(FeatherActivity activity)
	{
		super(activity, R.string.feather_help);
	}
}
