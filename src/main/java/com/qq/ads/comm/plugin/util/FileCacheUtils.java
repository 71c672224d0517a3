/*
 * Resolves the SDK's cache and private directories, and reads, writes, moves, sizes and deletes
 * files in them. Each directory getter joins a fixed name onto a base directory, most creating it
 * when absent. The base is the Android context held by SdkContext, or the Context passed in.
 * getRootCacheDir prefers external cache storage over internal, and the inner, outer, data and
 * secondary directories nest under it. Key-based lookups name files by the Md5Util hash of the
 * key. getValidCacheFile counts an entry as present only when both the hashed file and its
 * companion marker file exist.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.common.CharsetHolder;
import com.qq.e.comm.plugin.sdk.SdkContext;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件缓存工具类
 */
public class FileCacheUtils {
  /**
   * Log tag that getFileAndTouch and getValidCacheFile pass to GDTLogger2.
   */
  public static final String TAG = HexDecryptUtils.decrypt(new byte[] {}, 41);

  /**
   * 递归删除文件
   */
  public static void deleteRecursively(File file) {
    // A null argument or a plain file is left alone, so this only ever removes directory trees.
    if (file == null || !file.isDirectory()) {
      return;
    }
    File[] listFiles = file.listFiles();
    for (File subFile : listFiles) {
      if (subFile.isDirectory()) {
        deleteRecursively(subFile);
      } else {
        subFile.delete();
      }
    }
    file.delete();
  }

  /**
   * 静默进行流关闭
   */
  public static void closeQuietly(InputStream inputStream) {
    if (inputStream != null) {
      // Any exception from close is swallowed. This lets the method run in finally blocks without
      // replacing the caller's result.
      try {
        inputStream.close();
      } catch (Exception e) {
      }
    }
  }

  /**
   * 静默进行流关闭
   */
  public static void closeQuietly(OutputStream outputStream) {
    if (outputStream != null) {
      // Same quiet close as the InputStream overload, used for the output side in
      // copyStreamToFile.
      try {
        outputStream.close();
      } catch (Exception e) {
      }
    }
  }

  /**
   * 移动文件，如果失败，拷贝文件
   */
  public static boolean moveFile(File source, File target) {
    if (source != null && target != null && source.exists()) {
      // A rename is tried first because it avoids copying bytes. If it returns false, the contents
      // are streamed into target instead, and in that case the source file stays in place.
      if (source.renameTo(target)) {
        return true;
      } else {
        try {
          // copyStreamToFile closes the FileInputStream it is given. A FileNotFoundException from
          // opening the source lands in the catch below as an IOException.
          return copyStreamToFile(new FileInputStream(source), target);
        } catch (IOException e) {
          return false;
        }
      }
    }
    return false;
  }

