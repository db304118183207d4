package com.ixvoza.mabackup;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
