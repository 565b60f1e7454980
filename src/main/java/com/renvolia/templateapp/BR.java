/*
 * Integer ids for binding variables; _all, which is 0, stands for every property at once.
 */
package com.renvolia.templateapp;

/**
 * The ids of the variables the app's layouts bind.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int fragment = 2;

  public static final int fm = 3;

  public static final int lso = 4;

  public static final int vm = 5;
}
