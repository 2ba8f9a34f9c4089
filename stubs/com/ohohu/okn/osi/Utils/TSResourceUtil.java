// Stand-in for the ad SDK's resource helper: looks up an id resource of the app by its name.
package com.ohohu.okn.osi.Utils;

import android.content.Context;

public class TSResourceUtil
{
	public static int getId(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
