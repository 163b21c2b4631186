/*
 * Holds the permission name string declared for JPush messages.
 */
package com.dorrirex.luck;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dorrirex.luck.permission.JPUSH_MESSAGE";
  }
}
