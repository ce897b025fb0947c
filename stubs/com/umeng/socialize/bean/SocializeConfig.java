/*
 * Stand-in for the share service's settings, which no registry here serves: the sign-in
 * handlers added, found again by request code. The stand-in shows no toasts to close.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class SocializeConfig {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	private final Map<String, UMSsoHandler> handlers = new LinkedHashMap<String, UMSsoHandler>();

	public static SocializeConfig getSocialConfig() {
		return CONFIG;
	}

	public void closeToast() {
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getKey(), handler);
	}

	/**
	 * The handler whose request code this is, or null.
	 */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : handlers.values()) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}
}