  /**
   * 写入文件内容
   */
  public static boolean writeStringToFile(File targetFile, String content) {
    // Null or empty content is reported as failure before the target is opened, so an existing
    // file is not truncated in that case.
    if (targetFile == null || TextUtils.isEmpty(content)) {
      return false;
    }
    try {
      FileOutputStream fos = new FileOutputStream(targetFile);
      // Overwrites rather than appends. The text is encoded with CharsetHolder.CHARSET, the same
      // charset readFileToString decodes with, so the text reads back unchanged.
      fos.write(content.getBytes(CharsetHolder.CHARSET));
      fos.flush();
      fos.close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * 通过输入流写入文件
   */
  public static boolean copyStreamToFile(InputStream inputStream, File targetFile) {
    if (inputStream == null || targetFile == null) {
      return false;
    }
    FileOutputStream fileOutputStream = null;
    try {
      File parentDir = targetFile.getParentFile();
      // Missing parent directories are created first, and failure to create them returns false.
      // The finally block still runs on that early return, so inputStream is closed on every path
      // past the null check. Callers must not reuse it afterwards.
      if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
        return false;
      }
      fileOutputStream = new FileOutputStream(targetFile);
      // Copies in 16 KB (16384-byte) chunks, writing only the count each read returned. A
      // 40000-byte input, for example, is written as 16384, 16384 and 7232 bytes.
      byte[] buffer = new byte[1024 * 16];
      int offset = -1;
      while ((offset = inputStream.read(buffer)) > 0) {
        fileOutputStream.write(buffer, 0, offset);
      }
      return true;
    } catch (Throwable e) {
      GDTLogger.d(String.format(Base64DecryptUtils.decrypt(new byte[] {}, 14), targetFile.getAbsolutePath()));
    } finally {
      closeQuietly(inputStream);
      closeQuietly(fileOutputStream);
    }
    return false;
  }

  /**
   * 收集目录大小值
   */
  public static long getDirSize(File dir) {
    // Adds up file lengths depth-first. A null or non-directory argument yields 0. Example: a
    // 100-byte file plus a subdirectory holding a 50-byte file gives 150.
    long dirLength = 0;
    if (dir != null && dir.isDirectory()) {
      for (File file : dir.listFiles()) {
        if (file.isDirectory()) {
          dirLength += getDirSize(file);
        } else {
          dirLength += file.length();
        }
      }
    }
    return dirLength;
  }

  /**
   * 获取缓存目录
   */
  public static File getCacheDirectory() {
    // Unlike the sibling getters, this one does not create the directory; it only builds the path
    // under the SdkContext cache dir.
    return new File(SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[] {}, 195));
  }

