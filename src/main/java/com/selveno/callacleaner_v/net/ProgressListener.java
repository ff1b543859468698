/*
 * Receives a running count, such as the bytes CountingTypedFile has read so far.
 */
package com.selveno.callacleaner_v.net;

public interface ProgressListener {
  void transferred(long num);
}
