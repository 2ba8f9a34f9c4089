package com.ixdator.android.eraser;

/*
 * Deletes the editing files that an earlier run left.
 */
final class BackgroundRunnable implements Runnable
{
	private final BaseActivity base;

	BackgroundRunnable(BaseActivity base)
	{
		this.base = base;
	}

	@Override
	public void run()
	{
		// Deletes every file in the editing folder, the result files included.
		BitmapFileStore.deleteAll(base);
	}
}
