/*
 * Holds one value in a public final field that is set once, at construction.
 */
package com.selveno.callacleaner_v.net;

public class FinalWrapper<T> {
  public final T value;

  public FinalWrapper(T value) {
    this.value = value;
  }
}
