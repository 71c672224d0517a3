/*
 * Provides byte-to-hex and stream-reading helpers plus ZIP extraction into a target directory. The
 * three unzip methods follow one path: they check that the target path ends with a decoded suffix,
 * walk the entries, and let checkEntryPath reject any entry that resolves outside the target. They
 * then create directories through createDirectory or createParentDirectory and copy file data
 * through a 1024-byte buffer. Failures come back as false rather than as exceptions. Every public
 * method first offers the call to PatchProxy and returns its result when isSupported.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class IOUtils {
	private static final String TAG = null;
	// Set by the hot-patch framework when a patch replaces methods of this class.
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Produces lowercase hex, two characters per byte. Masking with 255 maps a negative byte into
	 * 0..255, so -1 becomes 255 and then "ff", which needs no padding, while 10 gives "a" and is
	 * padded. A null array gives an empty string, and so does an empty array.
	 */
	public static String toHexString(byte[] bArr) {
		String str;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 1637, new Class[]{byte[].class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		} else if (bArr == null) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			int length = bArr.length;
			for (int i = 0; i < length; i++) {
				// left-pad each byte to two hex digits
				for (str = Integer.toHexString((bArr[i] & 255) + 0); str.length() < 2; str = HexDecryptUtils.decrypt(new byte[]{}, 31) + str) {
				}
				sb.append(str);
			}
			return sb.toString();
		}
	}

	/**
	 * Ignores null and swallows any exception from close after printing its stack trace, so
	 * cleanup code needs no try block of its own.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 1643, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
			return;
		}
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void createDirectory(String str, String str2) {
		if (PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 1638, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		// The path is built by plain concatenation of the base, a decoded string and the entry
		// name. mkdirs runs only when no directory already exists there.
		File file = new File(str + Base64DecryptUtils.decrypt(new byte[]{}, 212) + str2);
		if (!file.isDirectory()) {
			file.mkdirs();
		}
	}

	/**
	 * Throws IOException carrying the entry name when the joined path resolves outside the base.
	 * Both sides are made canonical first, so segments such as .. and symbolic links are resolved
	 * before the comparison.
	 */
	private static void checkEntryPath(String str, String str2) throws IOException {
		String basePath = new File(str).getCanonicalPath();
		String targetPath = new File(str + str2).getCanonicalPath();
		// Appending the separator stops a sibling with a longer name from passing. With base
		// /data/out, the target /data/outer/x starts with "/data/out" but not with "/data/out/",
		// so it is rejected.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException(str2);
		}
	}

	/**
	 * The entry name is appended directly to str to form each output path. Returns true only after
	 * every entry is written. Any exception, including the suffix check or a rejected entry,
	 * yields false, and entries written before the failure stay on disk.
	 */
	public static boolean unzipFile(File file, String str) {
		ZipFile zipFile = null;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, str}, null, changeQuickRedirect, true, 1641, new Class[]{File.class, String.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		try {
			if (str == null || !str.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 147))) {
				throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 106));
			}
			zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// One buffer is reused for every entry, and only the byte count returned by each read
			// is written out.
			byte[] bArr = new byte[1024];
			while (entries.hasMoreElements()) {
				ZipEntry nextElement = entries.nextElement();
				Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 22) + nextElement.getName());
				checkEntryPath(str, nextElement.getName());
				if (nextElement.isDirectory()) {
					createDirectory(str, nextElement.getName());
				} else {
					createParentDirectory(str, nextElement.getName());
					FileOutputStream fileOutputStream = new FileOutputStream(str + nextElement.getName());
					BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(nextElement));
					while (true) {
						int read = bufferedInputStream.read(bArr, 0, 1024);
						if (read == -1) {
							break;
						}
						fileOutputStream.write(bArr, 0, read);
					}
					closeQuietly(bufferedInputStream);
					closeQuietly(fileOutputStream);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closes the archive on both success and failure. A close error is printed and does
			// not change the return value.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Works like unzipFile but extracts only entries whose name contains a match for the regex
	 * str2. An invalid or null pattern throws from Pattern.compile before the archive is opened,
	 * and the method returns false.
	 */
	public static boolean unzipFileMatching(File file, String str, String str2) {
		ZipFile zipFile = null;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, str, str2}, null, changeQuickRedirect, true, 1642, new Class[]{File.class, String.class, String.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		try {
			if (str == null || !str.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
				throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 245));
			}
			Pattern compile = Pattern.compile(str2);
			zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] bArr = new byte[1024];
			while (entries.hasMoreElements()) {
				ZipEntry nextElement = entries.nextElement();
				Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 230) + nextElement.getName());
				// find matches anywhere in the name, so the pattern lib selects x/lib/y.so as well
				// as lib.so. Non-matching entries are skipped before the path check, so they
				// cannot cause a failure.
				Matcher matcher = compile.matcher(nextElement.getName());
				if (matcher != null && matcher.find()) {
					checkEntryPath(str, nextElement.getName());
					if (nextElement.isDirectory()) {
						createDirectory(str, nextElement.getName());
					} else {
						createParentDirectory(str, nextElement.getName());
						FileOutputStream fileOutputStream = new FileOutputStream(str + nextElement.getName());
						BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(nextElement));
						while (true) {
							int read = bufferedInputStream.read(bArr, 0, 1024);
							if (read == -1) {
								break;
							}
							fileOutputStream.write(bArr, 0, read);
						}
						closeQuietly(bufferedInputStream);
						closeQuietly(fileOutputStream);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the archive sequentially from inputStream. Once past the patch check, the input stream
	 * is closed in finally whether extraction succeeds or fails, so the caller gives up ownership
	 * of it. A caught exception returns false without printing anything.
	 */
	public static boolean unzipStream(InputStream inputStream, String str) {
		ZipInputStream zipInputStream = null;
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream, str}, null, changeQuickRedirect, true, 1640, new Class[]{InputStream.class, String.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		try {
			if (str == null || !str.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 38))) {
				throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 193));
			}
			byte[] bArr = new byte[1024];
			zipInputStream = new ZipInputStream(inputStream);
			while (true) {
				ZipEntry nextEntry = zipInputStream.getNextEntry();
				if (nextEntry == null) {
					break;
				}
				Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 35) + nextEntry.getName());
				checkEntryPath(str, nextEntry.getName());
				if (nextEntry.isDirectory()) {
					createDirectory(str, nextEntry.getName());
				} else {
					createParentDirectory(str, nextEntry.getName());
					FileOutputStream fileOutputStream = new FileOutputStream(str + nextEntry.getName());
					// A read on the ZipInputStream returns -1 at the end of the current entry, not
					// the whole archive, so this loop copies exactly one entry before closeEntry
					// moves on.
					while (true) {
						int read = zipInputStream.read(bArr, 0, 1024);
						if (read == -1) {
							break;
						}
						fileOutputStream.write(bArr, 0, read);
					}
					zipInputStream.closeEntry();
					fileOutputStream.close();
				}
			}
			zipInputStream.close();
		} catch (Exception e) {
			return false;
		} finally {
			if (zipInputStream != null) {
				try {
					zipInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			closeQuietly(inputStream);
		}
		return true;
	}

	public static byte[] readBytes(InputStream inputStream) throws IOException {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 1634, new Class[]{InputStream.class}, byte[].class);
		if (proxy.isSupported) {
			return (byte[]) proxy.result;
		}
		return readBytesWithBuffer(inputStream, 1024);
	}

	/**
	 * A null stream returns null. The buffer size is clamped to at least 1, so 0 or -5 both become
	 * 1. Bytes accumulate until read returns -1; then both streams are closed and the bytes
	 * returned. An IOException from read propagates to the caller.
	 */
	public static byte[] readBytesWithBuffer(InputStream inputStream, int i) throws IOException {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream, Integer.valueOf(i)}, null, changeQuickRedirect, true, 1635, new Class[]{InputStream.class, Integer.TYPE}, byte[].class);
		if (proxy.isSupported) {
			return (byte[]) proxy.result;
		} else if (inputStream == null) {
			return null;
		} else {
			int max = Math.max(i, 1);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] bArr = new byte[max];
			while (true) {
				int read = inputStream.read(bArr);
				if (read == -1) {
					byteArrayOutputStream.close();
					inputStream.close();
					return byteArrayOutputStream.toByteArray();
				}
				byteArrayOutputStream.write(bArr, 0, read);
			}
		}
	}

	/**
	 * Keeps the entry name up to and including the last occurrence of the decoded marker; if the
	 * marker is at index 3, the first four characters are kept. If the marker is absent nothing is
	 * created, and a null name returns early.
	 */
	private static void createParentDirectory(String str, String str2) {
		if (PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 1639, new Class[]{String.class, String.class}, Void.TYPE).isSupported || str2 == null) {
			return;
		}
		int lastIndexOf = str2.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 38));
		if (lastIndexOf >= 0) {
			String substring = str2.substring(0, lastIndexOf + 1);
			File file = new File(str + HexDecryptUtils.decrypt(new byte[]{}, 86) + substring);
			if (!file.isDirectory()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * Reads in 8192-byte chunks and stops when read returns 0 or -1. Any exception, including the
	 * NullPointerException from a null stream, is printed and the method returns null. The input
	 * stream is closed in finally whenever the patch check does not return first.
	 */
	public static byte[] readAllBytes(InputStream inputStream) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 1636, new Class[]{InputStream.class}, byte[].class);
		if (proxy.isSupported) {
			return (byte[]) proxy.result;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] bArr = new byte[8192];
		byte[] bArr2 = null;
		try {
			int read = inputStream.read(bArr, 0, 8192);
			while (true) {
				int i = read;
				if (i <= 0) {
					break;
				}
				byteArrayOutputStream.write(bArr, 0, i);
				read = inputStream.read(bArr, 0, 8192);
			}
			bArr2 = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(byteArrayOutputStream);
		}
		return bArr2;
	}
}
