/*
 * Fills two text views on creation: the application label loaded through the package manager, and
 * "Version " followed by this package's versionName.
 */
package fenvedex.tools.birthdaycountdown;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and its version, as the package manager has them.
 */
public class Info extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		TextView appName = (TextView) findViewById(R.id.appname);
		TextView version = (TextView) findViewById(R.id.version);
		appName.setText(getApplicationInfo().loadLabel(getPackageManager()));
		try {
			version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
