/*
 * Stores an encrypted channel string at the end of a ZIP/APK comment, and reads it back, removes
 * it or leaves it out of a file digest. writeChannelComment encrypts the string and uses
 * EocdFinder to locate the end-of-central-directory record. It checks the archive with ZipUtils,
 * then enlarges the EOCD comment-length field and appends the ciphertext, its two-byte
 * little-endian length and the magic bytes. readChannelInfo, digestFile, removeComment and
 * removeVerifiedComment all parse backwards from the file end: magic, then length, then
 * ciphertext. Each call opens its own RandomAccessFile, and no file state is kept between calls.
 */
package com.xiaomi.gamecenter.channel.st;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.EocdFinder;
import com.xiaomi.gamecenter.channel.st.qw.ZipException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.DigestEncoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 渠道信息工具类，在APK(ZIP)文件的注释区写入、读取、删除加密后的渠道信息，并计算去除渠道信息后的文件摘要
 *
 * <p><b>存储格式：</b></p>
 * <pre>
 * ZIP数据 + EOCD(不含注释长度) + 注释长度(2字节) + 原注释 + 加密的渠道信息 + 渠道信息长度(2字节) + Magic
 * </pre>
 */
public class ChannelSigner {
    /**
     * Width of every length field this class reads or writes: both the EOCD comment length and the
     * channel-data length are two-byte little-endian values.
     */
    private static final int ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES = 2;
    /**
     * Fixed size of an EOCD record with an empty comment. Adding it to the EOCD offset gives the
     * first comment byte, and subtracting 2 from that gives the comment-length field.
     */
    private static final int END_OF_CENTRAL_DIRECTORY_SIZE = 22;
    /**
     * Position of the comment-length field inside the EOCD record, passed to
     * ZipUtils.getCommentLength to read the current comment length from the located buffer.
     */
    private static final int ZIP_COMMENT_LENGTH_FIELD_OFFSET = 20;

    /**
     * These four locations are read only by toString; no static method here sets them.
     */
    public EocdLocation first;
    public EocdLocation second;
    public EocdLocation third;
    public EocdLocation fourth;

