/*
 * Stand-in for the update service's client, which no registry here serves. No update is looked
 * for: the method does nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
