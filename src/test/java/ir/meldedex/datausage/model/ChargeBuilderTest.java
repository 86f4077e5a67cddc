/*
 * Checks ChargeBuilder.build() for three purchase kinds against codes written as concatenated
 * fields, and checks that an unknown kind gives an empty string.
 */
package ir.meldedex.datausage.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The USSD codes that ChargeBuilder builds for each kind of purchase. */
public class ChargeBuilderTest {
    @Test
    public void codesForTopUpPinAndPackageNoneForAnUnknownKind() {
        // In these codes the amount is zero-padded to six digits (5000 becomes 005000), the number
        // drops its leading 0, and the last argument is padded to six digits (42 becomes 000042).
        // Kind 32 has no amount field and ends in a longer run of zeros.
        assertEquals("*780*1" + "1" + "12" + "005000" + "9121234567" + "000000" + "0000000",
                new ChargeBuilder("*780*1", 30, "12", "5000", "09121234567", "0").build());
        assertEquals("*780*1" + "2" + "7" + "020000" + "9351234567" + "000042" + "0000000",
                new ChargeBuilder("*780*1", 31, "7", "20000", "09351234567", "42").build());
        assertEquals("*780*1" + "4" + "99" + "9201234567" + "000000" + "0000000000000",
                new ChargeBuilder("*780*1", 32, "99", "0", "09201234567", "0").build());
        // An unknown kind gives no code.
        assertEquals("", new ChargeBuilder("*780*1", 33, "1", "1000", "09121234567", "0").build());
    }
}
