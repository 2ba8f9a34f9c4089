/*
 * Checks the mail report screen, which finishes at once and starts a chooser around a mailto
 * SENDTO intent. Each message source is covered: an extra set by startWithMessage, a msg query
 * parameter on a view intent, and none at all. Every report must carry the device block.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupportMailActivityTest extends ScreenTest
{
	/**
	 * Starts the screen and returns the mail text that its chooser carries.
	 */
	private static String report(Intent intent)
	{
		// Only create() is run, which is enough for the screen to start the chooser and finish.
		SupportMailActivity activity = Robolectric.buildActivity(SupportMailActivity.class, intent).create().get();
		assertTrue(activity.isFinishing());
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		return mail.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void reportCarriesTheDeviceAndEachMessage()
	{
		SupportMailActivity.startWithMessage(AppStart.launch(), "extra message");
		String withExtra = report(nextStarted());
		// Device lines such as the OS and display entries begin on their own line.
		assertTrue(withExtra.contains("\nOS : Android ") && withExtra.contains("\nDisplay : "));
		// The message follows the dash line and ends with a newline.
		assertTrue(withExtra.contains("-\nextra message\n"));

		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("app://support?msg=query%20message"));
		// The query value arrives decoded, with %20 turned into a space.
		assertTrue(report(view).contains("-\nquery message\n"));

		String plain = report(new Intent());
		assertFalse(plain.contains("message"));
		// Without a message the report still opens with the dash line and the
		// keep-this-information note.
		assertTrue(plain.startsWith("----") && plain.contains("Please don't delete this information."));
	}
}
