/*
 * Static helpers that turn raw report data into display text: yyyy-MM-dd dates into short or
 * month-name forms, amounts into strings with dot thousands and comma decimals (optionally in
 * millions with an "MM" suffix), and values into small HTML fragments that the fromHtml-style
 * helpers render into a TextView. Several helpers chain: getFechaArribo goes through customDate
 * and getMonthText, the balance builders reuse formatAmount or comma2Decimals, applyAmountFormat
 * wraps formatAmount in getValue, formatToMM(String) parses with parseToDouble, and
 * limitPercentage ends in formatPercentage. The only shared state is the static pattern and
 * matcher pair, which validateEmail overwrites on every call.
 */
package com.norlezo.reportes.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.utils.Constantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    /**
     * Output pattern used by both formatDateDDMM and shortDate, so both give the same day/month
     * form.
     */
    private static final String SHORT_DATE_PATTERN = "dd/MM";
    /**
     * Written by validateEmail on each call and kept between calls; isCuit uses its own locals
     * instead.
     */
    private static Pattern pattern;
    private static Matcher matcher;

    private static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                    + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public static boolean isEmpty(String value){
        if (value == null || value.length() == 0){
            return true;
        }
        return false;
    }

    /**
     * Compiles EMAIL_PATTERN on every call and requires a full-string match: one or more
     * dot-separated name parts, an "@", domain labels, and a final label of at least two letters.
     */
    public static boolean validateEmail(final String hex) {
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(hex);
        return matcher.matches();
    }

    /**
     * Unparsable input is returned unchanged rather than failing. SimpleDateFormat.parse(String)
     * reads only from the start of the text, so trailing text after the date is ignored.
     */
    public static String formatDate(String fullDate){
        try {
            // yyyy-MM-dd  -> dd/MM/yyyy
            SimpleDateFormat sdfi = new SimpleDateFormat("yyyy-MM-dd");
            Date inputDate  = sdfi.parse(fullDate);
            SimpleDateFormat sdfo = new SimpleDateFormat("dd/MM/yyyy");
            return sdfo.format(inputDate);
        } catch (ParseException e) {
            return fullDate;
        }
    }

    /**
     * Returns null on a parse failure, unlike shortDate, which returns the input; callers must
     * handle a null result.
     */
    public static String formatDateDDMM(String fullDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat(SHORT_DATE_PATTERN);
        String formattedDate = null;
        try {
            Date date = inputFormat.parse(fullDate);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Empty or null input gives "S/C". Any other value goes to customDate, so it needs at least
     * ten characters laid out as yyyy-MM-dd.
     */
    public static String getFechaArribo(String fecha){
        if (isEmpty(fecha)){
            return "S/C";
        }
        return customDate(fecha);
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Locale.US forces a dot decimal, and "#.00" has no leading zero or grouping: 0.5 gives ".50"
     * and 1234.5 gives "1234.50". The balance builders below swap the dot for a comma.
     */
    public static String comma2Decimals(double value){
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(value);
    }

    /**
     * Compares against the localized month strings from resources, so the text must match a
     * resource exactly (case included); anything else gives null. It is the inverse of getMonth.
     */
    public static String getMonthNumber(Context context, String month) {
        if (month.compareTo(context.getString(R.string.ene))==0) return "01";
        if (month.compareTo(context.getString(R.string.feb))==0) return "02";
        if (month.compareTo(context.getString(R.string.mar))==0) return "03";
        if (month.compareTo(context.getString(R.string.abr))==0) return "04";
        if (month.compareTo(context.getString(R.string.may))==0) return "05";
        if (month.compareTo(context.getString(R.string.jun))==0) return "06";
        if (month.compareTo(context.getString(R.string.jul))==0) return "07";
        if (month.compareTo(context.getString(R.string.ago))==0) return "08";
        if (month.compareTo(context.getString(R.string.sep))==0) return "09";
        if (month.compareTo(context.getString(R.string.oct))==0) return "10";
        if (month.compareTo(context.getString(R.string.nov))==0) return "11";
        if (month.compareTo(context.getString(R.string.dic))==0) return "12";
        return null;
    }

    /**
     * Takes a 1-based month; values outside 1..12 give "N/A" instead of throwing.
     */
    public static String getMonth(Context context, int month) {
        switch (month) {
            case 1: return context.getString(R.string.ene);
            case 2: return context.getString(R.string.feb);
            case 3: return context.getString(R.string.mar);
            case 4: return context.getString(R.string.abr);
            case 5: return context.getString(R.string.may);
            case 6: return context.getString(R.string.jun);
            case 7: return context.getString(R.string.jul);
            case 8: return context.getString(R.string.ago);
            case 9: return context.getString(R.string.sep);
            case 10: return context.getString(R.string.oct);
            case 11: return context.getString(R.string.nov);
            case 12: return context.getString(R.string.dic);
            default: return "N/A";
        }
    }

    /**
     * Expects a two-digit month string; no year is taken, and unknown input falls back to "30".
     */
    public static String getLasDayOfMonth(String month) {
        switch (month){
            case "01": return "31";
            case "02": return "29";
            case "03": return "31";
            case "04": return "30";
            case "05": return "31";
            case "06": return "30";
            case "07": return "31";
            case "08": return "31";
            case "09": return "30";
            case "10": return "31";
            case "11": return "30";
            case "12": return "31";
        }
        return "30";
    }

    /**
     * Only the exact code "ARS" gives "$"; every other code, including lowercase "ars", gives "USD
     * " with its trailing space. A null code throws.
     */
    public static String getCurrency (String moneda){
        if (moneda.compareTo("ARS")==0){
            return "$";
        }
        return "USD ";
    }
    public static SpannableString highlightText(String text){
        SpannableString spannable = new SpannableString(text);
        // Flags 0 apply the yellow background from index 0 to the end of the text.
        spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, text.length(), 0);
        return spannable;
    }


    public static String toHexa6(String hexa3) {
        // Expands the three-digit shorthand by doubling each digit, reading from index 1 past the
        // leading '#': "#abc" becomes "#aabbcc". Six digits pass through as given, and any other
        // length falls back to white.
        if (hexa3.replace("#","").length() == 3) {
            String h1 = Character.toString(hexa3.charAt(1));
            String h2 = Character.toString(hexa3.charAt(2));
            String h3 = Character.toString(hexa3.charAt(3));
            return "#"+h1+h1+h2+h2+h3+h3;
        }
        else if (hexa3.replace("#","").length() == 6) {
            return hexa3;
        }
        return "#ffffff";
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Subtracts days through Calendar, which rolls month and year as needed; a negative xDays
     * moves forward instead.
     */
    public static String stringDateBeforeXDays(int xDays) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -xDays);
        Date dateBeforeXDays = cal.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(dateBeforeXDays);
    }

    /**
     * Only an 11-character value is split 2-8-1, e.g. "20123456789" becomes "20-12345678-9"; null
     * or any other length is returned untouched.
     */
    public static String getCuitFormat(String cuit) {
        if (cuit == null || cuit.length()!=11){
            return cuit;
        }
        return cuit.substring(0,2)+"-"+cuit.substring(2,10)+"-"+cuit.substring(10);
    }

    public static void showHtml(TextView tv, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From API 24 the two-argument fromHtml is used in compact mode; older versions fall
            // back to the one-argument overload.
            tv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv.setText(Html.fromHtml(text));
        }
    }

    /**
     * Accepts only the hyphenated 2-8-1 form with one of the five listed prefixes, so the
     * unhyphenated 11-digit string that getCuitFormat takes is rejected.
     */
    public static boolean isCuit(String cuit) {

        Pattern pattern = Pattern.compile("^(20|23|27|30|33)-[0-9]{8}-[0-9]$");
        Matcher matcher = pattern.matcher(cuit);
        return matcher.matches();
    }

    /**
     * The text is parsed twice. The first pass turns escaped entities into tags, e.g. "&lt;b&gt;"
     * into "<b>". The second pass renders those tags as markup.
     */
    public static void applyHtmlFormat(String text, TextView tv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            String finalText = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString();
            tv.setText(Html.fromHtml(finalText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            String finalText = Html.fromHtml(text).toString();
            tv.setText(Html.fromHtml(finalText));
        }
    }

    /**
     * Turns a decimal comma into a dot before parsing, e.g. "12,5" gives 12.5. Input must not
     * contain thousands separators: "1.234,5" would become "1.234.5" and throw
     * NumberFormatException.
     */
    public static double doubleAmount(String amount){
        return Double.parseDouble(amount.replace(",", "."));
    }

    //formatea el monto con 2 decimales
    public static String formatAmount(String amountValue){

        // Null gives an empty string. Any text after "MM" is dropped first, so "5 MM" becomes "5
        // "; Double.valueOf trims the space, and the space later brings back the " MM" suffix,
        // giving "5,00 MM".
        if (amountValue!=null) {

            if (amountValue.contains("MM")) {
                amountValue = amountValue.split("MM")[0];
            }

            try {

                // Parses once only as a check; anything Double.valueOf rejects lands in the catch,
                // which returns the input unchanged.
                Double amount = Double.valueOf(amountValue);

                // GERMAN symbols print '.' for grouping and ',' for decimals, and "#.00" keeps
                // exactly two decimals: "1234.5" prints as "1.234,50".
                NumberFormat anotherFormat = NumberFormat.getNumberInstance(Locale.GERMAN); //separador decimales por , y . para miles
                DecimalFormat anotherDFormat = (DecimalFormat) anotherFormat;
                anotherDFormat.applyPattern("#.00");
                anotherDFormat.setGroupingUsed(true);
                anotherDFormat.setGroupingSize(3);

                // These rewrites put a comma into the value, which Double.valueOf then rejects, so
                // the catch returns the rewritten text as the result. For example, "-.00" becomes
                // "0,00".
                if(amountValue.length()>=4) {
                    if (amountValue.substring(0, 4).compareTo("-,00") == 0 || amountValue.substring(0, 4).compareTo("-.00") == 0) {
                        amountValue = "0," + amountValue.substring(2);
                    }
                }
                if(amountValue.length()>=5) {
                    if (amountValue.substring(0, 5).compareTo("-0.00") == 0 || amountValue.substring(0, 5).compareTo("-0,00") == 0) {
                        amountValue = "0," + amountValue.substring(3);
                    }
                }
                if(amountValue.length()>=2 && (amountValue.substring(0, 2).compareTo("-,")==0 || amountValue.substring(0, 2).compareTo("-.")==0)) {
                    amountValue = "-0," + amountValue.substring(2);
                }

                String formatAmount = anotherDFormat.format(Double.valueOf(amountValue));

                // With no integer digit, the pattern prints values below one as ",50", so a
                // leading "0" is added to get "0,50".
                if (formatAmount.trim().substring(0, 1).compareTo(".") == 0) {
                    formatAmount = "0" + formatAmount;
                }
                if (formatAmount.trim().substring(0, 1).compareTo(",") == 0) {
                    formatAmount = "0" + formatAmount;
                }

                if (formatAmount.trim().split(",")[1].length() == 1) {
                    formatAmount = formatAmount + "0";
                }

                // Negative fractions print as "-,50"; the "0" is inserted after the sign to give
                // "-0,50".
                if (formatAmount.startsWith("-,") || formatAmount.startsWith("-.")) {
                    formatAmount = "-0" + formatAmount.substring(1);
                }

                if (amountValue.contains(" ")) {
                    formatAmount = formatAmount + " MM";
                }

                return formatAmount;

            } catch (Exception e) {
                return amountValue;
            }
        }
        return "";
    }

    /**
     * amountValue must not be null, because the MM check runs before the try. The pattern "#,##0"
     * rounds to a whole number, e.g. "1234567.8" gives "1.234.568".
     */
    public static String formatAmountWithOutDecimals(String amountValue) {

        if (amountValue.contains("MM")) {
            amountValue = amountValue.split("MM")[0];
        }

        try {

            NumberFormat anotherFormat = NumberFormat.getNumberInstance(Locale.GERMAN); // separador decimales por , y . para miles
            DecimalFormat anotherDFormat = (DecimalFormat) anotherFormat;
            anotherDFormat.applyPattern("#,##0"); // Sin decimales
            anotherDFormat.setGroupingUsed(true);
            anotherDFormat.setGroupingSize(3);

            if (amountValue.length() >= 4) {
                if (amountValue.substring(0, 4).compareTo("-,00") == 0 || amountValue.substring(0, 4).compareTo("-.00") == 0) {
                    amountValue = "0," + amountValue.substring(2);
                }
            }
            if (amountValue.length() >= 5) {
                if (amountValue.substring(0, 5).compareTo("-0.00") == 0 || amountValue.substring(0, 5).compareTo("-0,00") == 0) {
                    amountValue = "0," + amountValue.substring(3);
                }
            }
            if (amountValue.length() >= 2 && (amountValue.substring(0, 2).compareTo("-,") == 0 || amountValue.substring(0, 2).compareTo("-.") == 0)) {
                amountValue = "-0," + amountValue.substring(2);
            }

            // Inputs rewritten above with a comma throw here, and the catch returns them as they
            // were rewritten.
            String formatAmount = anotherDFormat.format(Double.valueOf(amountValue));

            if (formatAmount.trim().substring(0, 1).compareTo(".") == 0) {
                formatAmount = "0" + formatAmount;
            }
            if (formatAmount.trim().substring(0, 1).compareTo(",") == 0) {
                formatAmount = "0" + formatAmount;
            }

            if (amountValue.contains(" ")) {
                formatAmount = formatAmount + " MM";
            }

            // A zero result is shown as "0,00" so it matches the two-decimal style of the other
            // amounts.
            if (formatAmount.compareTo("0") == 0) {
                formatAmount = "0,00";
            }

            return formatAmount;

        } catch (Exception e) {
            return amountValue;
        }

    }
    public static String formatToMM(String amount) {

        // Unparsable or empty text becomes 0.0 in parseToDouble, so it reaches the Double overload
        // and gives "0,00".
        Double amountValue = parseToDouble(amount);

        return formatToMM(amountValue);
    }

    public static String formatToMM(Double amount) {

        if (amount == null) {
            return "0,00";
        }

        // Divides by one million before formatting: 2500000 gives "2,50", and 1234567890 gives
        // "1.234,57" with GERMANY grouping.
        double amountInMillions = amount / 1_000_000;

        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
        df.applyPattern("#,##0.00");

        return df.format(amountInMillions);
    }

    /**
     * Returns 0.0 for null, empty or unparsable text, so a real zero cannot be told apart from a
     * failure.
     */
    public static Double parseToDouble(String amountValue) {
        Double d = 0.0;

        if (amountValue != null && !amountValue.isEmpty()) {
            try {
                String s = amountValue.replace("$", "").trim();

                // When both separators are present, dots are read as thousands and the comma as
                // decimal: "$10.000,00" gives 10000.0. With only a comma, it becomes the decimal
                // point. A lone dot is left as the decimal point, so "10.000" gives 10.0.
                if (s.contains(",") && s.contains(".")) {
                    // Asume $10.000,00 >> se convierte a 10000
                    s = s.replace(".", "").replace(",", ".");
                } else if (s.contains(",")) {
                    // Asume la coma como separador decimal
                    s = s.replace(",", ".");
                }

                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    public static String applyAmountFormat(String amount){
        // The "$" is added before getValue runs, so the value is never empty and "N/A" cannot come
        // back; the result is trimmed and uppercased.
        return getValue("$"+StringHelper.formatAmount(amount));
    }

    public static String applyAmountUsdFormat(String amount){
        // Here getValue runs on the bare amount, so a null amount (which formatAmount turns into
        // "") gives "USD N/A".
        return "USD "+getValue(StringHelper.formatAmount(amount));
    }
    public static String applyAmountUsdFormatWithoutDecimals(String input) {
        // The cast truncates toward zero, so 1234567.89 becomes 1234567 and -1.9 becomes -1;
        // values outside the int range saturate at its limits. "%,d" uses the default locale's
        // grouping character, and only commas are swapped for dots: with a comma-grouping locale
        // the result is "USD 1.234.567".
        double amount = Double.parseDouble(input); // Convertir el String a un número decimal
        int roundedAmount = (int) amount; // Truncar el número
        return String.format("USD %,d", roundedAmount).replace(",", "."); //Formatear el número con puntos como separador de miles y prefijo "USD"
    }

    public static String formatReceiptNumber(String receiptNumber, String anio) {
        return anio+"-X-"+receiptNumber;
    }

    /**
     * Any failure, including a null date, returns the input as given instead of throwing.
     */
    public static String shortDate(String date) {

        try {
            // yyyy-MM-dd  -> dd/MM
            SimpleDateFormat sdfi = new SimpleDateFormat("yyyy-MM-dd");
            Date inputDate  = sdfi.parse(date);
            SimpleDateFormat sdfo = new SimpleDateFormat(SHORT_DATE_PATTERN);
            return sdfo.format(inputDate);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Reads fixed character positions from the first ten characters, so a time part after the date
     * is ignored. Month "03" becomes "Mar", giving dd-Mar-yyyy. Input shorter than ten characters
     * throws StringIndexOutOfBoundsException.
     */
    public static String customDate(String date) {

        String s = date.substring(0,10);
        String year = s.substring(0,4);
        String month = s.substring(5,7);
        String day = s.substring(8);

        return day+"-"+getMonthText(month)+"-"+year;
    }

    /**
     * Unknown month codes are echoed back, so customDate still produces a string for a value such
     * as "13".
     */
    public static String getMonthText(String monthNumber) {

        switch (monthNumber) {
            case "01": return "Ene";
            case "02": return "Feb";
            case "03": return "Mar";
            case "04": return "Abr";
            case "05": return "May";
            case "06": return "Jun";
            case "07": return "Jul";
            case "08": return "Ago";
            case "09": return "Sep";
            case "10": return "Oct";
            case "11": return "Nov";
            case "12": return "Dic";
            default:
               return monthNumber;
        }
    }

    public static String usaDate(String date) {

        // Parsing and formatting with the same pattern normalises the text; lenient parsing
        // accepts single-digit month or day and pads it. On failure, shortDate tries the same
        // pattern, fails the same way, and returns the input.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(date);
            return sdf.format(date1);
        } catch (Exception e) {
            return shortDate(date);
        }


    }


    public static String getValue(String value) {
        // Emptiness is checked before trimming, so "   " returns "" rather than "N/A".
        if (isEmpty(value)) {
            return "N/A";
        }
        return value.trim().toUpperCase();
    }

    public static String toUpper(String value) {
        if (isEmpty(value)) {
            return "";
        }
        return value.trim().toUpperCase();
    }

    /**
     * Only the first character is uppercased; the rest keeps its case, unlike
     * capitalizeFirstLetter.
     */
    public static String toUpperFirst(String value) {
        if (isEmpty(value)) {
            return Constantes.EMPTY;
        }
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    public static String formatWithZeros(String text, int len) {
        // Builds a zero-padded format from len: ("7", 3) uses "%03d" and gives "007". Text that is
        // not an int throws NumberFormatException.
        String pattern = "%0" + len + "d";
        return String.format(pattern, Integer.parseInt(text));
    }

    /**
     * Any exception, including the NullPointerException from a null argument, counts as "not a
     * double".
     */
    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns 0 for any failure, so an input of "0" and an unparsable input give the same result.
     */
    public static int toInt(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isLong(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only ever sets the size when the text is longer than the limit; a shorter text keeps
     * whatever size the view already has. setTextSize(int) is read in sp.
     */
    public static void textSizeByLengthString(TextView tv, int cantidadCaracteres, int textSize) {

        if ( tv.length()>cantidadCaracteres ) {
            tv.setTextSize(textSize);
        }
    }

    /**
     * Always drops the last three characters, so "HH:mm:ss" becomes "HH:mm". Text shorter than
     * three characters throws.
     */
    public static String removeSeconds(String date) {
        // Quita los últimos 3 caracteres (":ss")
        return date.substring(0, date.length() - 3);
    }

    public static String getCurrentMonth() {

        // Calendar.MONTH is zero-based, so it indexes the name array directly.
        int mesActual = Calendar.getInstance().get(Calendar.MONTH);

        String[] nombresMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
                "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

        return nombresMeses[mesActual];
    }

    public static String getPreviousMonth() {

        int mesActual = Calendar.getInstance().get(Calendar.MONTH);

        String[] nombresMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
                "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

        // January (index 0) wraps to December; no year is involved.
        if (mesActual == 0) {
            return nombresMeses[11]; // Si el mes actual es enero, el mes anterior es diciembre
        } else {
            return nombresMeses[mesActual - 1];
        }
    }

    public static String getCurrentYear() {

        int year = Calendar.getInstance().get(Calendar.YEAR);
        return Integer.toString(year);
    }

    public static String getPreviousMonthPeriod() {

        Calendar c = Calendar.getInstance();

        // Restar un mes
        c.add(Calendar.MONTH, -1);

        // Obtener el año
        int year = c.get(Calendar.YEAR);

        // Obtener el mes
        int month = c.get(Calendar.MONTH) + 1;

        String formattedMonth;
        if (month < 10) {
            formattedMonth = "0"+month;
        } else {
            formattedMonth = Integer.toString(month);
        }

        return String.valueOf(year)+"-"+formattedMonth;
    }

    public static String getHtmlBalance(Double saldo) {

        // Only values above one million use the millions form: 2500000 gives "2.50" from
        // comma2Decimals, then "2,50" with a small "MM". Negatives of any size take the other
        // branch.
        if ( saldo>1000000) {
            return "<small><small>$</small></small>&#160;"+ StringHelper.comma2Decimals(saldo/1000000).replace(".","," )+"<small><small>&#160;MM</small></small>";
        }
        // Drops the decimals by keeping the part before the comma of formatAmount: 1234.5 becomes
        // "1.234,50", then "1.234".
        return "<small><small>$</small></small>&#160;"+StringHelper.formatAmount(String.valueOf(saldo)).split(",")[0];
    }

    public static String getSmall(String saldo, String coin) {

        // The coin is shrunk twice with nested small tags, and &#160; keeps it on the same line as
        // the amount when rendered by fromHtml.
        return "<small><small>"+coin+"</small></small>&#160;"+saldo+"<small><small>&#160;</small></small>";  //&#160; espacio

    }

    public static String getSmallWithSuffix(String saldo, String coin, String suffix) {

        return "<small><small>"+coin+"</small></small>&#160;"+saldo+"<small><small>&#160;"+suffix+"</small></small>";  //&#160; espacio

    }

    public static String getDollarUHtmlBalance(Double saldo) {

        if ( saldo>1000000) {
            return "<small><small>u$</small></small>&#160;"+ StringHelper.comma2Decimals(saldo/1000000).replace(".","," )+"<small><small>&#160;MM</small></small>";
        }
        // Below the threshold the double is concatenated as is, so 1234.5 appears as "1234.5"
        // without grouping, unlike the other balance builders.
        return "<small><small>u$</small></small>&#160;"+StringHelper.doubleAmount(String.valueOf(saldo));
    }

    public static String getHtmlARSBalance(Double saldo) {

        if ( saldo>1000000) {
            return "<small><small> ARS </small></small>&#160;"+ StringHelper.comma2Decimals(saldo/1000000).replace(".","," )+"<small><small>&#160;MM</small></small>";
        }
        return "<small><small> ARS </small></small>&#160;"+StringHelper.formatAmount(String.valueOf(saldo)).split(",")[0];
    }

    public static String getDollarUSDHtmlBalance(Double saldo) {

        if ( saldo>1000000) {
            return "<small><small>USD</small></small>&#160;"+ StringHelper.comma2Decimals(saldo/1000000).replace(".","," )+"<small><small>&#160;MM</small></small>";
        }
        return "<small><small>USD</small></small>&#160;"+StringHelper.formatAmount(String.valueOf(saldo)).split(",")[0];
    }

    public static String getHtmlBalanceSimple(Double saldo) {

        String sign = "";
        if (saldo < 0) {
            sign = "-";
        }

        // Formats the absolute value and adds the sign separately, so -2500000 gives "-" plus
        // "2,50 MM". "%.2f" uses the default locale, and only a dot there is turned into a comma.
        String formattedAmount = String.format("%.2f MM", Math.abs(saldo) / 1_000_000);

        return "<small><small>$</small></small>&#160;" + sign + formattedAmount.replace(".", ",");
    }

    public static String getHtmlMMBalanceSimple(Double saldo) {

        String sign = "";
        if (saldo < 0) {
            sign = "-";
        }

        String formattedAmount = String.format("%.2f", Math.abs(saldo) / 1_000_000);

        // Same arithmetic as getHtmlBalanceSimple, but "MM" goes in its own small tag after the
        // number instead of inside the formatted text.
        return "<small><small>$</small></small>&#160;" + sign + formattedAmount.replace(".", ",") + "<small><small>&#160;MM</small></small>";
    }

    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // Scales, rounds half up with Math.round, and scales back: round(3.14159, 2) gives
        // 314.159, then 314, then 3.14. Negative places are rejected.
        long factor = (long) Math.pow(10, places);
        long tmp = Math.round(value * factor);

        return (double) tmp / factor;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Uses legacy mode from API 24, while showHtml and applyHtmlFormat use compact mode,
            // so block spacing can differ between them.
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result =  Html.fromHtml(html);
        }
        return result;
    }

    public static String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }

        // Lowercases everything after the first character, so "hELLO" gives "Hello"; null or empty
        // input is returned as is.
        return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }

    public static String capitalizeFirstLetterOfEachWord(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }

        // Splitting on whitespace runs collapses them to single spaces; the empty first element
        // from leading whitespace is skipped, so "  hello   WORLD" gives "Hello World".
        String[] words = input.split("\\s+");
        StringBuilder capitalizedWords = new StringBuilder();

        for (String word : words) {
            if (word.length() > 0) {
                capitalizedWords.append(Character.toUpperCase(word.charAt(0)));
                capitalizedWords.append(word.substring(1).toLowerCase());
                capitalizedWords.append(" ");
            }
        }

        return capitalizedWords.toString().trim();
    }

    public static void setRangeFilter(EditText editText, int min, int max) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // Permite el signo negativo solo al inicio
                    if (source.equals("-") && dstart == 0 && dest.length() == 0) {
                        return null;
                    }
                    String newVal = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);
                    // Permitir el signo negativo solo al inicio y no en otras posiciones
                    if (newVal.equals("-")) {
                        return null;
                    }
                    // With min 1 and max 100, typing "1", "5", "0" accepts "1" and "15" but
                    // rejects "150". Non-numeric text reaches the catch and is rejected.
                    int input = Integer.parseInt(newVal);
                    if (input >= min && input <= max){
                        return null;
                    }
                } catch (NumberFormatException nfe) {
                    // No action here
                }
                return "";
            }
        };

        // setFilters replaces the whole filter array, so any filter set on the view earlier is
        // dropped.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static String limitPercentage(String percentage) {
        // Remover el símbolo '%' y cualquier espacio adicional
        String s = percentage.replace("%", "").trim();

        // Reemplazar la coma por punto
        s = s.replace(",", ".");

        float value;
        try {
            // "12,5 %" reaches here as "12.5"; unparsable text gives "0%".
            value = Float.parseFloat(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0%"; // Valor por defecto en caso de error
        }

        // Limitar el valor a 100% si supera este valor
        if (value > 100) {
            // Values beyond ±100 are capped with a trailing "+" instead of being formatted.
            return  "100%+";
        }

        // Limitar el valor a -100% si es menor a este valor
        if (value < -100) {
            return "-100%+";
        }

        // Formatear y devolver el valor como un porcentaje con coma como separador decimal
        return formatPercentage(s);
    }

    public static String formatPercentage(String percentage) {
        try {
            // Uses default-locale symbols with only the decimal separator forced to ',', so "12.5"
            // gives "12,50%". "#0.00" keeps one integer digit and two decimals, with no grouping.
            // Unparsable text gives "".
            double value = Double.parseDouble(percentage);
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator(',');
            DecimalFormat decimalFormat = new DecimalFormat("#0.00", symbols);
            return decimalFormat.format(value) + "%";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
