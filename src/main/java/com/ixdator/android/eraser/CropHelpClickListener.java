/*
 * A help button for the crop screen that shows the crop_help text through HelpClickListener.
 */
package com.ixdator.android.eraser;

import com.omni.photo.background.cut.R;

final class CropHelpClickListener extends HelpClickListener
{
	CropHelpClickListener(CropActivity activity)
	{
		super(activity, R.string.crop_help);
	}
}
