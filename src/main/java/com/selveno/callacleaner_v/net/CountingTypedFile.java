/*
 * A Retrofit TypedFile that streams its file into the request body in 4096-byte chunks. After each
 * read it reports the running byte total to a ProgressListener.
 */
package com.selveno.callacleaner_v.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class CountingTypedFile extends TypedFile {

  private static final int BUFFER_SIZE = 4096;

  private final ProgressListener listener;

  public CountingTypedFile(String mimeType, File file, ProgressListener listener) {
    super(mimeType, file);
    this.listener = listener;
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {
    long byteCount = 0;
    byte[] buffer = new byte[BUFFER_SIZE];
    FileInputStream in = new FileInputStream(super.file());

    try {
      int read;
      // The listener gets the running total before each chunk is written. The last report
      // therefore equals the file length, even if that final write then fails.
      while ((read = in.read(buffer)) != -1) {
        byteCount += read;
        listener.transferred(byteCount);
        out.write(buffer, 0, read);
      }
    } finally {
      in.close();
    }
  }
}
