/*
 * Stand-in for the share service's platform list, which no registry here serves: the
 * platforms the app signs in with and shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, DOUBAN, EMAIL
}
