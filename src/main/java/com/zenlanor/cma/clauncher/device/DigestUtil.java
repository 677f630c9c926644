/*
 * Computes MD5 hashes of strings or streams and renders them as lowercase hex, the form
 * DownloadHelper.checkMd5 compares without regard to case.
 */
package com.zenlanor.cma.clauncher.device;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {

    private DigestUtil() {
    }

    /**
     * MD5 of the text's UTF-8 bytes, as lowercase hex.
     */
    public static String digest(String text) {
        MessageDigest md5 = md5();
        md5.update(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return hex(md5.digest());
    }

    /**
     * MD5 of a stream's bytes, as lowercase hex; the stream is closed.
     */
    public static String digest(InputStream in) throws IOException {
        MessageDigest md5 = md5();
        try {
            byte[] buffer = new byte[8192];
            // The loop ends at the end of the stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0;) {
                md5.update(buffer, 0, n);
            }
        } finally {
            // Closed in finally so the stream is released even when a read throws; the exception
            // still reaches the caller.
            in.close();
        }
        return hex(md5.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this only rewraps the checked
            // exception as an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps leading zeros and formats bytes as unsigned, so byte -1 becomes "ff" and
            // 10 becomes "0a". A 16-byte MD5 gives 32 characters.
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
