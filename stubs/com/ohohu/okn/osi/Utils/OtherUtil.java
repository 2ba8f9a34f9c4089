// Stand-in for the ad SDK's lifecycle hooks, which are not rebuilt here: each one does nothing.
package com.ohohu.okn.osi.Utils;

import android.app.Activity;

public class OtherUtil
{
	public static void initAll_forSplash(Activity activity)
	{
	}

	public static void activityCreate(Activity activity)
	{
	}

	public static void levelAutoAdd(Activity activity)
	{
	}

	public static void activityPause(Activity activity)
	{
	}

	public static void activityResume(Activity activity)
	{
	}
}
