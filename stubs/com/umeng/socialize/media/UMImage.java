/*
 * Stand-in for the share service's picture, which no registry here serves: it holds the
 * resource or the address it is given.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	private final int resId;
	private final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}

	public int getResId() {
		return resId;
	}

	public String getUrl() {
		return url;
	}
}
