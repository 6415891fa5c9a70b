/*
 * Parses one text with IniConfig and checks how getValue falls back from a named section to the
 * keys that come before any header.
 */
package com.myapp.sdkproxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IniConfigTest {
    /**
     * The commented "appid = 0" must not override 10001, and fee keeps the '=' inside its value,
     * so only the first '=' on a line splits key from value.
     */
    private final IniConfig config = new IniConfig("appid = 10001\r\n"
            + "# appid = 0\n"
            + "fee = {\"a\":\"b=c\"}\n"
            + "\n"
            + "[google]\n"
            + "appid = 20002\n"
            + "[google]\n"
            + "key=abc\n");

    @Test
    public void keysBeforeAnySectionHeaderGoToTheDotSection() {
        assertEquals("10001", config.getValue("appid"));
        assertEquals("10001", config.getValue("", "appid"));
        assertEquals("{\"a\":\"b=c\"}", config.getValue(".", "fee"));
        assertNull(config.getValue(".", "key"));
    }

    @Test
    public void aSectionFallsBackToTheDotSectionForKeysItLacks() {
        assertEquals("20002", config.getValue("google", "appid"));
        // key is found although it sits under the second [google] header, while appid from the
        // first is still found too, so a repeated header adds to the section.
        assertEquals("abc", config.getValue("google", "key"));
        assertEquals("{\"a\":\"b=c\"}", config.getValue("google", "fee"));
        assertNull(config.getValue("google", "missing"));
        // A section with no header at all gives null and does not fall back to the dot section.
        assertNull(config.getValue("apple", "appid"));
    }
}
