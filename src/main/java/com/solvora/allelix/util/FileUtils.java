/*
 * Copies files and streams in 4096-byte chunks and can compute a SHA-1 digest of the bytes copied,
 * which toHex turns into lowercase hex. It also writes a URL's content into a file and creates
 * temporary files.
 */
package com.solvora.allelix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {

  public static void copyFile(File source, File dest) throws IOException {
    InputStream is = new FileInputStream(source);
    // The nested try/finally closes the output before the input, and still closes the input if
    // opening the output throws.
    try {
      OutputStream os = new FileOutputStream(dest);
      try {
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) > 0) {
          os.write(buf, 0, len);
        }
      } finally {
        os.close();
      }
    } finally {
      is.close();
    }
  }

  /**
   * Copy input stream to output stream, ensuring complete data transfer
   * 
   * @return SHA-1 sum of the file as hex string
   * @throws IOException
   */
  public static String copyAndHashSha1(FileInputStream is, FileOutputStream os) throws IOException {
    MessageDigest m;
    int len;
    try {
      m = MessageDigest.getInstance("SHA-1");

      byte[] buffer = new byte[4096];
      do {
        // Each chunk goes to both the digest and the output, so the hash covers exactly the bytes
        // written; the loop stops only when read returns -1.
        len = is.read(buffer);
        if (len > 0) {
          m.update(buffer, 0, len);
          os.write(buffer, 0, len);
        }
      } while (len != -1);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    } catch (IOException e) {
      throw new IOException(e);
    } finally {
      // Both caller-supplied streams are closed here on success and failure alike, so callers must
      // not reuse them.
      is.close();
      os.close();
    }

    byte[] sha1 = m.digest();

    return toHex(sha1);
  }

  /**
   * A new empty file in the temporary directory, named with GlobalConstants.TEMP_FILE_PREFIX.
   */
  public static File createTemporaryFile() throws IOException {
    // A null suffix makes File.createTempFile use ".tmp".
    return File.createTempFile(com.solvora.allelix.GlobalConstants.TEMP_FILE_PREFIX, null);
  }

  /**
   * Writes what the URL serves into dest.
   */
  public static void downloadFile(String url, File dest) throws java.net.URISyntaxException, IOException {
    InputStream is = new java.net.URI(url).toURL().openStream();
    try {
      OutputStream os = new FileOutputStream(dest);
      try {
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) > 0) {
          os.write(buf, 0, len);
        }
      } finally {
        os.close();
      }
    } finally {
      is.close();
    }
  }

  private static String toHex(byte[] bytes) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xff maps a negative byte into 0–255. A byte of 10 becomes "0a", so every
      // byte yields two characters and a 20-byte SHA-1 digest yields 40.
      if ((bytes[i] & 0xff) < 0x10) /* if smaller than 16, needs leading 0 */ {
        sb.append("0" + Integer.toHexString(bytes[i] & 0xFF));
      } else {
        sb.append(Integer.toHexString(bytes[i] & 0xFF));
      }
    }
    return sb.toString();
  }
}
