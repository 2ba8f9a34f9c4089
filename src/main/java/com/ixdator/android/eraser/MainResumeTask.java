package com.ixdator.android.eraser;

import android.os.StatFs;

/*
 * Checks the free space on resume and tells the user when it is short.
 */
final class MainResumeTask implements Runnable
{
	private final MainActivity activity;

	MainResumeTask(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The free space of the cache dir against what showStorageLowDialog states.
	 */
	static boolean hasEnoughStorage(MainActivity activity)
	{
		StatFs statFs = new StatFs(activity.getCacheDir().getPath());
		// Example: a crop size of 1,000,000 needs 1,000,000 * 4 * 16 = 64,000,000 free bytes.
		return statFs.getAvailableBytes() >= CropActivity.computeCropSize(activity) * 4 * 16L;
	}

	@Override
	public void run()
	{
		if (!hasEnoughStorage(activity))
		{
			// The dialog is posted to the UI thread, since run may execute elsewhere.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					MainActivity.showStorageLowDialog(activity);
				}
			});
		}
	}
}
