/*
 * Stand-in for the share service's share content, which no registry here serves: it takes the
 * title, text, link and picture, and keeps none of them, as nothing reads them back. Each
 * platform's content extends it.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	public void setTitle(String title) {
	}

	public void setShareContent(String shareContent) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareMedia(UMediaObject shareMedia) {
	}
}
