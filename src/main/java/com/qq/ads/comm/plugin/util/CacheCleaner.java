/*
 * Frees disk space across three cache directories once their combined size reaches a configured
 * maximum. cleanIfOverLimit measures the directories, compares the total with getMaxCacheBytes and
 * asks trimFiles to free the excess. trimFiles walks each directory through deleteFilesUntil,
 * deleting the oldest expired entries first until enough bytes are gone. The expiry age and the
 * size limit are read from SdkContext config on each call, with defaults of 72 hours and 500 MB.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CacheCleaner {
	public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 253);

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Returns the bytes freed under file, counting only regular files, since directories add
	 * nothing. Whole files are deleted, so the total can overshoot limit: with a limit of 10 MB
	 * and expired files of 4 MB then 7 MB, both are removed and 11 MB is returned.
	 */
	public long deleteFilesUntil(File file, long limit, FileFilter filter, Comparator<File> comparator) {
		long deleted = 0L;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				String message;
				if (file.listFiles().length == 0) {
					message = Base64DecryptUtils.decrypt(new byte[] {}, 110);
				} else {
					// The filter applies to subdirectories as well, so a directory is descended
					// into only when it is itself expired.
					File[] children = file.listFiles(filter);
					if (children == null) {
						return deleted;
					}

					Arrays.sort(children, comparator);
					int count = children.length;

					for (int index = 0; index < count; ++index) {
						File child = children[index];
						if (deleted < limit) {
							// Each child gets only the remaining budget, and once the budget is
							// used up the later children are skipped.
							deleted += this.deleteFilesUntil(child, limit - deleted, filter, comparator);
						}
					}

					// The directory itself is deleted only if this pass left it empty.
					if (file.listFiles().length != 0) {
						return deleted;
					}

					message = Base64DecryptUtils.decrypt(new byte[] {}, 184);
				}

				GDTLogger2.log(logTag, new StringBuilder().append(message).append(file.getAbsolutePath()).toString());
				file.delete();
			} else if (file.isFile()) {
				try {
					// The length is read before deletion and counted only if delete succeeds.
					long length = file.length();
					if (file.delete()) {
						GDTLogger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 236) + file.getAbsolutePath());
						deleted = length;
					}
				} catch (Exception e) {
					GDTLogger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 64) + file.getAbsolutePath(), e);
				}
			}
		}

		return deleted;
	}

	public long totalSize(List<File> files) {
		long total = 0L;
		if (files != null && !files.isEmpty()) {
			for (File file : files) {
				total += FileCacheUtils.getSize(file);
			}
		}

		return total;
	}

	public void trimFiles(List<File> dirs, long bytesToFree) {
		if (dirs != null && !dirs.isEmpty() && bytesToFree > 0L) {
			GDTLogger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 57) + FileSizeFormatter.formatMb(bytesToFree));
			final long expireTime = this.getExpireTimeMillis();
			final int expireHours = this.getExpireHours();
			Comparator<File> comparator = this.getLastModifiedComparator();
			// only files older than the expiry time may be deleted
			FileFilter expiredFilter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					boolean expired;
					if (file.lastModified() < expireTime) {
						expired = true;
					} else {
						GDTLogger2.log(CacheCleaner.getLogTag(),
								Base64DecryptUtils.decrypt(new byte[0], 118) + expireHours + Base64DecryptUtils.decrypt(new byte[0], 64)
										+ file.getAbsolutePath());
						expired = false;
					}

					return expired;
				}
			};
			long deleted = 0L;
			// Directories are handled in list order, primary first, and later ones are visited
			// only while the budget is still unmet.
			for (File dir : dirs) {
				if (deleted < bytesToFree) {
					deleted += this.deleteFilesUntil(dir, bytesToFree - deleted, expiredFilter, comparator);
				}
			}

			GDTLogger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 80),
					new Object[] { FileSizeFormatter.formatMb(deleted) });
		}
	}

	// true when the limit is positive and the size has reached it
	public boolean isEnoughSpace(long size, long limit) {
		// A non-positive limit, such as a config value of 0, is logged and never triggers
		// trimming.
		boolean reached = true;
		if (limit <= 0L) {
			GDTLogger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 26), new Object[] { limit });
		} else if (size >= limit) {
			return reached;
		}

		return false;
	}

	public List<File> getCacheDirs() {
		List<File> dirs = new ArrayList<>();
		dirs.add(FileCacheUtils.getPrimaryCacheDir());
		dirs.add(FileCacheUtils.getSecondaryCacheDir());
		dirs.add(FileCacheUtils.getTertiaryCacheDir());
		return dirs;
	}

	public long getTotalCacheSize() {
		return this.totalSize(this.getCacheDirs());
	}

	public int getExpireHours() {
		return SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[] {}, 7), 72);
	}

	public Comparator<File> getLastModifiedComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(File first, File second) {
				long firstModified = first.lastModified();
				long secondModified = second.lastModified();
				byte result;
				// Ordering by ascending lastModified makes the oldest files come first for
				// deletion.
				if (firstModified < secondModified) {
					result = -1;
				} else if (firstModified == secondModified) {
					result = 0;
				} else {
					result = 1;
				}

				return result;
			}
		};
	}

	public long getExpireTimeMillis() {
		// The 60L makes the product long and avoids int overflow; the default of 72 hours puts the
		// cutoff 259,200,000 ms before now.
		return System.currentTimeMillis() - this.getExpireHours() * 60L * 60 * 1000;
	}

	public long getMaxCacheBytes() {
		// The default of 500 gives 524,288,000 bytes.
		return SdkContext.getInstance().getConfig()
				.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 18), 500) * 1024L * 1024L;
	}

	public void cleanIfOverLimit() {
		GDTLogger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 160));

		try {
			List<File> dirs = this.getCacheDirs();
			long totalSize = this.totalSize(dirs);
			long maxSize = this.getMaxCacheBytes();
			if (this.isEnoughSpace(totalSize, maxSize)) {
				// Example: 600 MB cached against the 500 MB default asks trimFiles to free 100 MB.
				this.trimFiles(dirs, totalSize - maxSize);
				return;
			}

			GDTLogger2.log(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 47),
					new Object[] { FileSizeFormatter.formatMb(totalSize), FileSizeFormatter.formatMb(maxSize) });
		} catch (Exception e) {
			// Any failure while measuring or trimming is logged and swallowed, so callers never
			// see an exception.
			GDTLogger2.log(logTag, HexDecryptUtils.decrypt(new byte[] {}, 112), e);
		}
	}
}
