package com.galdarix.uhome.healthykitchen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