    /**
     * 对指定的apk文件读取渠道文件内容
     *
     * @param apkFile apk文件
     * @return 渠道文件内容
     */
    public static String readChannelInfo(File apkFile) throws Exception {
        RandomAccessFile apkAccessFile = null;
        try {
            apkAccessFile = new RandomAccessFile(apkFile, HexDecryptUtils.decrypt(new byte[]{}, 92));
            // The magic occupies the last MAGIC.length bytes, so with m magic bytes in a 1000-byte
            // file the check reads offsets 1000-m to 999.
            long eocdCommentLenPos = apkAccessFile.length() - MagicConstants.MAGIC.length;
            byte[] magic = new byte[MagicConstants.MAGIC.length];
            apkAccessFile.seek(eocdCommentLenPos);
            apkAccessFile.readFully(magic);
            if (!ChannelSigner.hasMagic(magic)) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 227));
            }

            // The two-byte channel-data length sits directly before the magic, and the ciphertext
            // sits directly before that length.
            eocdCommentLenPos = eocdCommentLenPos - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES;
            apkAccessFile.seek(eocdCommentLenPos);
            short eocdCommentSize = readShortLE(apkAccessFile);
            // readShortLE is signed, so a stored length above 32767 reads back negative and is
            // rejected here together with zero.
            if (eocdCommentSize <= 0) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 77));
            }

            // 定位到读取点 读取指定长度
            apkAccessFile.seek(eocdCommentLenPos - eocdCommentSize);
            // For a stored length n the ciphertext spans the n bytes ending just before the length
            // field; the key rules and any decryption failure are handled by decrypt.
            byte[] contentBytes = new byte[eocdCommentSize];
            apkAccessFile.readFully(contentBytes);
            byte[] decrypt = decrypt(contentBytes);
            // 解码
            return new String(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 93));
        } finally {
            if (apkAccessFile != null) {
                apkAccessFile.close();
            }
        }
    }

    /**
     * 计算去除渠道信息部分的apk文件内容摘要，注释长度字段按0计算
     *
     * @return 摘要字符串，文件中没有渠道信息时返回null
     */
    public static String digestFile(String pathname, String algorithm) throws IOException,
            NoSuchAlgorithmException {
        // 获取渠道文件大小
        RandomAccessFile apkFile = new RandomAccessFile(pathname, HexDecryptUtils.decrypt(new byte[]{}, 149));
        // Files without the trailing magic, or with a stored length of zero or less, skip hashing
        // and return null.
        long magicPos = apkFile.length() - MagicConstants.MAGIC.length;
        byte[] magic = new byte[MagicConstants.MAGIC.length];
        apkFile.seek(magicPos);
        apkFile.readFully(magic);
        if (hasMagic(magic)) {
            // 读取渠道信息长度
            long eocdCommentLenPos =
                    magicPos - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES;
            apkFile.seek(eocdCommentLenPos);
            short eocdCommentSize = readShortLE(apkFile);
            if (eocdCommentSize > 0) {
                apkFile.seek(0);
                MessageDigest md = MessageDigest.getInstance(algorithm);

                byte[] buffer = new byte[8192];
                // 不含注释长度、渠道信息、渠道信息长度和Magic
                long remainingToRead = apkFile.length()
                        - (MagicConstants.MAGIC.length + 2 * ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES + eocdCommentSize);
                // The last m+4+n bytes are left out, where m is the magic length and n the stored
                // channel length. For example, a 5000-byte file with n=32 and m=8 hashes bytes 0
                // to 4955, then two zero bytes. When the original comment was empty, the skipped
                // range begins exactly at the EOCD comment-length field, so the digest matches
                // that of the file before the channel was written.
                int numRead = 0;
                long totalRead = 0;
                // read may return fewer bytes than requested, so the loop counts what actually
                // arrived; an early end of file stops hashing instead of looping forever.
                while (totalRead < remainingToRead) {
                    int bytesToRead = (int) Math.min(remainingToRead - totalRead, buffer.length);
                    numRead = apkFile.read(buffer, 0, bytesToRead);
                    if (numRead == -1) {
                        break;
                    }
                    totalRead += numRead;
                    md.update(buffer, 0, numRead);
                }

                // 注释长度按0计算
                md.update((byte) 0);
                md.update((byte) 0);
                apkFile.close();
                // DigestEncoder turns the raw digest bytes into the returned string.
                return DigestEncoder.encode(md.digest());
            }
        }
        apkFile.close();
        return null;
    }

    /**
     * Decodes two bytes as a little-endian signed short, matching ZIP byte order: bytes 0x10 0x00
     * give 16, and bytes 0xFF 0xFF give -1.
     */
    private static short readShortLE(DataInput in) throws IOException {
        byte[] buf = new byte[2];
        in.readFully(buf);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Writes only the low 16 bits of v in little-endian order and advances the file pointer by 2,
     * so further writes follow directly.
     */
    private static void writeShortLE(int v, DataOutput out) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort((short) v);
        out.write(buf.array());
    }

    /**
     * 将加密后的渠道信息写入ZIP注释区；文件末尾已有Magic时不再写入
     */
    public static void writeChannelComment(File zipFile, String data)
            throws Exception {
        // An empty or null channel string is rejected before any file access, so a written record
        // always carries at least one plaintext byte.
        if (zipFile == null || !zipFile.exists() || !zipFile.isFile() || data == null || data.isEmpty()) {
            throw new Exception(
                    new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 176))
                            .append(zipFile)
                            .append(Base64DecryptUtils.decrypt(new byte[]{}, 22))
                            .append(data)
                            .toString());
        }
        // Encryption runs first, so a key or cipher error throws before the file is opened for
        // writing.
        byte[] newComment = encrypt(data);
        EocdLocation eocdLocation = null;
        if (zipFile != null && zipFile.exists() && zipFile.isFile()) {
            RandomAccessFile file =
                    new RandomAccessFile(zipFile, Base64DecryptUtils.decrypt(new byte[]{}, 3));
            eocdLocation = EocdFinder.locate(file);
            // The EOCD offset is validated before any byte is changed; a failing check throws
            // ZipException and leaves the file as it was.
            if (ZipUtils.isCorrupted(file, eocdLocation.getOffset())) {
                throw new ZipException(HexDecryptUtils.decrypt(new byte[]{}, 84));
            }
        }

        byte[] data_size = newComment;
        int data_size_length = data_size.length;

        // A buffer with exactly 22 bytes remaining is treated as an EOCD with no comment. In that
        // case the last two bytes of the file are its comment-length field, and the channel block
        // can be appended straight after them.
        if (eocdLocation.getBuffer().remaining() == END_OF_CENTRAL_DIRECTORY_SIZE) {
            // eocd之后 没有数据
            RandomAccessFile rafOld =
                    new RandomAccessFile(zipFile, Base64DecryptUtils.decrypt(new byte[]{}, 96));
            rafOld.seek(zipFile.length() - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES);
            // 写入Comment Length；
            short length = (short) (data_size_length + 2
                    + MagicConstants.MAGIC.length);
            // New comment length = ciphertext + 2-byte length + magic. With 32 ciphertext bytes
            // and an 8-byte magic the field becomes 42, which removeComment later subtracts back
            // to 0.
            byte[] magicCopy = MagicConstants.MAGIC;
            // The field is overwritten in place and the pointer moves to end of file, so the
            // following writes append the ciphertext, its length and the magic in that order.
            writeShortLE(length, rafOld);
            //添加data_size
            rafOld.write(data_size);
            //添加data_size_length
            writeShortLE(data_size_length, rafOld);
            //添加magic
            rafOld.write(magicCopy);
            rafOld.close();
        } else {
            // EOCD之后 有其他的数据
            if (!hasTrailingMagic(zipFile)) {
                // If the file already ends in the magic, this branch writes nothing. Otherwise the
                // existing comment length is kept, and the channel block is placed after it.
                int remainingBytes = ZipUtils.getCommentLength(eocdLocation.getBuffer(),
                        ZIP_COMMENT_LENGTH_FIELD_OFFSET);
                // new comment length = 原来的comment长度
                // + data_size 长度
                // + 再添加两字节(byte)存data_size length
                // + magic
                int signatureLength = data_size_length + remainingBytes + 2;
                byte[] magicCopy = MagicConstants.MAGIC;
                RandomAccessFile rafOld =
                        new RandomAccessFile(zipFile, HexDecryptUtils.decrypt(new byte[]{}, 92));
                // 写长度length
                rafOld.seek(eocdLocation.getOffset() + END_OF_CENTRAL_DIRECTORY_SIZE - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES);
                // 写入Comment Length；
                short length = (short) (signatureLength + magicCopy.length);
                // The new comment length covers the old comment, the ciphertext, the two-byte
                // length and the magic. The cast to short truncates values above 65535.
                writeShortLE(length, rafOld);
                // 写data_size；
                rafOld.seek(eocdLocation.getOffset() + END_OF_CENTRAL_DIRECTORY_SIZE + remainingBytes);
                // Writing begins right after the original comment, at EOCD offset + 22 + old
                // comment length, so the original comment bytes stay in front of the channel
                // block.
                rafOld.write(data_size);
                //写入data_size长度
                writeShortLE(data_size_length, rafOld);
                // 写入magic
                rafOld.write(magicCopy);
                rafOld.close();
            }
        }
    }

    /**
     * 使用16字节密钥加密
     *
     * @param content 加密内容
     * @return 加密后内容
     */
    public static byte[] encrypt(final String content) throws Exception {
        // Any failure inside the block, including the key-length checks, is caught below and
        // rethrown as a new Exception with the original as its cause.
        try {
            byte[] key = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            if (key == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 181));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            }
            // SecretKeySpec and the cipher get the raw bytes from hexToBytes, so the hex text must
            // hold exactly 32 digits to pass this check.
            if (key.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 11));
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 205));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 134));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(content.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 217)));
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 16));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 189), e);
        }
    }

    /**
     * 使用16字节密钥解密
     *
     * @param content 解密内容
     * @return 解密后内容
     */
    public static byte[] decrypt(final byte[] content) throws Exception {
        // Reverses encrypt on the raw ciphertext and uses the same 16-byte key check and the same
        // wrap-and-rethrow handling of any failure.
        try {
            byte[] key = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            if (key == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 225));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 37));
            }
            if (key.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            }
            SecretKeySpec keySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{}, 22));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 156));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 33));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 251), e);
        }
    }

    /**
     * Strips the channel block: it validates the trailing magic and stored length, shrinks the
     * EOCD comment-length field by magic + 2 + n, then truncates those same bytes from the end of
     * the file. The content is not decrypted first, unlike removeVerifiedComment.
     */
    public static boolean removeComment(File zipFile)
            throws Exception {
        if (zipFile == null || !zipFile.exists() || !zipFile.isFile()) {
            throw new Exception(
                    new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 103))
                            .append(zipFile)
                            .toString());
        }

        RandomAccessFile rafOld = null;
        try {
            rafOld = new RandomAccessFile(zipFile, HexDecryptUtils.decrypt(new byte[]{}, 159));

            long magicPos = rafOld.length() - MagicConstants.MAGIC.length;
            byte[] magic = new byte[MagicConstants.MAGIC.length];
            rafOld.seek(magicPos);
            rafOld.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 109));
            }

            long eocdCommentLenPos =
                    magicPos - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES;
            rafOld.seek(eocdCommentLenPos);
            short eocdCommentSize = readShortLE(rafOld);
            if (eocdCommentSize <= 0) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 224));
            }

            // 定位到EOCD的commentLen字段
            EocdLocation eocdLocation = EocdFinder.locate(rafOld);
            // The EOCD is located again because the comment-length field must be rewritten at its
            // offset. Subtracting magic + 2 + n from the current comment length returns it to the
            // value it had before writeChannelComment ran.
            rafOld.seek(eocdLocation.getOffset() + END_OF_CENTRAL_DIRECTORY_SIZE
                    - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES);
            // 将EOCD的commentLen字段恢复为原注释的长度
            writeShortLE(ZipUtils.getCommentLength(eocdLocation.getBuffer(), ZIP_COMMENT_LENGTH_FIELD_OFFSET)
                    - (MagicConstants.MAGIC.length + ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES + eocdCommentSize), rafOld);
            // 截掉渠道串、EocdCommentSize和Magic
            rafOld.setLength(zipFile.length()
                    - (MagicConstants.MAGIC.length + ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES
                    + eocdCommentSize));
        } finally {
            if (rafOld != null) {
                rafOld.close();
            }
        }
        return true;
    }

    /**
     * A plain byte-for-byte comparison; an array of any other length counts as no magic.
     */
    private static boolean hasMagic(byte[] bytes) {
        if (bytes.length != MagicConstants.MAGIC.length) {
            return false;
        } else {
            for (int i = 0; i < MagicConstants.MAGIC.length; ++i) {
                if (bytes[i] != MagicConstants.MAGIC[i]) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Converts each pair of hex digits into one byte: "0a1F" gives {0x0a, 0x1f}. Odd-length input
     * returns null, and a non-hex pair throws NumberFormatException from Integer.parseInt.
     */
    public static byte[] hexToBytes(String inHex) {
        byte[] result;
        int hexLen = inHex.length();
        if (hexLen % 2 == 1) {
            return null;
        }
        int resultLen = hexLen / 2;
        result = new byte[resultLen];

        // Each pass parses characters 2i and 2i+1, so the loop never reads past the end of an
        // even-length string.
        for (int i = 0; i != resultLen; ++i) {
            result[i] = (byte) Integer.parseInt(inHex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * Same removal as removeComment, but the file is only truncated after readChannelInfo has
     * decrypted the block. A bad magic, length or key throws before any write.
     */
    public static boolean removeVerifiedComment(File zipFile)
            throws Exception {
        if (zipFile == null || !zipFile.exists() || !zipFile.isFile()) {
            throw new Exception(
                    new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 81))
                            .append(zipFile)
                            .toString());
        }

        // 先读取并解密渠道信息，失败时抛出异常
        readChannelInfo(zipFile);

        RandomAccessFile rafOld = null;
        try {
            rafOld =
                    new RandomAccessFile(zipFile, Base64DecryptUtils.decrypt(new byte[]{}, 109));

            long magicPos = rafOld.length() - MagicConstants.MAGIC.length;
            byte[] magic = new byte[MagicConstants.MAGIC.length];
            rafOld.seek(magicPos);
            rafOld.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 162));
            }

            long eocdCommentLenPos =
                    magicPos - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES;
            rafOld.seek(eocdCommentLenPos);
            short eocdCommentSize = readShortLE(rafOld);
            if (eocdCommentSize <= 0) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 190));
            }
            EocdLocation eocdLocation = EocdFinder.locate(rafOld);
            rafOld.seek(eocdLocation.getOffset() + END_OF_CENTRAL_DIRECTORY_SIZE
                    - ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES);
            // 将EOCD的commentLen字段恢复为原注释的长度
            writeShortLE(ZipUtils.getCommentLength(eocdLocation.getBuffer(), ZIP_COMMENT_LENGTH_FIELD_OFFSET)
                    - (MagicConstants.MAGIC.length + ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES + eocdCommentSize), rafOld);
            // 截掉渠道串、EocdCommentSize和Magic
            rafOld.setLength(zipFile.length()
                    - (MagicConstants.MAGIC.length + ZIP_COMMENT_LENGTH_FIELD_SIZE_BYTES
                    + eocdCommentSize));
        } finally {
            if (rafOld != null) {
                rafOld.close();
            }
        }
        return true;
    }

    /**
     * 查找签名相关条目；无论查找结果如何，始终返回true
     *
     * @param apk apk文件
     * @return true
     */
    public static boolean hasSignatureEntry(File apk) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apk);
            JarEntry jarEntry =
                    jarFile.getJarEntry(HexDecryptUtils.decrypt(new byte[]{}, 162));
            JarEntry sigEntry = null;
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // The loop stops at the first entry whose name matches the pattern, so later
                // matches are never looked at.
                if (entry.getName().matches(Base64DecryptUtils.decrypt(new byte[]{}, 183))) {
                    sigEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }
            if (jarEntry != null && sigEntry != null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            // An IOException while opening or scanning the JAR is printed and not rethrown.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Opens its own handle and closes it in finally. It only compares the last MAGIC.length bytes
     * and does not check the stored length.
     */
    private static boolean hasTrailingMagic(File zipFile) throws IOException {
        RandomAccessFile rafOld =
                new RandomAccessFile(zipFile, HexDecryptUtils.decrypt(new byte[]{}, 74));
        try {
            byte[] magic = new byte[MagicConstants.MAGIC.length];
            rafOld.seek(rafOld.length() - MagicConstants.MAGIC.length);
            rafOld.readFully(magic);
            return hasMagic(magic);
        } finally {
            rafOld.close();
        }
    }

    /**
     * Builds its text from the four instance location fields, each preceded by a label string.
     */
    @Override
    public String toString() {
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 145))
                .append(this.first)
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 8))
                .append(this.second)
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 224))
                .append(this.third)
                .append(HexDecryptUtils.decrypt(new byte[]{}, 100))
                .append(this.fourth).toString();
    }
}
