/*
 * Downloads a URL into a local file, can extract the result as a zip archive into a directory, and
 * builds paths under internal or external storage. downloadFile checks the target's parent
 * directory, then streams the response into the file and reports progress through
 * OnDownloadListener. downloadAndZipFile wraps that listener, so a finished download is unzipped
 * and its temporary archive is deleted. Streams are closed through closeIoStream so cleanup never
 * throws.
 */
package com.brimevia.gameservice.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import e.aa;
import e.ac;
import e.e_2;
import e.f_2;
import e.x;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

  private static final String TAG = FileUtils.class.getName();
  private static final int BUFFER_SIZE = 4096;

  /**
   * onDownloadStart comes once and onDownloading once per chunk, followed by success or failure;
   * failure can also arrive before any start.
   */
  public interface OnDownloadListener {
    void onDownloadSuccess();

    void onDownloadStart(long totalLength);

    void onDownloading(long loadedLength, int percent);

    void onDownloadFailed();
  }

  public static void downloadFile(String urlStr, String path, OnDownloadListener listener) {
    // Fails at once when the parent directory is missing and cannot be created.
    if (!canCreateFile(path)) {
      listener.onDownloadFailed();
      return;
    }
    aa request = new aa.a_2().a(urlStr).a();
    new x().a(request).a(new f_2() {
      @Override public void onFailure(e_2 call, IOException e) {
        listener.onDownloadFailed();
      }

      @Override public void onResponse(e_2 call, ac response) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;
        try {
          // When d() is false, throwing sends the response to the same failure callback as a read
          // error.
          if (!response.d()) throw new IOException("HTTP error status");
          in = response.g().c();
          long total = response.g().b();
          out = new FileOutputStream(new File(path));
          byte[] b = new byte[2048];
          long current = 0;
          listener.onDownloadStart(total);
          for (int len; (len = in.read(b)) != -1; ) {
            out.write(b, 0, len);
            current += len;
            // Percent is computed in float: 1024 of 4096 bytes gives 0.25 × 100 = 25.
            listener.onDownloading(current, (int) (current * 1.0f / total * 100f));
          }
          out.flush();
          listener.onDownloadSuccess();
        } catch (Exception e) {
          listener.onDownloadFailed();
        } finally {
          closeIoStream(in);
          closeIoStream(out);
        }
      }
    });
  }

  /**
   * Returns false for a bare name such as "a.zip", which has no parent directory.
   */
  public static boolean canCreateFile(String path) {
    File parentDir = new File(path).getParentFile();
    return parentDir != null && (parentDir.exists() || parentDir.mkdirs());
  }

  public static void downloadAndZipFile(String urlStr, final String destDirectory,
      final OnDownloadListener listener) {
    // The temporary archive is named from the current time and sits inside the destination
    // directory.
    final String zipFileName =
        destDirectory + File.separator + "temp_" + System.currentTimeMillis();
    downloadFile(urlStr, zipFileName, new OnDownloadListener() {
      @Override public void onDownloadSuccess() {
        try {
          unzip(zipFileName, destDirectory);
          listener.onDownloadSuccess();
        } catch (IOException e) {
          listener.onDownloadFailed();
        } finally {
          // Runs whether or not extraction succeeded, so the archive does not stay among the
          // extracted files.
          if (!new File(zipFileName).delete()) {
            Log.e(TAG, "delete zip file error.");
          }
        }
      }

      @Override public void onDownloadStart(long totalLength) {
        listener.onDownloadStart(totalLength);
      }

      @Override public void onDownloading(long loadedLength, int percent) {
        listener.onDownloading(loadedLength, percent);
      }

      @Override public void onDownloadFailed() {
        listener.onDownloadFailed();
      }
    });
  }

  public static String getInnerStoragePath(Context context, String fileName) {
    String filePath = context.getFilesDir().getAbsolutePath();
    // Avoids a doubled separator, so "/files/" and "/files" both give "/files/a.txt".
    if (filePath.endsWith(File.separator)) {
      filePath += fileName;
    } else {
      filePath += File.separator + fileName;
    }
    return filePath;
  }

  public static String getOuterStoragePath(String fileName) {
    File dir = Environment.getExternalStorageDirectory();
    return dir + File.separator + fileName;
  }

  public static void closeIoStream(Closeable c) {
    // Ignores null and only logs close errors, so a finally block can close several streams in a
    // row.
    if (c == null) return;
    try {
      c.close();
    } catch (IOException e) {
      Log.e(TAG, "IOException", e);
    }
  }

  private static void unzip(String zipFilePath, String destDirectory) throws IOException {
    File dir = new File(destDirectory);
    if (!dir.exists()) {
      dir.mkdir();
    }
    // The trailing separator stops a sibling such as "/out2" from matching the prefix "/out".
    String destCanonical = dir.getCanonicalPath() + File.separator;
    ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFilePath));
    try {
      ZipEntry entry = zipStream.getNextEntry();
      while (entry != null) {
        // Entry names are joined as given: with destination "/out", "../x" resolves to "/x" and
        // fails the check below.
        String filePath = destDirectory + File.separator + entry.getName();
        // skip entries that would land outside the destination directory
        if (new File(filePath).getCanonicalPath().startsWith(destCanonical)) {
          if (!entry.isDirectory()) {
            // Parents are created here because a file entry may appear without a preceding
            // directory entry.
            new File(filePath).getParentFile().mkdirs();
            extractFile(zipStream, filePath);
          } else {
            new File(filePath).mkdirs();
          }
        }
        zipStream.closeEntry();
        entry = zipStream.getNextEntry();
      }
    } finally {
      zipStream.close();
    }
  }

  private static void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
    try {
      byte[] bytesIn = new byte[BUFFER_SIZE];
      int read;
      // read returns -1 at the end of the current entry, so only that entry's bytes are written.
      while ((read = zipIn.read(bytesIn)) != -1) {
        bos.write(bytesIn, 0, read);
      }
    } finally {
      bos.close();
    }
  }
}
