package com.garnolia.spiderfree;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
