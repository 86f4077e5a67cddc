/*
 * Checks the English-digit form of a phone number against groups of four-character prefixes, in
 * order, and returns a PhoneNumber with the two integers fixed for the first group that matches. A
 * number that matches no group gets 0 and 0.
 */
package ir.meldedex.datausage.model;

import ir.meldedex.datausage.repository.room.PhoneNumber;

public final class PhoneClassifier {
    public static final PhoneNumber classifyPhone(String phone) {
        String enPhone = FormatHelper.toEnglishDigits(phone);
        // Only the first match counts. For example, 09121234567 fails this group and then matches
        // the next test, giving 6 and 8.
        if (enPhone.startsWith("0910") ||
                enPhone.startsWith("0911") ||
                enPhone.startsWith("0913") ||
                enPhone.startsWith("0914") ||
                enPhone.startsWith("0915") ||
                enPhone.startsWith("0916") ||
                enPhone.startsWith("0917") ||
                enPhone.startsWith("0918") ||
                enPhone.startsWith("0991")

        )
            return new PhoneNumber(enPhone, 6, 0);

        if (enPhone.startsWith("0912"))
            return new PhoneNumber(enPhone, 6, 8);


        // 0990 matches here before the later group that also lists it, so it always gets 6 and 9
        // and never 5 and 0.
        if (enPhone.startsWith("0919") ||
                enPhone.startsWith("0990") ||
                enPhone.startsWith("0992"))
            return new PhoneNumber(enPhone, 6, 9);


        if (enPhone.startsWith("0930") ||
                enPhone.startsWith("0933") ||
                enPhone.startsWith("0935") ||
                enPhone.startsWith("0936") ||
                enPhone.startsWith("0937") ||
                enPhone.startsWith("0990") ||
                enPhone.startsWith("0938") ||
                enPhone.startsWith("0939") ||
                enPhone.startsWith("0901") ||
                enPhone.startsWith("0902") ||
                enPhone.startsWith("0903") ||
                enPhone.startsWith("0904") ||
                enPhone.startsWith("0905")
        )
            return new PhoneNumber(enPhone, 5, 0);


        if (enPhone.startsWith("0941"))
            return new PhoneNumber(enPhone, 5, 10);


        if (enPhone.startsWith("0920"))
            return new PhoneNumber(enPhone, 7, 8);


        if (enPhone.startsWith("0921") ||
                enPhone.startsWith("0922"))
            return new PhoneNumber(enPhone, 7, 9);


        // This fallback keeps the original input string, while every other branch stores the
        // converted digits.
        return new PhoneNumber(phone, 0, 0);
    }

}
