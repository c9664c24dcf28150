/*
 * Checks Codec's MD5 names, the round trip through SuffixCipher, and StringUtil's hex, split and
 * number helpers, as plain JUnit tests that need no Android runtime.
 */
package com.elnoren.core.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.elnoren.core.util.StringUtil;

import org.junit.Test;

public class CodecTest {

    @Test
    public void md5NamesAreHexAndSuffixCipherRoundTrips() {
        String name = Codec.getInstance("MD5").encode("http://example.com/cover.png");
        // The literal only supplies the expected length of an MD5 digest written in hex; only the
        // lengths are compared, not the values.
        assertEquals("c8f7aef2bbe1d2f81ab4eaca3d2fa8a1".length(), name.length());
        assertEquals(name, name.toLowerCase());
        assertNotEquals(name, Codec.getInstance("MD5").encode("http://example.com/cover2.png"));

        SuffixCipher cipher = new SuffixCipher();
        // The text is encoded as GBK and the sealed bytes are turned into a String with the
        // platform charset, so decrypt has to get the original text, Chinese characters included,
        // back from that string.
        String sealed = new String(cipher.encrypt("书签 bookmark".getBytes(java.nio.charset.Charset.forName("GBK"))));
        assertEquals("书签 bookmark", cipher.decrypt(sealed));

        byte[] bytes = { 0, 15, 16, (byte) 0xff, (byte) 0x80 };
        // Each byte becomes two lowercase hex digits: leading zeros are kept, and negative bytes
        // such as 0xff and 0x80 are read as unsigned.
        assertEquals("000f10ff80", StringUtil.encodeBytes(bytes));
        // Decoding accepts uppercase digits and gives back the same five bytes.
        assertArrayEquals(bytes, StringUtil.decodeBytes("000F10FF80"));
    }

    @Test
    public void splitTakesTheSeparatorLiterallyAndNumbersFallBackToZero() {
        assertArrayEquals(new String[] { "600", "800" }, StringUtil.split("600*800", "*"));
        // Two separators in a row give an empty element, and | is matched as a plain character,
        // not as a regex alternative.
        assertArrayEquals(new String[] { "a", "", "b" }, StringUtil.split("a||b", "|"));
        assertEquals(12, StringUtil.parseInt(" 12 "));
        // Spaces around a number are allowed, but a trailing non-digit turns the whole value into
        // 0 instead of a partial 12.
        assertEquals(0, StringUtil.parseInt("12a"));
        assertEquals(0, StringUtil.toInt(null));
    }
}
