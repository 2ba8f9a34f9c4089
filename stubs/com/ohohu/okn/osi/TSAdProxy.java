// Stand-in for the ad SDK's proxy, which is not rebuilt here: the popup ad shows nothing.
package com.ohohu.okn.osi;

import android.app.Activity;

public class TSAdProxy
{
	private static final TSAdProxy INSTANCE = new TSAdProxy();

	public static TSAdProxy getInstance()
	{
		return INSTANCE;
	}

	public void showPopupAd(Activity activity)
	{
	}
}
