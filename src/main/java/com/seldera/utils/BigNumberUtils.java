/*
 * Parses, combines, rounds and formats BigDecimal amounts using DecimalFormat patterns and locale
 * symbols. parse screens input with isNumeric and returns zero on rejection or any exception, so
 * it never returns null. The arithmetic helpers fold an array left to right from its first element
 * and round only when a rounding mode is given and scale is not negative; multiply and divide
 * return zero at the first zero or null operand. The formatters differ in grouping, fraction
 * digits and how they treat non-positive values.
 */
package com.seldera.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class BigNumberUtils {

    public static BigDecimal parse(String value, Locale locale){
        return parse(value, 0, null, locale);
    }

    public static BigDecimal parse(String value){
        return parse(value, 0, null, Locale.getDefault());
    }

    public static BigDecimal parse(String value, int scale, RoundingMode roundingMode){
        return parse(value, scale, roundingMode, Locale.getDefault());
    }

    /**
     * Scale and rounding apply only when roundingMode is non-null and scale >= 0, which is why the
     * shorter overloads pass null to keep the parsed scale.
     */
    public static BigDecimal parse(String value, int scale, RoundingMode roundingMode, Locale locale){
        try {
            // The cast relies on getInstance returning a DecimalFormat; any other subclass ends in
            // the catch and yields zero.
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
            // Without this the result would be a Long or Double and the BigDecimal cast below
            // would fail.
            format.setParseBigDecimal(true);

            // isNumeric accepts both '.' and ',', but the locale's format decides which is the
            // decimal separator, e.g. in Locale.US "1,5" parses as 15 because ',' is grouping
            // there.
            if(!isNumeric(value)){
                return new BigDecimal("0");
            }

            // parseObject reads the longest usable prefix, so a second decimal separator ends the
            // number, e.g. "1.2.3" gives 1.2 in Locale.US.
            BigDecimal bigDecimal = (BigDecimal) format.parseObject(value);
            if(roundingMode != null && scale >= 0){
                return round(bigDecimal, scale, roundingMode);
            }else {
                return bigDecimal;
            }
        }catch (Exception e){
            e.printStackTrace();
            return new BigDecimal("0");
        }
    }

    public static BigDecimal add(BigDecimal[] valueArr){
        return add(valueArr, 0, null);
    }

    public static BigDecimal add(BigDecimal[] valueArr, int scale, RoundingMode roundingMode){
        // valueArr needs at least one element: an empty array throws
        // ArrayIndexOutOfBoundsException and a null first element a NullPointerException; each
        // later value is then added in order.
        BigDecimal resultBig = new BigDecimal(valueArr[0].toString());
        for(int i = 1; i < valueArr.length; i++){
            resultBig = resultBig.add(valueArr[i]);
        }
        if(roundingMode != null && scale >= 0){
            return round(resultBig, scale, roundingMode);
        }else{
            return resultBig;
        }
    }

    public static BigDecimal subtract(BigDecimal[] valueArr){
        return subtract(valueArr, 0, null);
    }

    public static BigDecimal subtract(BigDecimal[] valueArr, int scale, RoundingMode roundingMode){
        // The result is the first element minus each later one, e.g. [10, 3, 2] gives 5.
        BigDecimal resultBig = new BigDecimal(valueArr[0].toString());
        for(int i = 1; i < valueArr.length; i++){
            resultBig = resultBig.subtract(valueArr[i]);
        }
        if(roundingMode != null && scale >= 0){
            return round(resultBig, scale, roundingMode);
        }else{
            return resultBig;
        }
    }

    public static BigDecimal multiply(BigDecimal... valueArr){
        return multiply(valueArr, 0, null);
    }

    public static BigDecimal multiply(BigDecimal[] valueArr, int scale, RoundingMode roundingMode){
        // A zero or null in any position returns BigDecimal.ZERO before multiplying, so null
        // elements never reach multiply.
        if(BigNumberUtils.isZero(valueArr[0])){
            return BigDecimal.ZERO;
        }
        BigDecimal resultBig = new BigDecimal(valueArr[0].toString());
        for(int i = 1; i < valueArr.length; i++){
            if(BigNumberUtils.isZero(valueArr[i])){
                return BigDecimal.ZERO;
            }
            resultBig = resultBig.multiply(valueArr[i]);
        }
        if(roundingMode != null && scale >= 0){
            return round(resultBig, scale, roundingMode);
        }else{
            return resultBig;
        }
    }

    public static BigDecimal divide(BigDecimal[] valueArr){
        // Divides to whole numbers truncating toward zero, e.g. [7, 2] gives 3 and [-7, 2] gives
        // -3.
        return divide(valueArr, 0, RoundingMode.DOWN);
    }

    public static BigDecimal divide(BigDecimal[] valueArr, int scale, RoundingMode roundingMode){
        if(BigNumberUtils.isZero(valueArr[0])){
            return BigDecimal.ZERO;
        }
        BigDecimal resultBig = new BigDecimal(valueArr[0].toString());
        for(int i = 1; i < valueArr.length; i++){
            // A zero or null divisor returns zero instead of throwing ArithmeticException.
            if(BigNumberUtils.isZero(valueArr[i])){
                return BigDecimal.ZERO;
            }
            // Each intermediate quotient is rounded to scale, so with scale 0 and HALF_UP [5, 2,
            // 2] gives 3 then 2, while 5/4 rounded once would be 1.
            resultBig = resultBig.divide(valueArr[i], scale, roundingMode);
        }
        if(roundingMode != null && scale >= 0){
            return round(resultBig, scale, roundingMode);
        }else{
            return resultBig;
        }
    }

    /**
     * Null counts as zero, which is how multiply and divide treat null operands.
     */
    public static boolean isZero(BigDecimal bd){
        return bd == null || bd.compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * Only strictly positive, non-null amounts pass; zero and negatives do not.
     */
    public static boolean isValidAmount(BigDecimal bd){
        return bd != null && bd.compareTo(BigDecimal.ZERO) > 0;
    }

    public static BigDecimal round(BigDecimal value, int newScale, RoundingMode roundingMode){
        // setScale throws ArithmeticException when roundingMode is UNNECESSARY and digits would be
        // lost.
        return value.setScale(newScale, roundingMode);
    }

    public static String format(BigDecimal value, int decimal){
        return format(value, decimal, Locale.getDefault());
    }

    public static String format(BigDecimal value, int decimal, Locale locale){

        if(!isValidAmount(value)){
            value = BigDecimal.ZERO;// null or non-positive amounts are shown as zero
        }

        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
        // The pattern is "#####" plus '.' and one '#' per decimal, e.g. decimal 3 gives
        // "#####.###"; trailing zeros drop, extra digits round half-even, and values below one
        // print without a leading zero, e.g. 0.5 as .5.
        StringBuilder formatBuilder = new StringBuilder("#####");
        if(decimal > 0) {
            formatBuilder.append(".");
            for (int i = 0; i < decimal; i++) {
                formatBuilder.append("#");
            }
        }

        String format = formatBuilder.toString();

        return new DecimalFormat(format, decimalFormatSymbols).format(value);
    }

    public static String fiatFormat(BigDecimal fiatAmount) {
        return fiatFormat(fiatAmount, Locale.getDefault());
    }

    public static String fiatFormat(BigDecimal fiatAmount, Locale locale) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
        // The double value is first cut to four significant digits, then printed with up to eight
        // fraction digits and no grouping.
        return new DecimalFormat("#####.########", decimalFormatSymbols).format(
                roundToSignificant(fiatAmount.doubleValue(), 4));
    }

    /**
     * Scales num so n significant digits sit left of the point, rounds, and scales back; for n 4,
     * 1234.567 gives power 0 and 1235.0, and 0.0123456 gives power 5, shifted 1235, result
     * 0.01235.
     */
    private static double roundToSignificant(double num, int n) {
        // Zero returns early because log10(0) is negative infinity.
        if(num == 0) {
            return 0;
        }
        // log10 needs a positive argument, so the power comes from the absolute value while the
        // rounding keeps the sign.
        double d = num < 0 ? -num : num;
        int power = n - (int) Math.ceil(Math.log10(d));
        double magnitude = Math.pow(10, power);
        long shifted = Math.round(num * magnitude);
        return shifted / magnitude;
    }

    public static String thousandFormat(BigDecimal value) {
        return thousandFormat(value, Locale.getDefault());
    }

    public static String thousandFormat(String value) {
        return thousandFormat(value, Locale.getDefault());
    }

    public static String thousandFormat(BigDecimal value, Locale locale){
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
        // Groups by thousands and keeps up to 18 fraction digits, e.g. 1234567.5 prints as
        // 1,234,567.5 in Locale.US.
        return new DecimalFormat("#,###,###.##################", decimalFormatSymbols).format(value);
    }

    public static String thousandFormat(String value, Locale locale){
        // Unlike parse, the string must use '.' with no grouping; anything BigDecimal cannot read
        // is printed as 0.
        BigDecimal bigDecimal = stringToBigNumber(value);
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
        return new DecimalFormat("#,###,###.##################", decimalFormatSymbols).format(bigDecimal);
    }

    public static String exchangeRateFormat(BigDecimal bigDecimal) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
        // Always three fraction digits and at least one integer digit, e.g. 0.5 prints as 0.500;
        // the value goes through double first.
        return new DecimalFormat("#,###,##0.000", decimalFormatSymbols).format(bigDecimal.doubleValue());
    }


    public static String fiatFormatWithThousand(BigDecimal bigDecimal) {
        return fiatFormatWithThousand(bigDecimal, Locale.getDefault());
    }

    public static String fiatFormatWithThousand(BigDecimal bigDecimal, Locale locale) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
        // At most two fraction digits with thousands grouping, taken from the double value.
        return new DecimalFormat("#,###,###.##", decimalFormatSymbols).format(bigDecimal.doubleValue());
    }

    /**
     * Returns the text after the last '.', or the whole string when there is none, because
     * lastIndexOf gives -1 and substring(0) follows.
     */
    public static String getDecimalValue(String intStr) {
        int pos = intStr.lastIndexOf(".");
        return intStr.substring(pos + 1);
    }

    public static String normalFormat(BigDecimal value, int decimal){

        StringBuilder formatBuilder = new StringBuilder("#####");
        if(decimal > 0) {
            formatBuilder.append(".");
            for (int i = 0; i < decimal; i++) {
                formatBuilder.append("#");
            }
        }

        DecimalFormat df = new DecimalFormat(formatBuilder.toString());
        // Symbols are fixed to Locale.US with '.', so the output does not follow the device
        // locale; unlike format, non-positive values are printed as they are.
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.US);
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);

        return df.format(value);
    }


    /**
     * Accepts an optional leading '-', then digits with '.' or ',' anywhere; any other character,
     * an empty string or a lone '-' fails, and repeated separators still pass, e.g. "1,000,000".
     */
    private static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        int sz = str.length();
        if (sz == 0) {
            return false;
        }
        int i= 0;
        if (str.charAt(0) == '-') {
            if (sz == 1) {
                return false;
            }
            i = 1;
        }
        boolean separatorUsed = false;

        for (; i < sz; i++) {
            char ch = str.charAt(i);

            // '.' and ',' are accepted as separators; a lone separator is not a number
            if (ch == '.' || ch == ',') {
                if(!separatorUsed){
                    // sz is the whole length, so this catches only a string made of a single
                    // separator.
                    if(sz == 1){
                        return false;
                    }
                    separatorUsed = true;
                }
                continue;
            }

            if (!(ch >= '0' && ch <= '9')) {
                return false;
            }
        }
        return true;
    }

    private static BigDecimal stringToBigNumber(String val){
        // Starts at zero so a null or malformed value returns zero after the stack trace is
        // printed.
        BigDecimal strToBigDecimalValue = BigDecimal.ZERO;
        try {
            strToBigDecimalValue = new BigDecimal(val);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return strToBigDecimalValue;
    }
}
