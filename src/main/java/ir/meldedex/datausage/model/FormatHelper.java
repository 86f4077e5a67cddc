/*
 * Converts digits between ASCII and Persian or Arabic-Indic one character at a time, and builds
 * display forms of prices and phone numbers on top of that. Conversion to ASCII always runs before
 * any parsing, and conversion to Persian runs last, after grouping, so grouping separators stay
 * ASCII commas. All the alias methods lead into either toPersianNumber or toEnglishNumber.
 */
package ir.meldedex.datausage.model;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Digit and number formatting for display: Persian digits for what the user reads, ASCII digits
 * for what is stored, parsed or sent. Every method takes null as an empty text.
 */
public final class FormatHelper {

    /**
     * Indexed by the value of an ASCII digit, so '0' selects element 0 and '9' selects element 9.
     */
    private static final char[] PERSIAN_DIGITS = {
            '\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4',
            '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'
    };

    /**
     * Private so the class is used only through its static methods.
     */
    private FormatHelper() {
    }

    /**
     * ASCII digits to Persian digits; every other character is kept.
     */
    public static String toPersianNumber(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                // Here c - '0' is always 0..9; for example, '7' gives index 7.
                out.append(PERSIAN_DIGITS[c - '0']);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Persian (U+06F0..U+06F9) and Arabic-Indic (U+0660..U+0669) digits to ASCII digits; every
     * other character is kept.
     */
    public static String toEnglishNumber(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9') {
                // The offset from the block's zero gives the digit: U+06F3 minus U+06F0 is 3,
                // which becomes '3'.
                out.append((char) ('0' + (c - '\u06f0')));
            } else if (c >= '\u0660' && c <= '\u0669') {
                // Same offset rule, counted from U+0660.
                out.append((char) ('0' + (c - '\u0660')));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Same as {@link #toEnglishNumber(String)}.
     */
    public static String toEnglishNumbers(String text) {
        return toEnglishNumber(text);
    }

    /**
     * Same as {@link #toEnglishNumber(String)}.
     */
    public static String toEnglishDigits(String text) {
        return toEnglishNumber(text);
    }

    /**
     * Text for display: its digits in Persian, the rest as it is (phone numbers, dates, prices
     * already grouped).
     */
    public static String format(String text) {
        return toPersianNumber(text);
    }

    /**
     * Same as {@link #format(String)}, for a number already grouped by the caller.
     */
    public static String formatDigits(String text) {
        return toPersianNumber(text);
    }

    /**
     * Same as {@link #format(String)}, for a number already grouped by the caller.
     */
    public static String formatNumber(String text) {
        return toPersianNumber(text);
    }

    /**
     * A price in whole units, grouped by thousands ("12500" -> "12,500") and shown in Persian
     * digits. Text that is not a whole number is only converted to Persian digits.
     */
    public static String formatPrice(String price) {
        if (price == null) {
            return "";
        }
        // Normalises before parsing. Persian digits become ASCII, surrounding spaces are trimmed
        // and commas are dropped, so " 12,500 " becomes "12500".
        String plain = toEnglishNumber(price).trim().replace(",", "");
        try {
            // A leading minus is accepted, so "-1500" comes out as "-1,500". Decimals, empty text
            // and values outside long range throw and take the fallback below.
            long value = Long.parseLong(plain);
            // Locale.US fixes the comma as the grouping mark, so 1250000 becomes "1,250,000"
            // before its digits turn Persian.
            return toPersianNumber(NumberFormat.getNumberInstance(Locale.US).format(value));
        } catch (NumberFormatException e) {
            // Falls back to the caller's text rather than the normalised one, so its spaces and
            // commas are kept.
            return toPersianNumber(price);
        }
    }

    /**
     * A phone number for display: its digits in Persian.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        return toPersianNumber(phoneNumber);
    }
}
