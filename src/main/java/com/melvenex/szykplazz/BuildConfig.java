package com.melvenex.szykplazz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
