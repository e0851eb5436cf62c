/*
 * Holds one permission name string, prefixed with the app's package name.
 */
package com.solrato.outfitofyourday;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.solrato.outfitofyourday.permission.C2D_MESSAGE";
  }
}
