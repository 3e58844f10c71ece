package com.peldavan.mobile.cloud.view.widget.search;

import java.io.UnsupportedEncodingException;

/**
 * Chinese characters to pinyin initials, for sorting and searching names.
 * <p>
 * The common characters of GB2312 (level 1, 0xB0A1-0xD7F9) are stored in pinyin order, so
 * the first letter of a character's pinyin follows from where its GB2312 code falls between the
 * codes at which each letter starts. Characters outside that range (letters, digits, rare
 * characters) are kept as they are. "北京大学" gives "bjdx", "Abc大学" gives "Abcdx".
 */
public class CharacterParser {

    /**
     * GB2312 code at which each initial starts; the last value is the end of level 1.
     */
    private static final int[] LETTER_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
    };
    /**
     * Initials for the ranges above (no pinyin starts with i, u or v).
     */
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'
    };

    /**
     * Place names whose first character is read here otherwise than where GB2312 files it,
     * with the initials of the right reading.
     */
    private static final String[][] POLYPHONE_WORDS = {
            {"重庆", "cq"}, {"番禺", "py"}, {"蔚县", "yx"}, {"铅山", "ys"}
    };

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Pinyin initials of every Chinese character, other characters unchanged.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }

    /**
     * Like {@link #getSelling(String)}, but a name starting with one of a few place names read
     * in a special way (e.g. 重庆, which GB2312 files under "zhong") takes that reading.
     */
    public String getSellingWithPolyphone(String chs) {
        if (chs == null) {
            return "";
        }
        for (String[] word : POLYPHONE_WORDS) {
            if (chs.startsWith(word[0])) {
                return word[1] + getSelling(chs.substring(word[0].length()));
            }
        }
        return getSelling(chs);
    }

    /**
     * The initial of one character, or the character itself when it has none in level 1.
     */
    private char convert(char ch) {
        if (ch < 0x80) {
            return ch;
        }
        int code = gb2312Code(ch);
        if (code < LETTER_START[0] || code >= LETTER_START[LETTER_START.length - 1]) {
            return ch;
        }
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (code >= LETTER_START[i]) {
                return LETTERS[i];
            }
        }
        return ch;
    }

    private int gb2312Code(char ch) {
        try {
            byte[] bytes = String.valueOf(ch).getBytes("GB2312");
            if (bytes.length < 2) {
                return 0;
            }
            return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }
}
