/*
 * Builds a File for a named entry, without creating it on disk, under the external cache directory
 * when external storage is mounted or not removable, otherwise under the internal cache directory.
 */
package my.zyb.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ZYBCachePath {

	private Context context = null;
	private String cachePath = null;

	public ZYBCachePath(Context context) {
		this.context = context;
	}

	/**
	 * 获取目录
	 * 
	 * @param uniqueName
	 * @return
	 */
	public File getCachePath(String uniqueName) {
		File file = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {

			try {
				cachePath = context.getExternalCacheDir().getPath();
			} catch (NullPointerException e) {
				cachePath = null;
				return file;
			}
		} else {
			cachePath = context.getCacheDir().getPath();
		}

		file = new File(cachePath + File.separator + uniqueName);
		return file;
	}

}
