package com.lanvefen.moscowzoo;

/** Containing class for all of the inner Manifest classes. DO NOT MODIFY. */
public final class Manifest {
  /** This classes name is Manifest. Do not modify */
  public final static class permission {
    /** permission for Cloud to Device messaging
     *  value: "com.lanvefen.moscowzoo.permission.C2D_MESSAGE" */
    public final static java.lang.String C2D_MESSAGE = "com.lanvefen.moscowzoo.permission.C2D_MESSAGE";
  }
}
