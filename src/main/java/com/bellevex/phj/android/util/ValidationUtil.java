/*
 * Format checks for mobile numbers, e-mail addresses and identity card numbers. The identity check
 * runs three stages in order (shape, birth date, then the check digit for 18-digit numbers) and
 * returns the first failure message, or "" when all pass.
 */
package com.bellevex.phj.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ValidationUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * Checks a 15- or 18-digit identity card number: "" when it is valid, else the reason.
     */
    public static String isIDCard(String idCard) {
        if (idCard == null || !(idCard.matches("\\d{15}") || idCard.matches("\\d{17}[\\dXx]")))
            return "身份证号码长度应该为15位或18位，且只含数字（末位可为X）";
        // A 15-digit number holds a yyMMdd birth date at positions 6 to 11, read as 19yy; an
        // 18-digit one holds yyyyMMdd at positions 6 to 13.
        String birthday = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // Comparing as strings works because both sides are eight digits in yyyyMMdd order.
            if (date.after(new Date()) || birthday.compareTo("19000101") < 0)
                return "身份证生日不在有效范围";
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // Lowercase x matches X; a 15-digit number has no check digit, so it passes once the
            // date is valid.
            if (Character.toUpperCase(idCard.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11))
                return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
