package com.garnolia.bb;

/**
 * The shared settings under the bb name: the same store as com.garnolia.spider.lib.Prefs.
 */
public class Prefs extends com.garnolia.spider.lib.Prefs {
}
