// Stand-in for the ad SDK's application class, which is not rebuilt here: a plain Application.
package com.ohohu.okn.osi;

import android.app.Application;

public class TSAdApplication extends Application
{
}
