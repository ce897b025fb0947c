/*
 * Stand-in for the share service's WeChat moments share content, which no registry here serves.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
