package com.valtalor.InAppBilling;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
