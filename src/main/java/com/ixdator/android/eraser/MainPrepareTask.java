/*
 * Clears the stored edit bitmaps and measures free space off the UI thread, then on the UI thread
 * either asks for any image through ACTION_GET_CONTENT or shows the storage-low dialog.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.os.AsyncTask;

/*
 * Deletes the previous edit's files, checks the free space, then opens the image picker.
 */
final class MainPrepareTask extends AsyncTask<Void, Void, Boolean>
{
	private final MainActivity activity;

	MainPrepareTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Deleting before the check lets the space freed by the old files count toward the free
		// space.
		BitmapFileStore.deleteAll(activity);
		return MainResumeTask.hasEnoughStorage(activity);
	}

	@Override
	protected void onPostExecute(Boolean enoughStorage)
	{
		// The result is never null: hasEnoughStorage returns a primitive that is boxed, so
		// unboxing here is sound.
		if (enoughStorage)
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 2);
		}
		else
		{
			MainActivity.showStorageLowDialog(activity);
		}
	}
}
