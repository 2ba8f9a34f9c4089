/*
 * Hosts the crop screen for an image whose URI arrives as the launching intent's data. Its buttons
 * and crop view stay disabled until setup. The first time the window gains focus, the initialized
 * flag lets a CropPreviewTask start once, and later resumes re-enable the controls.
 * computeCropSize gives a pixel budget from the display size, which startLoadTask and
 * MainActivity's storage warning both build on.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.omni.photo.background.cut.R;
import com.ohohu.okn.osi.Utils.OtherUtil;
import com.ohohu.okn.osi.Utils.TSResourceUtil;
import com.ohohu.okn.osi.Views.TSBannerAdViewEx;

public class CropActivity extends BaseActivity
{
	Uri imageUri;
	String uriString;
	
	CropImageView cropImageView;
	Button titleBackButton;
	Button helpButton;
	Button doneButton;

	private TSBannerAdViewEx mAdBannerView;

	boolean initialized = false;

	/**
	 * Returns the display's pixel count scaled up by five percent. The compound assignment
	 * truncates the double back to int, so 1080 x 1920 = 2,073,600 becomes 2,177,280.
	 */
	public static int computeCropSize(Activity activity)
	{
		Point point = DisplayUtil.getDisplaySize(activity);
		int pixels = point.x * point.y;
		pixels *= 1.05;
		return pixels;
	}

	static void startLoadTask(CropActivity activity)
	{
		int pixels = computeCropSize(activity);
		// Passes twice, once and four times the budget to the load task, e.g. 4,354,560, 2,177,280
		// and 8,709,120 for the 1080 x 1920 case.
		new CropImageLoadTask(activity, pixels * 2, pixels, pixels * 4).execute();
	}

	final void setButtonsEnabled(boolean f)
	{
		// Each view is null-checked, so the call skips any control that was not assigned.
		if (titleBackButton != null)
		{
			titleBackButton.setEnabled(f);
		}
		if (helpButton != null)
		{
			helpButton.setEnabled(f);
		}
		if (doneButton != null)
		{
			doneButton.setEnabled(f);
		}
		if (cropImageView != null)
		{
			cropImageView.setEnabled(f);
		}
	}

	final void finishWithAnimation()
	{
		finish();
		// Called after finish so that the close animations replace the default exit transition.
		overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		OtherUtil.activityCreate(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crop);

		imageUri = getIntent().getData();

		titleBackButton = findViewById(R.id.cropTitleAndBackButton);
		helpButton = findViewById(R.id.cropHelpButton);
		doneButton = findViewById(R.id.cropDoneButton);
		titleBackButton.setOnClickListener(new CropBackClickListener(this));
		helpButton.setOnClickListener(new CropHelpClickListener(this));
		doneButton.setOnClickListener(new CropDoneClickListener(this));

		cropImageView = findViewById(R.id.cropImageView);

		mAdBannerView = findViewById(TSResourceUtil.getId(this, "ad_banner_id"));

		// Controls start disabled, and onResume only turns them back on once initialized has been
		// set.
		setButtonsEnabled(false);
	}

	@Override
	protected void onDestroy()
	{
		mAdBannerView.onDestroy();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				finishWithAnimation();
				// Returning true consumes the back key so the default back handling does not also
				// run.
				return true;
			default :
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause()
	{
		OtherUtil.activityPause(this);

		mAdBannerView.onPause();

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		OtherUtil.activityResume(this);

		mAdBannerView.onResume();

		if (initialized)
		{
			setButtonsEnabled(true);
		}
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !initialized)
		{
			initialized = true;

			new CropPreviewTask(this).execute();
		}
	}

}
