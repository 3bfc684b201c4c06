package ru.galrivik.franchising.tools;

import java.util.Locale;

/**
 * String helpers. format fills printf templates (the API URL templates use positional %N$s) with
 * a fixed locale, so numbers in URLs and prices never get locale-specific digits.
 */
public class StringTool {

    public static String format(String template, Object... args) {
        return String.format(Locale.US, template, args);
    }

    /**
     * True when every value is neither null nor empty.
     */
    public static boolean isNoneEmpty(CharSequence... values) {
        if (values == null) return false;
        for (CharSequence value : values) {
            if (value == null || value.length() == 0) return false;
        }
        return true;
    }

    /**
     * Groups the digits of a number by three with spaces: "500000" gives "500 000".
     */
    public static String numWithSpaces(String number) {
        if (number == null) return null;
        StringBuilder result = new StringBuilder(number.trim());
        for (int i = result.length() - 3; i > 0; i -= 3) {
            result.insert(i, ' ');
        }
        return result.toString();
    }
}
