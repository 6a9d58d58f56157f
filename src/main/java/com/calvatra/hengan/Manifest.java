/*
 * Exposes a custom permission name as a string constant, grouped under a nested permission class.
 */
package com.calvatra.hengan;

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE = "com.calvatra.hengan.permission.JPUSH_MESSAGE";
  }
}
