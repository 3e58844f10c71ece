package com.peldavan.mobile.cloud.view.widget.search;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese characters to pinyin (pinyin4j), for sorting and searching names.
 * <p>
 * Each Chinese character gives its full pinyin without tones, in its first reading; other
 * characters (letters, digits, signs) are kept as they are. "新港学院" gives "xingangxueyuan",
 * "Abc大学" gives "Abcdaxue".
 */
public class CharacterParser {

    /**
     * Place names whose first character is read here otherwise than its first reading, with the
     * pinyin of the right reading.
     */
    private static final String[][] POLYPHONE_WORDS = {
            {"重庆", "chongqing"}, {"番禺", "panyu"}, {"蔚县", "yuxian"}, {"铅山", "yanshan"}
    };

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * The pinyin of every Chinese character, other characters unchanged.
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
     * in a special way (e.g. 重庆, whose first reading is "zhong") takes that reading.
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
     * The pinyin of one character, or the character itself when it has none.
     */
    private String convert(char ch) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // LOWERCASE, WITHOUT_TONE and WITH_V go together.
        }
        return String.valueOf(ch);
    }
}
