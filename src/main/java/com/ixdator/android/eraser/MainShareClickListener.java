/*
 * Builds a plain-text ACTION_SEND intent with the app name as subject and the share message, name
 * and store link as body, and offers it through a chooser titled with the name.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

import com.omni.photo.background.cut.R;

/*
 * Shares the app's name and its store link as text.
 */
final class MainShareClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	MainShareClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String appName = activity.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		// The link uses getPackageName, so it follows the installed package id rather than the
		// package of the imported R class.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_message) + " " + appName
				+ "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, appName));
	}
}
