/*
 * Runs the title screen: it ensures it sits in its own launcher task, asks for storage permission,
 * shows the popup ad and wires the main buttons. A picked image comes back through
 * onActivityResult and is forwarded as intent data to CropActivity. Static helpers start
 * MainPrepareTask and show a low-storage dialog whose size estimate comes from
 * CropActivity.computeCropSize.
 */
package com.ixdator.android.eraser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Button;

import com.ohohu.okn.osi.TSAdProxy;
import com.ohohu.okn.osi.Utils.OtherUtil;
import com.ohohu.okn.osi.Utils.TSResourceUtil;
import com.ohohu.okn.osi.Views.TSBannerAdViewEx;
import com.omni.photo.background.cut.R;

/*
 * 最初のアクティビティ（タイトル画面、メイン画面）
 */
public class MainActivity extends BaseActivity
{


	Button helpButton;
	Button troubleButton;
	Button mailButton;
	Button shareButton;
	Button loadButton;

	private TSBannerAdViewEx mAdBannerView;

	static void startPrepareTask(MainActivity activity)
	{
		new MainPrepareTask(activity).execute();
	}

	static void showStorageLowDialog(MainActivity activity)
	{
		Resources res = activity.getResources();
		// The int product is widened to long before the division. For a 2,177,280-pixel budget,
		// 2,177,280 * 4 * 16 = 139,345,920 bytes, which integer division turns into 132 megabytes.
		long requiredMegabytes = CropActivity.computeCropSize(activity) * 4 * 16L / 1024L / 1024L;
		String message = res.getText(R.string.internal_storage_is_low_message_1) + " " + requiredMegabytes + " "
				+ res.getText(R.string.internal_storage_is_low_message_2);
		new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
				.setTitle(res.getText(R.string.internal_storage_is_low_title)).setMessage(message)
				.setPositiveButton(res.getText(R.string.ok), new StorageLowOkClickListener(activity)).show();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Only request code 2 with RESULT_OK is handled. Other results, or a missing intent or
		// URI, are ignored.
		if ((requestCode != 2) || (resultCode != RESULT_OK))
		{
			return;
		}

		if (data == null)
		{
			return;
		}

		Uri uri = data.getData();

		if (uri == null)
		{
			return;
		}

		Intent i = new Intent(this, CropActivity.class);
		// CropActivity reads this URI back through getIntent().getData().
		i.setData(uri);
		startActivity(i);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}


	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	/**
	 * The array is static, yet each MainActivity constructor writes it, and
	 * verifyStoragePermissions passes it to the permission request.
	 */
	private static String[] PERMISSIONS_STORAGE;

	public MainActivity()
	{
		PERMISSIONS_STORAGE = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
						   Manifest.permission.WRITE_EXTERNAL_STORAGE};
	}


	/**
	 * Checks if the app has permission to write to device storage
	 *
	 * If the app does not has permission then the user will be prompted to grant permissions
	 * @param activity
	 */
	public static void verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		try {
			// Only the write permission is checked, but both read and write are requested with
			// code 1. Any exception is printed and the screen keeps loading.
			int permission = activity.checkSelfPermission(
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (permission != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				activity.requestPermissions(
						PERMISSIONS_STORAGE,
						REQUEST_EXTERNAL_STORAGE
				);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		OtherUtil.initAll_forSplash(this);

		OtherUtil.activityCreate(this);
		OtherUtil.levelAutoAdd(this);


		super.onCreate(savedInstanceState);

		boolean hasTask = false;

		// When launched without FLAG_ACTIVITY_NEW_TASK, the exact class relaunches itself as a
		// launcher intent in a new task and finishes. Subclasses skip this check.
		if (getClass() == MainActivity.class && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0)
		{
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), MainActivity.class.getName());
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
			finish();
			hasTask = true;
		}

		// On the relaunch path no layout, buttons or banner are set up. Android calls onDestroy
		// directly after finish in onCreate, so only onDestroy meets the null fields.
		if (!hasTask)
		{
			setContentView(R.layout.activity_main);


			verifyStoragePermissions(this);


			TSAdProxy.getInstance().showPopupAd(this);

			// The background thread starts only when StartupChecker.shouldRun returns true.
			if (StartupChecker.shouldRun(this))
			{
				new Thread(new BackgroundRunnable(this)).start();
			}

			helpButton = findViewById(R.id.mainHelpButton);
			helpButton.setOnClickListener(new MainHelpClickListener(this));
			troubleButton = findViewById(R.id.mainTroubleButton);
			troubleButton.setOnClickListener(new MainTroubleClickListener(this));
			mailButton = findViewById(R.id.mainMailButton);
			mailButton.setOnClickListener(new MainMailClickListener(this));
			shareButton = findViewById(R.id.mainShareButton);
			shareButton.setOnClickListener(new MainShareClickListener(this));
			loadButton = findViewById(R.id.mainLoadButton);
			loadButton.setOnClickListener(new MainLoadClickListener(this));

			mAdBannerView = findViewById(TSResourceUtil.getId(this, "ad_banner_id"));

		}

	}


	@Override
	public void onDestroy()
	{
		// the banner is not set up when onCreate relaunched the activity and finished early
		if (mAdBannerView != null)
		{
			mAdBannerView.onDestroy();
		}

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

		// A new MainResumeTask thread starts on every resume, and all five buttons are re-enabled
		// each time.
		new Thread(new MainResumeTask(this)).start();

		helpButton.setEnabled(true);
		troubleButton.setEnabled(true);
		mailButton.setEnabled(true);
		shareButton.setEnabled(true);
		loadButton.setEnabled(true);

		mAdBannerView.onResume();

		super.onResume();
	}


}
