/*
 * Renders amounts as a euro string: the currency symbol from StringsHelper, a space, and the
 * number formatted with Portuguese locale symbols and '.' as the thousands separator. Every
 * overload sets the grouping separator on the shared symbols object and reapplies it to the shared
 * format before formatting. As a result, all overloads share static mutable state.
 */
package pt.inm.jscml.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pt.inm.jscml.helpers.StringsHelper;

public class AmountFormatter {
    private static final String EMPTY_SPACE = " ";
    /**
     * These symbols are shared by both formats; each call sets '.' as the grouping separator here
     * and then passes the symbols to the format with setDecimalFormatSymbols, so the change takes
     * effect.
     */
    private static DecimalFormatSymbols dfs = new DecimalFormatSymbols(new Locale("pt", "PT"));
    /**
     * Always two decimals, with grouping: 1234.5 gives "1.234,50", using the comma that pt-PT uses
     * as decimal separator.
     */
    private static DecimalFormat df = new DecimalFormat("#,##0.00", dfs);
    /**
     * No decimals: a fractional part is rounded with DecimalFormat's default HALF_EVEN mode, so
     * 1234.5 gives "1.234".
     */
    private static DecimalFormat df2 = new DecimalFormat("#,##0", dfs);

    public static String format(Double amount) {
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String formatedNumber;
        // A null amount is formatted as zero, giving "0,00" after the symbol and space.
        formatedNumber = df.format(amount != null ? amount : 0);
        return StringsHelper.EURO_CURRENCY + EMPTY_SPACE + formatedNumber;

    }

    public static String format(Float amount) {
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String formatedNumber;
        formatedNumber = df.format(amount != null ? amount : 0);
        return StringsHelper.EURO_CURRENCY + EMPTY_SPACE + formatedNumber;
    }


    public static String format(double amount) {
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String formatedNumber;
        formatedNumber = df.format(amount);
        return StringsHelper.EURO_CURRENCY + EMPTY_SPACE + formatedNumber;

    }

    public static String format(float amount) {
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String formatedNumber;
        formatedNumber = df.format(amount);
        return StringsHelper.EURO_CURRENCY + EMPTY_SPACE + formatedNumber;
    }

    public static String format(BigDecimal amount) {
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String formatedNumber;
        formatedNumber = df.format(amount == null ? 0 : amount);
        return StringsHelper.EURO_CURRENCY + EMPTY_SPACE + formatedNumber;
    }

    public static String formatInteger(BigDecimal amount) {
        dfs.setGroupingSeparator('.');
        df2.setDecimalFormatSymbols(dfs);
        String formatedNumber;
        formatedNumber = df2.format(amount == null ? 0 : amount);
        return StringsHelper.EURO_CURRENCY + EMPTY_SPACE + formatedNumber;
    }

    public static String format(String amount) {
        // Double.valueOf expects a '.' decimal point, as in "1234.5". A null or non-numeric string
        // throws instead of formatting as zero.
        Double amountDouble = Double.valueOf(amount);
        return format(amountDouble);
    }

}
