/*
 * Stand-in for the share service's Douban share content, which no registry here serves.
 */
package com.umeng.socialize.media;

public class DoubanShareContent extends BaseShareContent {
}
