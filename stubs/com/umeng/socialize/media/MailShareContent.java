/*
 * Stand-in for the share service's e-mail share content, which no registry here serves.
 */
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
