/*
 * Stand-in for the share service's Sina share content, which no registry here serves.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
