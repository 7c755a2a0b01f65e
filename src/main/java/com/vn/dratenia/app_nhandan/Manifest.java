/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.vn.dratenia.app_nhandan;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.vn.dratenia.app_nhandan.permission.C2D_MESSAGE";
  }
}
