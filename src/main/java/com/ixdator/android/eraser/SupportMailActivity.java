/*
 * Builds a plain-text diagnostic report and hands it to an email chooser addressed to the support
 * mailbox, then finishes without showing a layout. The report covers app version, OS, VM, ABI,
 * device model, display size, locale and storage state. A caller message can arrive through
 * startWithMessage's extra or, for a VIEW intent, a msg query parameter, and each one present is
 * appended in its own section. Header and closing text are Japanese when the default locale's
 * language is ja, English otherwise.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.omni.photo.background.cut.R;

import java.util.Locale;

public class SupportMailActivity extends Activity
{

	/**
	 * startWithMessage
	 *
	 * @access public
	 *
	 * @param Context context
	 * @param String message
	 * @return void
	 */
	public static void startWithMessage(final Context context, final String message)
	{
		Intent intent = new Intent(context, SupportMailActivity.class);
		// The key must match the one read in onCreate.
		intent.putExtra("INTENT_EXTRA_SUPPORT_MAIL_MESSAGE", message);
		context.startActivity(intent);
	}



	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		String content = "";


		String line = "------------------------------------------------------------";
		content += line;
		content += "\n";

		String about = "";
		// Only the language code is compared, so a ja locale in any region gets the Japanese text.
		if (Locale.getDefault().getLanguage().equals("ja"))
		{
			about += "この情報は削除しないで下さい。";
		}
		else
		{
			about += "Please don't delete this information.";
		}
		content += about;
		content += "\n";
		content += line;
		content += "\n";

		{
			String str = "";
			String text = "This is for Android";
			str += "App : ";
			str += text;
			content += str;
			content += "\n";
		}

		{
			try
			{
				// If the lookup fails, the version line is omitted.
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
				String str = "";
				String text = "Ver : ";
				str += text;
				str += packageInfo.versionName;
				str += " ( ";
				str += packageInfo.versionCode;
				str += " )";
				content += str;
				content += "\n";
			}
			catch (Exception e)
			{
			}
		}

		{
			String str = "";
			String text = "OS : Android ";
			str += text;
			str += Build.VERSION.RELEASE;
			str += " ( ";
			str += Build.VERSION.SDK_INT;
			str += " )";
			content += str;
			content += "\n";
		}

		{
			try
			{
				String str = "";
				String text = "VM : ";
				str += text;
				// A missing property is appended as the text null rather than failing.
				str += System.getProperty("java.vm.version");
				content += str;
				content += "\n";
			}
			catch (Exception e)
			{
			}
		}

		{
			String str = "";
			String text = "ABI : ";
			str += text;
			str += Build.CPU_ABI;
			str += ", ";
			str += Build.CPU_ABI2;
			content += str;
			content += "\n";
		}

		{
			String str = "";
			String text = "Model : ";
			str += text;
			str += Build.MANUFACTURER;
			str += ", ";
			str += Build.MODEL;
			content += str;
			content += "\n";
		}

		{
			// Display size comes from the same DisplayUtil call that CropActivity uses for its
			// crop budget.
			Point point = DisplayUtil.getDisplaySize(this);
			StringBuilder builder = new StringBuilder();
			builder.append("Display : ");
			builder.append(point.x);
			builder.append(" x ");
			builder.append(point.y);
			content += builder.toString();
			content += "\n";
		}

		{
			StringBuilder builder = new StringBuilder();
			builder.append("Language : ");
			builder.append(Locale.getDefault());
			content += builder.toString();
			content += "\n";
		}

		{
			StringBuilder builder = new StringBuilder();
			builder.append("ExternalStorageState : ");
			builder.append(Environment.getExternalStorageState());
			content += builder.toString();
			content += "\n";
		}

		{
			StringBuilder builder = new StringBuilder();
			builder.append("ExternalStorageEmulated : ");
			builder.append(Environment.isExternalStorageEmulated());
			content += builder.toString();
			content += "\n";
		}

		// both url and extra
		{
			try
			{
				Intent requestedIntent = getIntent();
				String requestedAction = requestedIntent.getAction();
				// A msg query parameter is read only from VIEW intents. If getQueryParameter
				// throws on a non-hierarchical URI, the exception is caught and the section is
				// skipped.
				if (Intent.ACTION_VIEW.equals(requestedAction))
				{
					Uri uri = requestedIntent.getData();
					if (uri != null)
					{
						String message = uri.getQueryParameter("msg");
						if (message != null)
						{
							content += "------------------------------------------------------------";
							content += "\n";
							content += message;
							content += "\n";
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		{
			try
			{
				Intent requestedIntent = getIntent();
				// getExtras returns null when the intent has no extras. The resulting exception is
				// caught, so the section is simply omitted.
				Bundle bundle = requestedIntent.getExtras();
				String message = bundle.getString("INTENT_EXTRA_SUPPORT_MAIL_MESSAGE");
				if (message != null)
				{
					content += "------------------------------------------------------------";
					content += "\n";
					content += message;
					content += "\n";
				}
			}
			catch (Exception e)
			{
			}

		}

		line = "------------------------------------------------------------";
		// The closing section asks the user to describe the problem, and the trailing blank line
		// leaves room to type below it.
		content += line;
		content += "\n";

		about = "";
		if (Locale.getDefault().getLanguage().equals("ja"))
		{
			about += "問題について、詳しく教えて頂けますでしょうか？アプリ改善の参考にさせて頂きます。宜しくお願い致します。";
		}
		else
		{
			about += "Could you please inform us about the problem ? We would like to keep improving this app.";
		}
		content += about;
		content += "\n";
		content += line;
		content += "\n";
		content += "\n";



		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);

		String dataUri = "";
		dataUri += "mailto:";
		dataUri += "support@mail.example";
		// The mailto data URI limits ACTION_SENDTO to apps that handle mailto links.
		intent.setData(Uri.parse(dataUri));

		intent.putExtra(Intent.EXTRA_SUBJECT, "This is for Android");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Wrapping the intent in a chooser prompts for a mail app each time. finish runs right
		// away so this activity does not stay on the back stack.
		Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.report_a_problem_ask));
		startActivity(chooser);
		finish();
	}

}
