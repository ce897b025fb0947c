/*
 * Stand-in for the share service's record of a sharing client, which no registry here serves:
 * postShare hands one to its listener; nothing reads it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
