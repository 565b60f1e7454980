/*
 * Fixed integer ids of the data binding variables that the debug layouts use.
 */
package com.renvolia.framework.debug;

/**
 * The ids of the variables the debug layouts bind (the same ids as the app's BR).
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
