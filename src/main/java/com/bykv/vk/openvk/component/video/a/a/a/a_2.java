package com.bykv.vk.openvk.component.video.a.a.a;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bykv.vk.openvk.component.video.api.c.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class a_2 implements com.bykv.vk.openvk.component.video.api.a.b {

	public String a = Base64DecryptUtils.decrypt(new byte[]{}, 233);

	public String b = HexDecryptUtils.decrypt(new byte[]{}, 88);

	public String c = HexDecryptUtils.decrypt(new byte[]{}, 71);

	public String d = HexDecryptUtils.decrypt(new byte[]{}, 181);

	public String e = null;

	public String f = null;

	public String g = null;

	public String h = null;

	public String i = null;

	// LRU算法：相当于进行磁盘垃圾收集
	@Override
	public synchronized void e() {
		com.bykv.vk.openvk.component.video.api.f.c_2.b(HexDecryptUtils.decrypt(new byte[]{}, 93));

		com.bykv.vk.openvk.component.video.api.f.c_2.b(e);

		List<com.bykv.vk.openvk.component.video.api.a.a_2> cacheFileLists = this.f();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		Set<String> allActiveFids = null;
		// 最终执行：仅仅当文件数大于与文件夹阈值，才会进行LRU清理
		for (com.bykv.vk.openvk.component.video.api.a.a_2 dirInfo : cacheFileLists) {
			File[] files = dirInfo.a();
			int maxLimit = dirInfo.b();
			if (files == null || files.length < maxLimit) {
				continue;
			}

			if (allActiveFids == null) {
				allActiveFids = g();
			}

			int syncCount = Math.max(maxLimit - 2, 0);

			a(dirInfo.a(), syncCount, allActiveFids);
		}
	}

	// 采集正在活跃的文件记录
	private Set<String> g() {
		Set<String> allActiveFids = new HashSet<>();
		for (com.bykv.vk.openvk.component.video.a.a.a_2 cacheEntry : com.bykv.vk.openvk.component.video.a.a.a_2.a.values()) {
			if (cacheEntry != null && cacheEntry.a() != null) {
				d_2 cacheKey = cacheEntry.a();
				allActiveFids.add(com.bykv.vk.openvk.component.video.a.e.c_2.b(cacheKey.a(), cacheKey.l()).getAbsolutePath());
				allActiveFids.add(com.bykv.vk.openvk.component.video.a.e.c_2.c(cacheKey.a(), cacheKey.l()).getAbsolutePath());
			}
		}
		for (com.bykv.vk.openvk.component.video.a.a.b.b cacheEntry : com.bykv.vk.openvk.component.video.a.a.b.c_2.a.values()) {
			if (cacheEntry != null && cacheEntry.a() != null) {
				d_2 cacheKey = cacheEntry.a();
				allActiveFids.add(com.bykv.vk.openvk.component.video.a.e.c_2.b(cacheKey.a(), cacheKey.l()).getAbsolutePath());
				allActiveFids.add(com.bykv.vk.openvk.component.video.a.e.c_2.c(cacheKey.a(), cacheKey.l()).getAbsolutePath());
			}
		}
		return allActiveFids;
	}

	public static void a(File[] files, int syncCount, Set<String> activeFids) {
		if (syncCount < 0) {
			return;
		}

		try {
			if (files == null || files.length <= syncCount) {
				return;
			}

			List<File> fileList = Arrays.asList(files);
			Collections.sort(fileList, new Comparator() {
				@Override
				public int compare(Object obj1, Object obj2) {
					File file1 = (File) obj1;
					File file2 = (File) obj2;
					long diff = file2.lastModified() - file1.lastModified();
					if (diff == 0L) {
						return 0;
					} else if (diff < 0L) {
						return -1;
					} else {
						return 1;
					}
				}
			});
			for (int i = syncCount; i < fileList.size(); i++) {
				File file = fileList.get(i);
				if (activeFids != null && !activeFids.contains(file.getAbsolutePath())) {
					fileList.get(i).delete();
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	private List<com.bykv.vk.openvk.component.video.api.a.a_2> f() {
		List<com.bykv.vk.openvk.component.video.api.a.a_2> cacheFileLists = new ArrayList<>();
		cacheFileLists.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(this.a()).listFiles(), com.bykv.vk.openvk.component.video.a.a_2.c()));
		cacheFileLists.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(this.c()).listFiles(), com.bykv.vk.openvk.component.video.a.a_2.b()));
		cacheFileLists.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(this.b()).listFiles(), com.bykv.vk.openvk.component.video.a.a_2.d()));
		cacheFileLists.add(new com.bykv.vk.openvk.component.video.api.a.a_2(new File(this.d()).listFiles(), com.bykv.vk.openvk.component.video.a.a_2.e()));
		return cacheFileLists;
	}

	@Override
	public void a(String rootDirPath) {
		this.e = rootDirPath;
	}

	@Override
	public String a() {
		if (f == null) {
			f = e + File.separator + a;
			File file = new File(f);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return f;
	}

	@Override
	public String b() {
		if (g == null) {
			g = e + File.separator + b;
			File file = new File(g);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return g;
	}

	@Override
	public String c() {
		if (h == null) {
			h = e + File.separator + c;
			File file = new File(h);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return h;
	}

	@Override
	public String d() {
		if (i == null) {
			i = e + File.separator + d;
			File file = new File(i);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return i;
	}

	@Override
	public boolean a(d_2 cacheKey) {
		if (!TextUtils.isEmpty(cacheKey.a()) && !TextUtils.isEmpty(cacheKey.l())) {
			return new File(cacheKey.a(), cacheKey.l()).exists();
		}
		return false;
	}

	@Override
	public long b(d_2 cacheKey) {
		if (TextUtils.isEmpty(cacheKey.a())
				|| TextUtils.isEmpty(cacheKey.l())) {
			return 0L;
		}
		return com.bykv.vk.openvk.component.video.a.e.c_2.a(cacheKey.a(), cacheKey.l());
	}


}
