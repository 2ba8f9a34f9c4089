/*
 * Checks the title screen's five buttons and what each starts, the relaunch when the screen is
 * opened outside a new task, and the checks for free space on start and on loading. The screen is
 * started through AppStart.launch, except in the one test that needs a direct build. Started
 * intents are read in order with nextStarted, so a test clears that queue when it wants only what
 * comes later.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.omni.photo.background.cut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest extends ScreenTest
{
	private static Button[] buttons(MainActivity a)
	{
		// The order here matches the order of labels expected in startShowsFiveLabelledButtons.
		return new Button[] { a.loadButton, a.helpButton, a.troubleButton, a.mailButton, a.shareButton };
	}

	@Test
	public void startShowsFiveLabelledButtons()
	{
		MainActivity activity = (MainActivity) AppStart.launch();
		String labels = "";
		for (Button button : buttons(activity))
		{
			assertTrue(button.isEnabled() && button.isShown());
			labels += button.getText() + " ";
		}
		assertEquals("Load Help Trouble Mail Share ", labels);
	}

	@Test
	public void startWithoutNewTaskRelaunchesAsLauncher()
	{
		// A direct build lacks the task setup that AppStart.launch gives, so the screen finishes
		// and starts itself again as a launcher intent with FLAG_ACTIVITY_NEW_TASK.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(activity.isFinishing());
		Intent relaunch = nextStarted();
		assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void loadPicksAnImageAndCropsIt()
	{
		MainActivity activity = (MainActivity) AppStart.launch();
		activity.loadButton.performClick();
		idle();
		// While the picker is open the other buttons are disabled, as help shows here.
		assertFalse(activity.helpButton.isEnabled());
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// The pick intent is dropped from the queue so that the later nextStarted calls see only
		// what the results start.
		shadowOf(app()).clearNextStartedActivities();

		Uri uri = Uri.parse("content://media/external/images/1");
		// A cancelled result starts nothing, even when it carries a URI.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(uri));
		assertNull(nextStarted());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = nextStarted();
		// A successful pick hands the same URI to the crop screen.
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(uri, crop.getData());
	}

	@Test
	public void loadWithoutRoomStatesTheNeededSpace() throws Exception
	{
		MainActivity activity = (MainActivity) AppStart.launch();
		// With no free space the load button opens a dialog instead of the picker.
		AppStart.registerFreeSpace(0);
		activity.loadButton.performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// The expected figure is computed like the dialog's, in long arithmetic with integer
		// division; a crop size of 1,048,576 gives 64. The spaces around it keep it from matching
		// inside a longer number.
		long megabytes = CropActivity.computeCropSize(activity) * 64L / 1024 / 1024;
		assertTrue(dialogMessage(), dialogMessage().contains(" " + megabytes + " "));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the dialog enables the buttons again.
		assertTrue(activity.loadButton.isEnabled() && activity.shareButton.isEnabled());
	}

	@Test
	public void resumeWarnsOfLowStorageAndStartDeletesLeftoverFiles() throws Exception
	{
		File leftover = BitmapFileStore.getCacheFile(app(), "leftover");
		assertTrue(leftover.createNewFile());
		// 1024 free bytes is low enough to trigger the warning.
		AppStart.registerFreeSpace(1024);
		AppStart.launch();
		// The leftover file is removed by work off the main thread, so await polls until both the
		// warning dialog and the deletion have happened.
		await(() -> dialog() != null && !leftover.exists());
		assertEquals(app().getText(R.string.internal_storage_is_low_title), shadowOf(dialog()).getTitle());
	}

	@Test
	public void helpTroubleMailAndShare()
	{
		MainActivity activity = (MainActivity) AppStart.launch();
		activity.helpButton.performClick();
		assertEquals(app().getString(R.string.main_help), dialogMessage());

		activity.troubleButton.performClick();
		Intent trouble = nextStarted();
		assertEquals(SupportMailActivity.class.getName(), trouble.getComponent().getClassName());
		// Trouble passes its message under the support-mail extra key, while mail below starts the
		// same screen with no extras.
		assertEquals(app().getString(R.string.trouble_message), trouble.getStringExtra("INTENT_EXTRA_SUPPORT_MAIL_MESSAGE"));

		activity.mailButton.performClick();
		Intent mail = nextStarted();
		assertEquals(SupportMailActivity.class.getName(), mail.getComponent().getClassName());
		assertNull(mail.getExtras());

		activity.shareButton.performClick();
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Share wraps a SEND intent in a chooser whose text ends with the details link for the
		// app's package id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.omni.photo.background.cut"));
	}
}
