package com.pelvano.easydian.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.pelvano.ymhttp.utils.SCToastUtil;

/**
 * Input checks for edit fields.
 */
public class InputVerify {

    /**
     * Adds a filter to editText that drops emoji from typed or pasted text and tells the user
     * once per refused input. Filters already on the field are kept.
     */
    public static void setProhibitEmoji(EditText editText, final Context context) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                int i = start;
                while (i < end) {
                    int codePoint = Character.codePointAt(source, i);
                    int length = Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.appendCodePoint(codePoint);
                    }
                    i += length;
                }
                if (kept == null) {
                    // Nothing refused: keep the source as it is.
                    return null;
                }
                SCToastUtil.showToast(context, "不支持输入表情");
                return kept.toString();
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = emojiFilter;
        editText.setFilters(filters);
    }

    /**
     * True for emoji and their joiners and modifiers: the pictograph, symbol and flag blocks,
     * dingbats, variation selectors, the zero-width joiner and the keycap mark.
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // mahjong ... symbols & pictographs ext-A
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // misc symbols, dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // arrows and stars (⭐, ⬆)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // misc technical (⌚, ⏰)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // variation selectors
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F) // tags
                || codePoint == 0x200D                            // zero-width joiner
                || codePoint == 0x20E3                            // combining keycap
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x00A9 || codePoint == 0x00AE
                || codePoint == 0x2122;
    }
}
