/*
 * Shows the about screen and fills its version label with the localized version prefix followed by
 * this package's versionName.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;

/**
 * 关于：软件名称和版本
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		try {
			// Looks up versionName for the app's own package; if the lookup throws, only the stack
			// trace is printed and the label is left unset.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.version) + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
