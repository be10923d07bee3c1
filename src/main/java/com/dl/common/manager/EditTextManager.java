/*
 * Both setters replace every filter on the EditText with a length filter followed by CharFilter;
 * they differ only in whether whitespace is dropped. CharFilter scans the inserted range by code
 * point. It returns null to keep the input as typed, or a copy with the dropped characters
 * removed.
 */
package com.dl.common.manager;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框输入规则
 */
public class EditTextManager {

    /**
     * 账号、密码、姓名类输入：最多 maxLength 个字符，不能输入空白字符和表情
     */
    public static void setInputRule(EditText editText, int maxLength) {
        // The length filter runs first, and CharFilter then sees only what it let through.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new CharFilter(true)
        });
    }

    /**
     * 文字内容输入（如咨询内容）：最多 maxLength 个字符，不能输入表情，可以有空格和换行
     */
    public static void setInputWithoutWords(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new CharFilter(false)
        });
    }

    /**
     * 是否是表情等符号字符（emoji、代理对字符、杂项符号）
     */
    static boolean isEmoji(int codePoint) {
        // Every code point above U+FFFF counts as a symbol, including letters from the
        // supplementary planes.
        if (Character.isSupplementaryCodePoint(codePoint)) {
            return true;
        }
        int type = Character.getType(codePoint);
        // The fixed range and the two single code points catch emoji pieces that the type check
        // alone would let through, such as the variation selector and the joiner inside emoji
        // sequences.
        return type == Character.SURROGATE
                || type == Character.OTHER_SYMBOL
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0xFE0F
                || codePoint == 0x200D;
    }

    /**
     * 过滤掉表情（以及按需过滤空白字符），其余字符保留
     */
    private static class CharFilter implements InputFilter {

        private final boolean noWhitespace;

        CharFilter(boolean noWhitespace) {
            this.noWhitespace = noWhitespace;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept stays null until the first dropped character, so input that needs no change
            // allocates nothing. At that point the kept prefix from start to i is copied in.
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                // codePointAt joins a surrogate pair into one code point, and charCount steps over
                // both chars, so an emoji is dropped whole. Example: "a😀b" is kept as "ab".
                int cp = Character.codePointAt(source, i);
                int count = Character.charCount(cp);
                boolean drop = isEmoji(cp) || (noWhitespace && Character.isWhitespace(cp));
                if (drop) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.appendCodePoint(cp);
                }
                i += count;
            }
            // null 表示原样接受
            return kept == null ? null : kept.toString();
        }
    }
}
