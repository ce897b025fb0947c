/*
 * Stand-in for the share service's QQ share content, which no registry here serves.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
