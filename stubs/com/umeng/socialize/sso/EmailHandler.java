/*
 * Stand-in for the share service's e-mail handler, which no registry here serves.
 */
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {

	public EmailHandler() {
		super(10104);
	}
}
