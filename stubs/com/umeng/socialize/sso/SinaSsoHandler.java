/*
 * Stand-in for the share service's Sina sign-in handler, which no registry here serves.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(10101);
	}
}
