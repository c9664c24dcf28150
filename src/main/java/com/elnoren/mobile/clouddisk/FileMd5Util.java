/*
 * Computes an MD5 digest of a stream, hashing all of it up to 1 MiB but only head and tail samples
 * above that, plus its length; computeMd5Hex formats the digest as hex.
 */
package com.elnoren.mobile.clouddisk;

import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.commons.io.IOUtils;

public class FileMd5Util {

    // 文件太大时，只计算前边和后边来提高 跳过读取1M的速度
    public static byte[] computeMd5(InputStream fis) throws Exception {
        byte[] buf = new byte[1024 * 512];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // Offsets come from available(): for 3 MiB it hashes bytes 0 to 512 KiB, skips 2 MiB, then
        // hashes the last 512 KiB.
        long available = fis.available();
        if (available > 1024 * 1024) {
            IOUtils.read(fis, buf);
            md5.update(buf);
            fis.skip(available - 1024 * 1024);
            IOUtils.read(fis, buf);
            md5.update(buf);
        } else {
            int read = 0;
            while (read != -1) {
                read = fis.read(buf);
                if (read > 0) {
                    md5.update(buf, 0, read);
                }
            }
        }
        md5.update(Long.toHexString(available).getBytes());
        // The stream is closed here, so callers must not reuse it.
        fis.close();
        return md5.digest();

    }

    public static String computeMd5Hex(InputStream fis) throws Exception {
        byte[] digest = computeMd5(fis);
        String hashString = "";
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 then dropping the first digit keeps leading zeros: 0x0A gives "10a",
            // then "0a".
            String hex = Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1);
            hashString = hashString + hex;
        }
        return hashString;
    }

}
