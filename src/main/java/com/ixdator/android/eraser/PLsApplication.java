/*
 * Application class that adds nothing beyond the TSAdApplication startup it inherits.
 */
package com.ixdator.android.eraser;

import com.ohohu.okn.osi.TSAdApplication;

public class PLsApplication extends TSAdApplication
{

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

}
