/*
 * Stand-in for the share service's record of a sharing client, which no registry here serves:
 * it holds the descriptor the service was asked for.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}
}
