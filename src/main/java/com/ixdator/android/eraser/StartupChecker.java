package com.ixdator.android.eraser;

final class StartupChecker
{
	/**
	 * True when editing files from an earlier run are left.
	 */
	static boolean shouldRun(BaseActivity activity)
	{
		// Any file in the cache dir counts, whatever its name.
		return BitmapFileStore.getCacheDir(activity).list().length > 0;
	}
}