  /**
   * 获取缓存目录
   */
  public static File getContextCacheDir(Context context) {
    // Built on the application context's cache dir, so the path does not depend on which Context
    // the caller passed. The directory is created if absent.
    File cacheDir = new File(context.getApplicationContext().getCacheDir(),
        Base64DecryptUtils.decrypt(new byte[] {}, 239));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * 获取应用缓存目录下的子目录
   */
  public static File getAppCacheSubDir(Context context) {
    // Same pattern as getContextCacheDir, under a different fixed name.
    File cacheDir = new File(context.getApplicationContext().getCacheDir(),
        HexDecryptUtils.decrypt(new byte[] {}, 213));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * 在字符串后追加应用标识的 MD5
   */
  public static String appendKeyHash(String value) {
    if (!TextUtils.isEmpty(value)) {
      String appKey = SdkContext.getInstance().getAppInfo().getAppKey();
      if (!TextUtils.isEmpty(appKey)) {
        boolean endsWith = appKey.endsWith(HexDecryptUtils.decrypt(new byte[] {}, 146));
        value = value + (endsWith ? "" : Base64DecryptUtils.decrypt(new byte[] {}, 167)) + Md5Util.md5(appKey);
      }
    }
    return value;
  }

  /**
   * 获取缓存目录下的目录或文件
   */
  public static File getFileAndTouch(String key) {
    // Returns the File for key under getDataCacheDir even when it does not exist; only an existing
    // file gets its timestamp touched. The result is null for an empty key or a missing directory.
    // Any exception is logged and also gives null.
    try {
      File parentDir = getDataCacheDir();
      File file = null;
      if (!TextUtils.isEmpty(key) && parentDir != null && parentDir.exists()) {
        file = new File(parentDir, key);
        if (file.exists()) {
          file.setLastModified(System.currentTimeMillis()); // 更新文件时间戳
        }
      }
      return file;
    } catch (Exception e) {
      GDTLogger2.logException(TAG, HexDecryptUtils.decrypt(new byte[] {}, 199), e);
      return null;
    }
  }

  /**
   * 直接返回应用缓存目录<br>
   * 如果有外部缓存目录，优先使用外部缓存目录
   */
  public static File getExternalOrInternalCacheDir() {
    // 使用application的context
    File externalCacheDir =
        SdkContext.getInstance().getContext().getApplicationContext().getExternalCacheDir();
    File internalCacheDir =
        SdkContext.getInstance().getContext().getApplicationContext().getCacheDir();
    // External cache storage wins whenever the platform reports one; otherwise the internal cache
    // dir is used.
    return externalCacheDir != null ? externalCacheDir : internalCacheDir;
  }

  /**
   * 获取有效的缓存文件，标记文件或缓存文件缺失时返回 null
   */
  public static File getValidCacheFile(String key) {
    try {
      File cacheDir = getInnerCacheDir();
      if (cacheDir == null) {
        return null;
      }
      // The raw key never becomes a file name. Its MD5 names the cache file, and the same hash
      // plus a fixed suffix names the marker file.
      String encodeKey = encodeKey(key);
      if (TextUtils.isEmpty(encodeKey)) {
        return null;
      }
      File timestampFile = new File(cacheDir, encodeKey + Base64DecryptUtils.decrypt(
          new byte[] {}, 150));
      File cacheFile = new File(cacheDir, encodeKey);
      // Without the marker the entry counts as absent, even if the cache file itself exists.
      if (!timestampFile.exists()) {
        return null;
      }
      if (!cacheFile.exists()) {
        timestampFile.delete();
        return null;
      }
      // Both files get the current time, so the pair keeps matching modification times after each
      // hit.
      cacheFile.setLastModified(System.currentTimeMillis());
      timestampFile.setLastModified(System.currentTimeMillis());
      GDTLogger2.logFormat(TAG, HexDecryptUtils.decrypt(new byte[] {}, 76), cacheFile.getName());
      return cacheFile;
    } catch (Exception e) {
      GDTLogger2.logException(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 148), e);
      return null;
    }
  }

  /**
   * 执行读文件动作
   */
  public static String readFileToString(File file) {
    FileInputStream fis = null;
    String result = null;
    // Returns null when the file is null or missing, or when opening or reading throws. Otherwise
    // the bytes read are decoded with CharsetHolder.CHARSET.
    if (file != null && file.exists()) {
      try {
        fis = new FileInputStream(file);
        int length = fis.available();
        byte[] buffer = new byte[length];
        fis.read(buffer);
        result = new String(buffer, CharsetHolder.CHARSET);
      } catch (IOException e) {
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
          }
        }
      }
    }
    return result;
  }

  /**
   * 获取缓存根目录
   */
  public static File getRootCacheDir() {
    // Because the base comes from getExternalOrInternalCacheDir, this root and every directory
    // nested under it move between external and internal storage with availability. It is created
    // on demand.
    File rootCacheDir = new File(getExternalOrInternalCacheDir(), Base64DecryptUtils.decrypt(new byte[] {}, 152));
    if (!rootCacheDir.exists()) {
      rootCacheDir.mkdirs();
    }
    return rootCacheDir;
  }

  /**
   * 编码
   */
  public static String encodeKey(String key) {
    // The MD5 gives a file name of fixed length whatever characters the key contains. encodeKeyAlt
    // computes the same value.
    return Md5Util.md5(key);
  }

  public static File getPrivateDirectory() {
    // getDir with MODE_PRIVATE returns a directory in the app's private storage. It is re-wrapped
    // by absolute path and mkdirs is called on it.
    File privateDir = new File(SdkContext.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[] {},
        92), Context.MODE_PRIVATE).getAbsolutePath());
    privateDir.mkdirs();
    return privateDir;
  }

  public static File getFileForKey(String key) {
    // Returns null when the hashed key is empty; otherwise the file, existing or not, in the
    // private subdirectory.
    File privateSubDir = getPrivateSubDir();
    if (privateSubDir != null) {
      String encodeKey = encodeKey(key);
      if (!TextUtils.isEmpty(encodeKey)) {
        return new File(privateSubDir, encodeKey);
      }
    }
    return null;
  }

  public static File getPrivateSubDir() {
    // Nested under getPrivateDataDir, not under the cache roots, so its contents live outside
    // cache storage. It is created if absent.
    File subDir =
        new File(getPrivateDataDir(), Base64DecryptUtils.decrypt(new byte[] {}, 122));
    if (!(subDir.exists())) {
      subDir.mkdirs();
    }
    return subDir;
  }

  /**
   * 编码
   */
  public static String encodeKeyAlt(String key) {
    return Md5Util.md5(key);
  }

  /**
   * 获取缓存根目录下的子目录
   */
  public static File getSecondaryCacheDir() {
    File dataDir = getRootCacheDir();
    if (dataDir == null) {
      return null;
    }
    // A subdirectory of getRootCacheDir, created on demand like getInnerCacheDir and
    // getOuterCacheDir.
    File cacheDir = new File(dataDir, Base64DecryptUtils.decrypt(new byte[] {}, 7));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static File getAbsoluteCacheFile(String key) {
    // The path is private data dir / key / fixed file name. Nothing is created along the way.
    return new File(
        getFileInDataDir(key).getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[] {}, 129));
  }

  /**
   * 获取应用缓存目录下的子目录
   */
  public static File getTempCacheDir() {
    File tempCacheDirectory = new File(SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(
        new byte[] {}, 111));
    if (!tempCacheDirectory.exists()) {
      tempCacheDirectory.mkdirs();
    }
    return tempCacheDirectory;
  }

  /**
   * 获取私有子目录下的文件
   */
  public static File getFileInSubDir(String fileName) {
    // getDataSubDir is joined as its path string. fileName is used as given, without hashing.
    return new File(getDataSubDir() + File.separator + fileName);
  }

  public static File getDataSubDir() {
    // Only the path is built, with no mkdirs, so callers that write here must create the directory
    // themselves.
    return new File(getPrivateDataDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[] {},
        242));
  }

  public static File getFileInDataDir(String fileName) {
    return new File(getPrivateDataDir().getAbsolutePath() + File.separator + fileName);
  }

  /**
   * 获取私有持久缓存目录
   */
  public static File getPrivateDataDir() {
    // Android's Context.getDir creates the named private directory if needed, so callers can use
    // the result directly.
    return SdkContext.getInstance().getContext().getDir(HexDecryptUtils.decrypt(new byte[] {}, 39),
        Context.MODE_PRIVATE);
  }

  /**
   * 获取应用缓存目录下的子目录
   */
  public static File getAuxCacheDir() {
    // Another fixed-name subdirectory of the SdkContext cache dir, created if absent.
    File cacheDirectory = new File(SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(
        new byte[] {}, 61));
    if (!cacheDirectory.exists()) {
      cacheDirectory.mkdirs();
    }
    return cacheDirectory;
  }

  /**
   * 获取应用缓存目录下的子目录
   */
  public static File getTempDir() {
    // Same pattern as getAuxCacheDir, under its own fixed name.
    File cacheDirectory = new File(SdkContext.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(
        new byte[] {}, 241));
    if (!cacheDirectory.exists()) {
      cacheDirectory.mkdirs();
    }
    return cacheDirectory;
  }

  /**
   * 获取缓存根目录下的子目录
   */
  public static File getInnerCacheDir() {
    // The inner subdirectory holds the hashed entries and marker files that getValidCacheFile
    // checks.
    File rootDataDir = getRootCacheDir();
    if (rootDataDir == null) {
      return null;
    }
    File cacheDir = new File(rootDataDir, Base64DecryptUtils.decrypt(new byte[] {}, 93));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * 获取缓存根目录下的子目录
   */
  public static File getOuterCacheDir() {
    File rootDataDir = getRootCacheDir();
    if (rootDataDir == null) {
      return null;
    }
    // A sibling of the inner directory under the same root, created on demand.
    File cacheDir = new File(rootDataDir, Base64DecryptUtils.decrypt(new byte[] {}, 27));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static File getDataCacheDir() {
    File rootDataDir = getRootCacheDir();
    if (rootDataDir == null) {
      return null;
    }
    // getFileAndTouch resolves its keys under this directory.
    File cacheDir = new File(rootDataDir, HexDecryptUtils.decrypt(new byte[] {}, 242));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

}
