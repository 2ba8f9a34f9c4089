/*
 * Lets the user pick one of six smoothing levels for an image's outline and shows the result over
 * a bright or dark background. applySmoothing reads sourceBitmap, runs native passes from the
 * eraser library over its pixels and writes into resultBitmap, with smoothValue choosing how many
 * passes run. onCreate restores smoothValue and isBright from saved state, syncs the buttons and
 * background, and starts FeatherLoadTask. onSaveInstanceState writes both values back under the
 * same keys.
 */
package com.ixdator.android.eraser;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import com.omni.photo.background.cut.R;
import com.ohohu.okn.osi.Utils.OtherUtil;
import com.ohohu.okn.osi.Utils.TSResourceUtil;
import com.ohohu.okn.osi.Views.TSBannerAdViewEx;

/*
 * 
 * 輪郭をスムージングするアクティビティ。
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class FeatherActivity extends BaseActivity
{
	/**
	 * Loads the native library when the class is initialized, before any of the native methods
	 * below can be called.
	 */
	static
	{
		//LoadLibrary
		System.loadLibrary("eraser");
	}

	Button[] smoothButtons;
	FrameLayout frameLayout;
	Button backgroundColorButton;
	EraserImageView imageView;
	Bitmap sourceBitmap;
	Bitmap resultBitmap;

	private TSBannerAdViewEx mAdBannerView;

	int smoothValue = 1;
	boolean isBright = true;

	/**
	 * applySmoothing treats the second array as output and copies it into the first before the
	 * next pass. Both arrays must hold width * height pixels.
	 */
	public native void nativeClip1Px(int[] px1, int[] px2, int width, int height);

	public native void nativeRemoveSpike(int[] px1, int[] px2, int width, int height);

	public native void nativeSmooth(int[] px1, int[] px2, int width, int height);

	final void updateBackground()
	{
		Resources res = getResources();
		Drawable drawable = null;
		if (isBright)
		{
			drawable = res.getDrawable(R.drawable.background_bright);
			frameLayout.setBackgroundDrawable(drawable);
			backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.background_button_bright, 0, 0);
		}
		else
		{
			drawable = res.getDrawable(R.drawable.background_dark);
			frameLayout.setBackgroundDrawable(drawable);
			backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.background_button_dark, 0, 0);
		}
	}

	final void updateSmoothButtons()
	{
		// Out-of-range values, such as a restored 7 with six buttons, fall back to level 1, so
		// exactly one button is selected.
		if (smoothValue < 0 || smoothValue >= smoothButtons.length)
		{
			smoothValue = 1;
		}
		for (int i = 0; i < smoothButtons.length; ++i)
		{
			if (i == smoothValue)
			{
				smoothButtons[i].setSelected(true);
			}
			else
			{
				smoothButtons[i].setSelected(false);
			}
		}
	}

	final void applySmoothing()
	{
		final int width = sourceBitmap.getWidth();
		final int height = sourceBitmap.getHeight();

		// Level 0 copies the source pixels unchanged. resultBitmap must be mutable and at least as
		// large as sourceBitmap for setPixels to succeed.
		if (smoothValue == 0)
		{
			int[] px = new int[width * height];
			sourceBitmap.getPixels(px, 0, width, 0, 0, width, height);
			resultBitmap.setPixels(px, 0, width, 0, 0, width, height);
		}
		else
		{
			int[] p1 = new int[width * height];
			sourceBitmap.getPixels(p1, 0, width, 0, 0, width, height);
			// p2 starts as a copy of p1, so it already holds the source before the first native
			// pass.
			int[] p2 = p1.clone();
			int i = smoothValue;
			// Runs smoothValue - 1 rounds of spike removal and clipping, then a final spike
			// removal and smoothing. Level 3 gives two rounds and six native calls in all, while
			// level 1 skips the loop.
			while (i > 1)
			{
				this.nativeRemoveSpike(p1, p2, width, height);
				System.arraycopy(p2, 0, p1, 0, p2.length);
				this.nativeClip1Px(p1, p2, width, height);
				System.arraycopy(p2, 0, p1, 0, p2.length);
				i--;
			}
			this.nativeRemoveSpike(p1, p2, width, height);
			System.arraycopy(p2, 0, p1, 0, p2.length);
			this.nativeSmooth(p1, p2, width, height);
			resultBitmap.setPixels(p2, 0, width, 0, 0, width, height);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		OtherUtil.activityCreate(this);


		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feather);
		Button titleButton = findViewById(R.id.featherTitleAndBackButton);
		Button helpButton = findViewById(R.id.featherHelpButton);
		Button doneButton = findViewById(R.id.featherDoneButton);
		titleButton.setOnClickListener(new FeatherBackClickListener(this));
		// The title/back and done buttons start unclickable and are handed to FeatherLoadTask.
		titleButton.setClickable(false);
		helpButton.setOnClickListener(new FeatherHelpClickListener(this));
		doneButton.setOnClickListener(new FeatherDoneClickListener(this));
		doneButton.setClickable(false);

		frameLayout = findViewById(R.id.featherFrameLayout);
		backgroundColorButton = findViewById(R.id.featherBackgroundColorButton);
		backgroundColorButton.setOnClickListener(new FeatherBackgroundClickListener(this));
		// Defaults to the dark background when no state is saved, overriding the field's initial
		// true.
		isBright = false;
		if (savedInstanceState != null)
		{
			isBright = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");
		}
		updateBackground();

		imageView = findViewById(R.id.featherImageView);
		imageView.setOnTouchListener(new FeatherTouchListener(this));

		smoothButtons = new Button[6];
		smoothButtons[0] = findViewById(R.id.featherSmoothButton_0);
		smoothButtons[1] = findViewById(R.id.featherSmoothButton_1);
		smoothButtons[2] = findViewById(R.id.featherSmoothButton_2);
		smoothButtons[3] = findViewById(R.id.featherSmoothButton_3);
		smoothButtons[4] = findViewById(R.id.featherSmoothButton_4);
		smoothButtons[5] = findViewById(R.id.featherSmoothButton_5);
		for (int i = 0; i < smoothButtons.length; i++)
		{
			smoothButtons[i].setOnClickListener(new SmoothButtonClickListener(this, i));
		}
		if (savedInstanceState != null)
		{
			// A missing key reads as 0, the unsmoothed level, which updateSmoothButtons accepts.
			smoothValue = savedInstanceState.getInt("KEY_OF_SMOOTH_VALUE");
		}
		updateSmoothButtons();

		new FeatherLoadTask(this, titleButton, doneButton).execute();


		mAdBannerView = findViewById(TSResourceUtil.getId(this, "ad_banner_id"));
	}

	@Override
	protected void onDestroy()
	{
		mAdBannerView.onDestroy();

		super.onDestroy();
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

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// These keys must match the ones read in onCreate.
		outState.putInt("KEY_OF_SMOOTH_VALUE", smoothValue);
		outState.putBoolean("KEY_OF_IS_BRIGHT", isBright);

		super.onSaveInstanceState(outState);
	}
}
