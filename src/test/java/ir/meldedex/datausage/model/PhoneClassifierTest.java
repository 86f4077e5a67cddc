/*
 * Checks PhoneClassifier.classifyPhone on numbers by prefix, writing each result as number,
 * operator and pay type so that one string comparison covers all three; it also covers Persian
 * digits and unknown prefixes.
 */
package ir.meldedex.datausage.model;

import static org.junit.Assert.assertEquals;

import ir.meldedex.datausage.repository.room.PhoneNumber;

import org.junit.Test;

/** Operator and pay type from a number's prefix. */
public class PhoneClassifierTest {
    /**
     * Joining the three fields means a mismatch shows the whole result in the failure message.
     */
    private static String classify(String phone) {
        PhoneNumber number = PhoneClassifier.classifyPhone(phone);
        return number.getPhoneNumber() + " " + number.getOperator() + "/" + number.getPayType();
    }

    @Test
    public void prefixesGiveOperatorAndPayType() {
        // The same operator can come with different pay types: 0911, 0912 and 0919 all give
        // operator 6, with pay types 0, 8 and 9.
        assertEquals("09111234567 6/0", classify("09111234567"));
        assertEquals("09121234567 6/8", classify("09121234567"));
        assertEquals("09191234567 6/9", classify("09191234567"));
        assertEquals("09351234567 5/0", classify("09351234567"));
        assertEquals("09411234567 5/10", classify("09411234567"));
        assertEquals("09201234567 7/8", classify("09201234567"));
        assertEquals("09221234567 7/9", classify("09221234567"));
        // 0990 stands in two groups; the earlier one decides.
        assertEquals("09901234567 6/9", classify("09901234567"));
    }

    @Test
    public void persianDigitsAreReadAndUnknownPrefixesKeptAsGiven() {
        // Persian digits are converted, and the returned number comes back in ASCII digits.
        assertEquals("09121234567 6/8", classify("۰۹۱۲۱۲۳۴۵۶۷"));
        // An unknown prefix gives operator 0 and pay type 0, and the number is returned in its
        // original Persian digits, unconverted.
        assertEquals("۰۸۱۲۳ 0/0", classify("۰۸۱۲۳"));
    }
}
