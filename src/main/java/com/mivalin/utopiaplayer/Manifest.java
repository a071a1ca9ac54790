/*
 * Holds the names of two custom permissions under the app's package as string constants.
 */
package com.mivalin.utopiaplayer;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.mivalin.utopiaplayer.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.mivalin.utopiaplayer.permission.MAPS_RECEIVE";
  }
}
