/*
 * Launches MainActivity under Robolectric with the launcher's intent, after giving the cache dir
 * the host disk's free space so storage checks see a real number. It then walks the window's view
 * tree printing each Button's label, and renders the decor view into an ARGB bitmap saved as a
 * PNG.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/*
 * The start command (mvn -q test -Dtest=AppStart): starts the app as its launcher does, prints the
 * buttons' labels and writes a PNG of the window to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	/**
	 * Robolectric's StatFs knows no storage: the cache dir gets the given free space.
	 */
	static void registerFreeSpace(long bytes)
	{
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// Counts are in 4096-byte blocks: the total is one more than the free count, so it is
		// never zero, and free equals available. For example 10,000,000 bytes gives 2441 free
		// blocks and 2442 in total; the int casts hold up to about 8 TB.
		ShadowStatFs.registerStats(cache, (int) (bytes / 4096) + 1, (int) (bytes / 4096), (int) (bytes / 4096));
	}

	static Activity launch()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// setup runs the activity through create, start and resume; idling the main looper then
		// runs work posted to it, such as runOnUiThread callbacks, before the window is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Depth-first, so labels print in layout order; a Button is printed but not descended into.
	 */
	static void printButtons(View view)
	{
		if (view instanceof Button)
		{
			System.out.println("[" + ((Button) view).getText() + "]");
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void start() throws Exception
	{
		registerFreeSpace(new File(".").getUsableSpace());
		View root = launch().getWindow().getDecorView();
		printButtons(root);
		// The bitmap takes the decor view's size after layout; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relies on target/ existing, which Maven creates when it compiles before running tests.
		try (FileOutputStream out = new FileOutputStream("target/app-start.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
