package com.elleria.qrcode;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
