/*
 * Stand-in for the share service's common type of what can be shared (a share content or a
 * picture), which no registry here serves.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
