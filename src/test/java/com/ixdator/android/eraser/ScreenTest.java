package com.ixdator.android.eraser;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/*
 * What the screen tests share: tasks run their background part inline, the cache dir has room.
 */
public abstract class ScreenTest
{
	@Before
	public void prepare()
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppStart.registerFreeSpace(1L << 30);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted()
	{
		return shadowOf(app()).getNextStartedActivity();
	}

	static AlertDialog dialog()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String dialogMessage()
	{
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * Waits for work that a plain thread hands to the main looper.
	 */
	static void await(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
