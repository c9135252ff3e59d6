package com.sample.puzzletf;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
