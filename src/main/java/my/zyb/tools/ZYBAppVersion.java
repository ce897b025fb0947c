/*
 * Reads the installed versionCode of the app's own package from the PackageManager, or returns 1
 * when that lookup fails.
 */
package my.zyb.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZYBAppVersion {

	private Context context = null;

	public ZYBAppVersion(Context context) {
		this.context = context;
	}

	/**
	 * 版本号(versionCode)
	 */
	public int getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

}
