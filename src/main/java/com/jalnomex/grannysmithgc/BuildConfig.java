package com.jalnomex.grannysmithgc;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
