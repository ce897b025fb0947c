/*
 * Stand-in for the share service's picture, which no registry here serves: it takes a resource
 * or an address and keeps neither, as nothing reads them back.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
