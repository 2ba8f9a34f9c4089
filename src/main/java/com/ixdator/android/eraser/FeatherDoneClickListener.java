/*
 * Makes a folder named after the app under the public Pictures directory, creating it if needed.
 * The file is named IMG_ plus the current time in milliseconds. Only a successful save shows a
 * long toast with the full path; a failed save shows nothing.
 */
package com.ixdator.android.eraser;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.omni.photo.background.cut.R;

import java.io.File;

/*
 * Saves the smoothed picture as a PNG in the shared Pictures folder and tells the user where.
 */
final class FeatherDoneClickListener implements View.OnClickListener
{
	private final FeatherActivity activity;

	FeatherDoneClickListener(FeatherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				activity.getString(R.string.app_name));
		// If the folder cannot be made, saveBitmap catches the write error and returns false.
		dir.mkdirs();
		// Millisecond timestamps give each save its own name.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
		if (BitmapFileStore.saveBitmap(activity.resultBitmap, file))
		{
			Toast.makeText(activity, activity.getString(R.string.saved_to) + " " + file.getPath(), Toast.LENGTH_LONG).show();
		}
	}
}
