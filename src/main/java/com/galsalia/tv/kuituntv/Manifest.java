package com.galsalia.tv.kuituntv;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Custom permission string for JPush messages, bound to this package name.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galsalia.tv.kuituntv.permission.JPUSH_MESSAGE";
  }
}
