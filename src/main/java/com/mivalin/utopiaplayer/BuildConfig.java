package com.mivalin.utopiaplayer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
