package com.ixdator.android.eraser;

import android.widget.SeekBar;

/**
 * The size slider: the auto threshold while the auto tool is selected, else the brush width.
 */
final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{

	private final EraserActivity activity;

	SizeSeekBarListener(EraserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Runs for user and code changes alike.
		activity.updateSeekBarValue();
		// One slider has two meanings: the auto tool's threshold, or the brush width in dips,
		// which is also stored as the default.
		if (activity.autoButton.isSelected())
		{
			activity.autoThreshold = progress;
		}
		else
		{
			activity.defaultEraserWidth = progress;
			activity.imageView.setBrushWidthDip(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Right after a fill, a new threshold takes the fill back and runs it again.
		if (activity.autoButton.isSelected() && activity.autoResetFlag)
		{
			EraserActivity.revertLatestEraserState(activity);
			activity.floodFillAtCursor();
		}
	}
}
