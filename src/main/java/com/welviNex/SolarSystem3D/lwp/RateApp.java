/*
 * Shows a non-cancelable rate prompt built with a separate AlertDialog.Builder on the stored
 * context, rather than with this dialog object. "Rate" opens the store listing and "no" both stop
 * future prompts by clearing "isNeedRate". "Later" keeps "isNeedRate" true and resets
 * "launchCount" to 0, so Prefs only asks again after three more counted opens.
 */
package com.welviNex.SolarSystem3D.lwp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.welviNex.SolarSystem3D.Data;
import com.welviNex.SolarSystem3D.R;

public class RateApp extends AlertDialog implements Data {

	/**
	 * Used for the builder, the store intents and the shared-preferences writes.
	 */
	public Context context;
	
	public RateApp(Context context) {
		super(context);
		this.context = context;
	}

	public void showRateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.rate_title)
				.setIcon(R.mipmap.icon)
				.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final String appName = context.getPackageName();
								try {
								    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
								} catch (ActivityNotFoundException anfe) {
								     context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
								}
								setNeedRate(false);
							}
				}).setNegativeButton(R.string.rate_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setNeedRate(false);
							}

						}).setNeutralButton(R.string.rate_later,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Rewriting true keeps Prefs counting opens, and zeroing the count
								// delays the next prompt.
								setNeedRate(true);
								PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("launchCount", 0).apply();
							}
						}).setMessage(R.string.rate_message).setCancelable(false);

		builder.create();
		builder.show();
	}

	private void setNeedRate(boolean isNeed) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isNeedRate", isNeed).apply();
	}

}
