package com.cyrania.shinchan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
