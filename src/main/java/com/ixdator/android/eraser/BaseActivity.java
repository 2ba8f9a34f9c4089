package com.ixdator.android.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.omni.photo.background.cut.R;

/*
 * The activity that every editing screen extends.
 */
public class BaseActivity extends Activity
{
	/**
	 * The help dialog of the four help buttons: the screen's help text with an OK button.
	 */
	final void showHelpDialog(int messageId)
	{
		// The null listener makes OK only dismiss the dialog; the themed wrapper gives it the
		// app's dialog style.
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppAlertDialog))
				.setTitle(getResources().getText(R.string.help)).setMessage(getResources().getText(messageId))
				.setPositiveButton(getResources().getText(R.string.ok), null).show();
	}
}
