/*
 * Stand-in for the share service's share content, which no registry here serves: it holds the
 * title, text, link and picture it is given. Each platform's content extends it.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	private String title = null;
	private String shareContent = null;
	private String targetUrl = null;
	private UMediaObject shareMedia = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}
}
