/*
 * Exposes the app's custom permission names as string constants inside the nested permission
 * class.
 */
package com.cysalio.egggame;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.talrera.eggdlm.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.talrera.eggdlm.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.talrera.eggdlm.permission.MIPUSH_RECEIVE";
  }
}
