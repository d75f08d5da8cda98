/*
 * Synchronized native hooks report received ad parameters and shown ads to native code.
 */
package com.garnolia.spiderfree;

public class Native extends com.garnolia.spider.lib.Native
{
	public static synchronized native void ReceivedAdParams(String adParams);
	public static synchronized native void AdWasShown();
}
