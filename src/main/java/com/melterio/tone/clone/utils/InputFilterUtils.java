package com.melterio.tone.clone.utils;

import android.text.InputFilter;

/**
 * Input filters for the name fields.
 */
public class InputFilterUtils {

    /**
     * Drops every whitespace character from typed or pasted text.
     */
    public static InputFilter getNoSpaceFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isWhitespace(c)) {
                    kept.append(c);
                }
            }
            // null keeps the input unchanged when it had no whitespace.
            return kept.length() == end - start ? null : kept.toString();
        };
    }
}
