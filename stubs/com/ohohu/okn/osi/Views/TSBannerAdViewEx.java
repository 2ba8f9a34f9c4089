// Stand-in for the ad SDK's banner, which is not rebuilt here: a plain View that shows its layout's colour.
package com.ohohu.okn.osi.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TSBannerAdViewEx extends View
{
	public TSBannerAdViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void onDestroy()
	{
	}
}
