/*
 * Loads bundled text content from one of three places: a decrypted zip kept in the app files
 * directory, an asset folder, or an asset folder whose name ConfigStore gives. loadEntries picks
 * the storage mode once, caches it in storageMode, and then dispatches to readZipEntries or
 * readAssetDir. extractBundledAsset decrypts the bundled asset, strips a trailer whose size is
 * stored in its last four bytes, and writes the zip that readZipEntries and readText open.
 * deriveFileName computes the file name that all of these share from the build channel.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件工具类，该类所有属性与方法都是静态的，不依据对象的状态。
 */
public class KeywordFilter {
    /**模式0，的意思是还未确定是哪种模式*/
    public static int storageMode;
    /**
     * readText extracts the bundled asset before reading whenever this is false.
     */
    public static boolean extracted;

    static {
        ByteBuffer.allocate(8);
    }

    //从压缩文件中读取名称包含指定前缀的所有条目内容
    public static List<String> readZipEntries(Context context, String prefix) {
        String zipName = deriveFileName(context);
        // The derived name is appended to the files directory path with no separator in between;
        // extractBundledAsset and readText build the same path to find the extracted zip.
        String zipPath = context.getFilesDir().getAbsolutePath() + zipName;
        String log = Base64DecryptUtils.decrypt(new byte[]{}, 181) + zipName + Base64DecryptUtils.decrypt(new byte[]{}, 220) + zipPath;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 43), log);

        StringBuilder sb;
        Enumeration enumeration;
        List<String> res = new ArrayList<>();
        Scanner scn;
        ZipFile zipFile;
        ZipEntry zp;
        //如果存在压缩文件，则从压缩文件中读取数据
        try {
            // Any failure while opening or reading the zip, such as the file not having been
            // extracted yet, returns null rather than a partial list.
            zipFile = new ZipFile(zipPath);
            //获取所有的解压资源名
            enumeration = zipFile.entries();
            //读取文件列表：
            while (enumeration.hasMoreElements()) {
                zp = (ZipEntry) enumeration.nextElement();

                // prefix may appear anywhere in the entry name, not only at its start; loadEntries
                // passes prefix plus a separator so that it matches a folder part of the name.
                if (!zp.isDirectory() && zp.getName().contains(prefix)) {
                    //获取该文件流
                    scn = new Scanner(zipFile.getInputStream(zp));
                    sb = new StringBuilder();
                    while (scn.hasNextLine()) {
                        // Lines are joined without separators, so line breaks are dropped, and
                        // entries that end up empty are skipped.
                        sb.append(scn.nextLine());
                    }
                    scn.close();
                    if (!TextUtils.isEmpty(sb.toString())) {
                        res.add(sb.toString());
                    }
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 41) + res);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return res;
    }

    //将字符串转化为16字节的密钥数组，不足部分以'0'补齐
    public static byte[] toKeyBytes(final String pw) {
        // Copies the first 16 bytes of the string's default-charset encoding and fills the rest
        // with '0' (48). For example, "abc" becomes abc followed by thirteen '0' bytes; longer
        // strings are cut to 16 bytes.
        byte[] ret = new byte[16];
        try {
            byte[] temp = pw.getBytes();
            for (int i = 0; i < ret.length; i++) {
                if (temp.length > i) {
                    ret[i] = temp[i];
                } else {
                    ret[i] = 48;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null pw throws inside the try, so the method returns null.
            return null;
        }

        return ret;
    }


    //bytes[0]为高位
    public static int readBigEndianInt(byte[] bytes) {
        int ret = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xff stops sign extension. For example, bytes {0,0,1,2} give 1*256 + 2
            // = 258. The array needs at least four bytes.
            ret += ((int) bytes[i] & 0xff) << (8 * (3 - i));
        }
        return ret;
    }

    //分析是哪种模式，并且去执行该模式下的读取操作
    public static List<String> loadEntries(Context context, String prefix) {
        String zipName = deriveFileName(context);
        String log = Base64DecryptUtils.decrypt(new byte[]{}, 144) + storageMode + HexDecryptUtils.decrypt(new byte[]{}, 81) + zipName + HexDecryptUtils.decrypt(new byte[]{}, 108) + prefix;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 16), log);

        // The mode is chosen only once. It is 2 if the derived name opens in assets; otherwise it
        // is 1 if ConfigStore maps prefix to a different value, and 3 if not. Later calls reuse
        // the cached mode whatever prefix they pass.
        if (storageMode == 0) {
            try {
                // Only whether open succeeds matters here; the stream is not read.
                context.getAssets().open(zipName);
                storageMode = 2; //存在zip压缩文件
            } catch (Exception ex) {
                String readLog = Base64DecryptUtils.decrypt(new byte[]{}, 142) + ConfigStore.getInstance(context).getValue(prefix);

                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 249), readLog);

                if (!TextUtils.equals(prefix, ConfigStore.getInstance(context).getValue(prefix))) {
                    storageMode = 1;
                } else {
                    storageMode = 3;
                }
            }
        }
        if (storageMode == 2) {
            // Adds the separator so the prefix matches a folder inside the zip.
            return readZipEntries(context, prefix + File.separator);
        } else if (storageMode == 1) {
            // Mode 1 reads the asset folder whose name ConfigStore gives for prefix; mode 3 reads
            // the folder named prefix itself.
            return readAssetDir(context, ConfigStore.getInstance(context).getValue(prefix));
        } else if (storageMode == 3) {
            return readAssetDir(context, prefix);
        } else {
            return null;
        }
    }

    //解密数据，失败时返回null
    public static byte[] decryptContent(byte[] raw, String key) {
        byte[] temp = raw;
        // A null input is returned unchanged, and a decryption failure yields null from
        // aesDecrypt.
        if(raw != null) {
            temp = aesDecrypt(raw, key);
            if(temp != null) {
                String info = new String(temp);
            }
        }
        return temp;
    }

    //解密内置资源，去掉尾部附加内容后写入应用文件目录
    public static byte[] extractBundledAsset(Context context) {
        String zipName = deriveFileName(context);
        byte[] result = null;
        if (TextUtils.isEmpty(zipName)) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 211));
        }
        try {
            InputStream is = context.getAssets().open(zipName);
            // The buffer is sized from available() and filled by a single read call.
            byte[] fileContent = new byte[is.available()];
            is.read(fileContent);
            // If decryption fails, content is null and the next access throws; the catch turns
            // that into a null result.
            byte[] content = decryptContent(fileContent, Base64DecryptUtils.decrypt(new byte[]{}, 210));

            // The decrypted content ends with a big-endian int giving the size of the extra data
            // placed just before it. For example, 1,000 bytes whose last four read 96 keep the
            // first 1,000 - 4 - 96 = 900 bytes as the zip.
            byte[] intBytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                intBytes[i] = content[content.length - 4 + i];
            }
            //读取附加内容的大小
            int size = KeywordFilter.readBigEndianInt(intBytes);
            int len = content.length - 4 - size;
            byte[] buffer = new byte[len];

            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = content[i];
            }

            String zipPath = context.getFilesDir().getAbsolutePath() + zipName;
            File zip = new File(zipPath);
            if (!zip.exists()) {
                zip.createNewFile();
            }

            // Opening with false overwrites any copy extracted earlier.
            FileOutputStream fos = new FileOutputStream(zipPath, false);
            fos.write(buffer, 0, buffer.length);
            fos.flush();
            fos.close();

            // The caller receives the full decrypted bytes, trailer included, not only the part
            // written to the file.
            result = content; //赋值解密的总内容，包括补充内容。

        } catch (Exception e) {
            return null;
        }

        return result;
    }

    public static byte[] aesDecrypt(byte[] fileContent, String decodeKey) {
        try {
            // The padded key bytes also serve as the IV, so the key and the IV are identical.
            byte[] raw = KeywordFilter.toKeyBytes(decodeKey);
            SecretKeySpec skey = new SecretKeySpec(raw, Base64DecryptUtils.decrypt(new byte[]{}, 251));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 46));
            IvParameterSpec ivp = new IvParameterSpec(raw);
            cipher.init(Cipher.DECRYPT_MODE, skey, ivp);
            return cipher.doFinal(fileContent);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    //读取压缩文件中指定文件的内容
    public static synchronized String readText(Context context, String fileName) {
        String zipName = deriveFileName(context);
        if (TextUtils.isEmpty(zipName)) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 198));
        }
        //文件别名设计
        String aliasName = fileName.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 89));

        String dataLog = HexDecryptUtils.decrypt(new byte[]{}, 216) + fileName + HexDecryptUtils.decrypt(new byte[]{}, 53) + aliasName;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 161), dataLog);
        //将该压缩文件都解密；
        if (!extracted) {
            extractBundledAsset(context);
        }

        ZipFile zipFile;
        ZipEntry zp;
        Enumeration enumeration;
        StringBuilder sb = new StringBuilder();
        String tempFilePath;
        Scanner scn;
        String res = "";
        try {
            tempFilePath = context.getFilesDir().getAbsolutePath() + zipName;
            zipFile = new ZipFile(tempFilePath);
            enumeration = zipFile.entries();
            //从临时文件中寻找名字相同的文件进行读取
            while (enumeration.hasMoreElements()) {
                zp = (ZipEntry) enumeration.nextElement();
                // Every matching entry is appended to sb. fileName takes the matched entry's name,
                // so the asset fallback below opens that name.
                if (zp.getName().equals(fileName) || zp.getName().equals(aliasName)) { //找到对应的文件
                    fileName = zp.getName();
                    scn = new Scanner(zipFile.getInputStream(zp));
                    while (scn.hasNextLine()) {
                        sb.append(scn.nextLine());
                    }
                    scn.close();
                }
            }
            zipFile.close();
            //未读到内容时直接从assets中读取
            if (!TextUtils.isEmpty(sb.toString())) {
                res = sb.toString();
            } else {
                AssetManager am = context.getAssets();
                StringBuilder tempBuilder = new StringBuilder();
                String tempText = "";
                try {
                    BufferedReader read = new BufferedReader(
                            new InputStreamReader(am.open(fileName)));
                    // The loop stops once ready() reports no buffered input. Lines are joined
                    // without separators, and an IOException leaves an empty string.
                    while (read.ready()) { //不断地读数据
                        tempBuilder.append(read.readLine());
                    }
                    tempText = tempBuilder.toString();
                    read.close();

                } catch (IOException e) {
                }
                res = tempText;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AssetManager am = context.getAssets();
            StringBuilder tempBuilder = new StringBuilder();
            String tempText = "";
            try {
                BufferedReader read = new BufferedReader(
                        new InputStreamReader(am.open(fileName)));
                while (read.ready()) { //不断地读数据
                    tempBuilder.append(read.readLine());
                }
                tempText = tempBuilder.toString();
                read.close();

            } catch (IOException ie) {
            }
            res = tempText;
        }

        return res;
    }

    /**
     * Reads each file directly under an asset folder into one string per file and skips empty
     * ones. A missing or empty folder gives an empty list, never null.
     */
    public static List<String> readAssetDir(Context context, String dirName) {

        List<String> res = new ArrayList<>();
        AssetManager am = context.getAssets();
        StringBuilder sb;
        String dirPath;
        String fileName;
        String names[];
        try {
            //获取文件夹下所有的文件名
            names = am.list(dirName);
            if (names != null && names.length > 0) {
                for (int i = 0; i < names.length; i++) {
                    dirPath = dirName + File.separator + names[i];
                    //打开文件读取内容
                    fileName = AssetUtils.readAssetText(dirPath, context);
                    if (!TextUtils.isEmpty(fileName)) {
                        res.add(fileName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = HexDecryptUtils.decrypt(new byte[]{}, 79) + dirName + Base64DecryptUtils.decrypt(new byte[]{}, 88) + res;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 138), content);

        return res;
    }

    //生成压缩文件名
    public static String deriveFileName(Context context) {
        // The name length is the first character of the channel plus each of its last three
        // digits, clamped to 5..32; that many hex characters of HashUtils.digestHex(channel) form
        // the name. For example, channel "1000123" gives 1+1+2+3 = 7 characters. A channel shorter
        // than three characters, or with non-digit ends, throws.
        String channel = ChannelUtils.getBuildChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return ""; // no build channel in the manifest: no bundled file name (extractBundledAsset handles "")
        }
        String first = channel.substring(0, 1);
        String last = channel.substring(channel.length() - 3, channel.length());
        int ll = Integer.valueOf(first);
        // Parsing the last three characters throws NumberFormatException when they are not a
        // number; the parsed value is discarded.
        Integer.valueOf(last);
        for (int i = 0; i < last.length(); i++) {
            ll += Integer.valueOf(last.substring(i, i + 1));
        }
        if (ll < 5) {
            ll = 5;
        } else if (ll > 32) {
            ll = 32;
        }
        return HashUtils.digestHex(channel).substring(0, ll);
    }
}
