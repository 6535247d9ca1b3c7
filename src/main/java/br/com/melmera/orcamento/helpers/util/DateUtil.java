/*
 * Static helpers that read the device clock and convert between Date objects, epoch milliseconds
 * or seconds, and strings in several fixed layouts: SQL-style "yyyy-MM-dd", "dd/MM/yyyy", and
 * compact digit-only forms. The class keeps no state, and every method builds its own
 * SimpleDateFormat or Calendar, so no formatter instance is shared between calls or threads. Most
 * parsers catch their own exceptions and return null, -1, an empty string or the unchanged input,
 * reporting through printStackTrace, Log or CrashlyticsUtil. Some helpers chain: stringToDate
 * feeds getTimeAgo, dateStrToLong and getDateToStartSync, and getTimeAgoLong relies on isYesterday
 * and isThisYear.
 */
package br.com.melmera.orcamento.helpers.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.ui.App;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Formatting to "yyyy-MM-dd" and parsing that string back drops the time of day, so the result
     * is local midnight of today; if that round trip throws, the current instant is returned with
     * its time still set.
     */
    public static Date getDateToday() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
            String formattedDate = dateFormat.format(new Date());
            return dateFormat.parse(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static String getDateNow() {
        Calendar calendar = Calendar.getInstance();
        // A fixed App.localeEnUS locale is used here and in most SQL-style formatters, so the
        // output does not change with the device's locale settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * A negative days value moves the date forward, because the argument is negated before
     * Calendar.add.
     */
    public static String getDateInPast(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
        return dateFormat.format(calendar.getTime());
    }

    public static String getDateNowFirebase() {
        Calendar calendar = Calendar.getInstance();
        // Fixed-width, digit-only layouts like this one and the two below sort as plain strings in
        // the same order as the times they hold.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", App.localeEnUS);
        return dateFormat.format(calendar.getTime());
    }

    public static String getDateTimeNowFirebase() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", App.localeEnUS);
        return dateFormat.format(calendar.getTime());
    }

    public static String getDateTimeNowWithSeconds() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", App.localeEnUS);
        // Seconds are added to the compact layout, so two calls within the same minute still
        // differ.
        return dateFormat.format(calendar.getTime());
    }

    public static String getYear() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", App.localeEnUS);
        return dateFormat.format(calendar.getTime());
    }

    public static String getMonth() {
        Calendar calendar = Calendar.getInstance();
        // "MM" yields a 1-based, zero-padded month from "01" to "12", unlike the 0-based
        // Calendar.MONTH used by getMonthName.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM", App.localeEnUS);
        return dateFormat.format(calendar.getTime());
    }

    public static String getMonthName(boolean shortName) {
        // Passing null as month makes the overload below name the current month.
        return getMonthName(shortName, null);
    }

    public static String getMonthName(boolean shortName, Integer month) {
        Calendar calendar = Calendar.getInstance();
        if (month != null) {
            // month is a zero-based Calendar value (0 = January), applied to day 1 of today's year.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
        }
        // Month names use the device's default locale, unlike the numeric formatters above.
        SimpleDateFormat dateFormat = new SimpleDateFormat(shortName ? "MMM" : "MMMM", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * month is 1-based here, hence the month - 1 when it is stored into the Calendar.
     */
    public static int calculateAge(int day, int month, int year) {
        try {
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();

            // The birthday is placed in the current year, so its day-of-year can be compared
            // directly with today's.
            dob.set(Calendar.MONTH, month - 1);
            dob.set(Calendar.DAY_OF_MONTH, day);

            int age = today.get(Calendar.YEAR) - year;

            // If the birthday's day of the year is still ahead, the birthday has not happened this
            // year and one year is taken off; for example day 150 against today's day 100 gives
            // year difference minus one.
            if (dob.get(Calendar.DAY_OF_YEAR) > today.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }

            return age;
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            return -1;
        }
    }

    /**
     * Swaps the three slash-separated parts, turning "DD/MM/YYYY" into "YYYY-MM-DD"; input with
     * other than three parts, or null, comes back unchanged.
     */
    public static String datePtBrToSqlStr(String data) {
        try {
            if (data != null) {
                String[] dataSplit = data.split("/");
                if (dataSplit != null && dataSplit.length == 3) {
                    return dataSplit[2] + "-" + dataSplit[1] + "-" + dataSplit[0];
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return data;
    }

    public static String dateSqlToPtBrStr(String data) {
        try {
            if (!Util.isNullOrEmpty(data)) {
                // Any time part after the first space is dropped; fewer than three dash-separated
                // pieces throws inside the try, and the input is then returned as it was.
                String[] dataSplit = data.split(" ")[0].split("-");
                return dataSplit[2] + "/" + dataSplit[1] + "/" + dataSplit[0];
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return data;
    }

    /**
     * Only a value with exactly one space, date then time, is rewritten; the time part is copied
     * as it is.
     */
    public static String dateTimeSqlToPtBrStr(String data) {
        try {
            if (!Util.isNullOrEmpty(data)) {
                String[] dateTimeSplit = data.split(" ");
                if (dateTimeSplit.length == 2) {
                    String[] dataSplit = dateTimeSplit[0].split("-");
                    // If the date part has too few pieces this line throws before data is
                    // reassigned, so the original string is returned.
                    data = dataSplit[2] + "/" + dataSplit[1] + "/" + dataSplit[0];
                    data = data + " " + dateTimeSplit[1];
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return data;
    }

    /**
     * Returns the raw year, month and day pieces of the date part, in that order, without checking
     * how many there are; null or empty input gives null.
     */
    public static String[] splitDateSql(String data) {
        try {
            if (!Util.isNullOrEmpty(data)) {
                String[] dataSplit = data.split(" ")[0].split("-");
                return dataSplit;
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return null;
    }

    public static String formatDateToPtBR(int day, int month, int year) {
        try {
            // The year is inserted as it is, with no padding.
            return String.format("%s/%s/%s", Util.formatZeroLeftUnit(day), Util.formatZeroLeftUnit(month), year);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return "";
    }

    public static String getDay() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", App.localeEnUS);
        return dateFormat.format(calendar.getTime());
    }

    public static String getDateTimeNow() {
        Calendar calendario = Calendar.getInstance();
        // Same layout and locale as getDateTimeSync and stringToDate, so values made here parse
        // back with stringToDate.
        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS);
        return formatador.format(calendario.getTime());
    }

    public static String getDateTimeNowSS() {
        Calendar calendario = Calendar.getInstance();
        // Adds seconds and milliseconds to the SQL-style layout.
        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", App.localeEnUS);
        return formatador.format(calendario.getTime());
    }

    public static long getCurrentSeconds() {
        // Integer division truncates, so the partial second is dropped; getTimeStamp computes the
        // same value.
        return System.currentTimeMillis() / 1000;
    }

    public static String dateAsStringHHmmss(Date date) {
        String dataFormatada = "";
        try {
            // A null date makes format throw, which is caught here, so the caller gets an empty
            // string.
            dataFormatada = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return dataFormatada;
    }

    public static String dateAsStringHHmm(Date date) {
        String dataFormatada = "";
        try {
            dataFormatada = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return dataFormatada;
    }

    public static String dateAsStringSqlHHmm(Date date) {
        String dataFormatada = "";
        try {
            dataFormatada = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS).format(date);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return dataFormatada;
    }

    public static String dateAsStringSql(Date date) {
        // Unlike the neighbouring formatters, a null date yields null rather than an empty string.
        String dataFormatada = null;
        try {
            if (date != null) {
                dataFormatada = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS).format(date);
            }
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return dataFormatada;
    }

    public static String dateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        if (date != null) {
            try {
                return dateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static String dateMillisecondsAsStringHHmm(long milliseconds) {
        String dataFormatada = "";
        try {
            // DateFormat.format accepts a Number as well as a Date, so the autoboxed long is read
            // as epoch milliseconds.
            dataFormatada = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(milliseconds);
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return dataFormatada;
    }

    public static String dateNowToString(String dateFormat) {
        // The pattern comes from the caller and is compiled outside the try, so the caller must
        // pass a valid SimpleDateFormat pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            return simpleDateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Date stringFirebaseToDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            // A null string makes parse throw, which is caught, so the result is null.
            Date convertedDate = sdf.parse(date);
            return convertedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SimpleDateFormat.parse reads only the leading part of the string that matches, so an input
     * that also carries seconds still parses, with the seconds ignored.
     */
    public static Date stringToDate(String date) {
        String dateFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, App.localeEnUS);
        try {
            if (!Util.isNullOrEmpty(date)) {
                Date convertedDate = sdf.parse(date);
                return convertedDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date stringToDateSql(String date) {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, App.localeEnUS);
        try {
            if (!Util.isNullOrEmpty(date)) {
                Date convertedDate = sdf.parse(date);
                return convertedDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The result carries only hours and minutes, on the epoch's first day in the default time
     * zone.
     */
    public static Date stringToHour(String date) {
        String dateFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, App.localeEnUS);
        try {
            Date data = sdf.parse(date);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String timeStampToDateTimeSS(double timeStamp) {
        // The cast applies to timeStamp before the multiplication, so fractional seconds are
        // dropped: 1.9 becomes 1 and then 1000 ms. The three methods below convert the same way.
        return dateAsStringHHmmss(new Date((long) timeStamp * 1000));
    }

    public static String timeStampToDateTime(double timeStamp) {
        return dateAsStringHHmm(new Date((long) timeStamp * 1000));
    }

    public static String timeStampToSqlDateTime(double timeStamp) {
        return dateAsStringSqlHHmm(new Date((long) timeStamp * 1000));
    }

    public static Date timeStampToDate(double timeStamp) {
        return new Date((long) timeStamp * 1000);
    }

    public static String getTimeNow() {
        Calendar calendario = Calendar.getInstance();
        SimpleDateFormat formatador = new SimpleDateFormat("HH:mm", App.localeEnUS);
        return formatador.format(calendario.getTime());
    }

    public static String dateStrToPtBrStr(String data, String formatoSaida) {
        try {
            String formatoEntrada = "yyyy-MM-dd HH:mm:ss";
            if (!Util.isNullOrEmpty(data)) {
                // The input must follow "yyyy-MM-dd HH:mm:ss"; a parse failure is caught and the
                // input is returned unchanged.
                Date date = new SimpleDateFormat(formatoEntrada).parse(data);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                // An empty or null output pattern falls back to "dd/MM/yyyy HH:mm".
                SimpleDateFormat dateFormat2 = (!Util.isNullOrEmpty(formatoSaida)) ? new SimpleDateFormat(formatoSaida) : dateFormat;
                data = dateFormat2.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String timeSMSToString(String data) {
        String dataFormatada = "";
        try {
            if (Util.isNullOrEmpty(data)) {
                return "";
            }
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Calendar calendar = Calendar.getInstance();
            // data must be epoch milliseconds written as a decimal number; a non-numeric value
            // throws in Long.valueOf, and the empty default is returned.
            calendar.setTimeInMillis(Long.valueOf(data));
            dataFormatada = format.format(calendar.getTime());
        } catch (Exception e) {
            Log.e("App", e.getMessage());
        }
        return dataFormatada;
    }

    public static int getDayOfWeekNumber(String dataStr) {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            Calendar monitorTimeCal = Calendar.getInstance();
            monitorTimeCal.setTime(sdf.parse(dataStr));
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; an unparseable string
            // yields Calendar.SUNDAY as well, so 1 alone does not show that parsing worked.
            return monitorTimeCal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Calendar.SUNDAY;
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar mycal = Calendar.getInstance();
        // month is 0-based here; set leaves the time fields as they were and only the date
        // changes. For month 1, February, the result is 29 in a leap year and 28 otherwise.
        mycal.set(year, month, 1);
        return mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getDayNameOfWeek(Context ctx, String dataStr) {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            Calendar monitorTimeCal = Calendar.getInstance();
            monitorTimeCal.setTime(sdf.parse(dataStr));
            // Subtracting 1 maps Sunday to 0 through Saturday to 6, the index that
            // getNameOfWeekday reads from R.array.array_weekday.
            int day = monitorTimeCal.get(Calendar.DAY_OF_WEEK) - 1;
            return getNameOfWeekday(ctx, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparseable date, or an index outside the array, ends up here and returns "-".
        return "-";
    }

    public static int getWeekdayToday() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayOfWeek(Date data) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(data);
            return calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getNameOfWeekday(Context context, int day) {
        return getNameOfWeekday(context, day, false);
    }

    public static String getNameOfWeekday(Context context, int day, boolean isAbbreviated) {
        String[] diasDaSemana = context.getResources().getStringArray(R.array.array_weekday);
        // day indexes the resource array directly; a value outside its bounds throws to the
        // caller.
        String nomeDoDia = diasDaSemana[day];
        if (isAbbreviated) {
            // The abbreviation is the first three characters of the resource string, so each name
            // must be at least three characters long.
            nomeDoDia = nomeDoDia.substring(0, 3);
        }
        return nomeDoDia;
    }

    /**
     * Parses "dd/MM/yyyy", shifts by dias days (negative goes back) and formats again; Calendar
     * carries overflow across month and year ends. An unparseable input is returned unchanged.
     */
    public static String incrementDay(String dataStr, int dias) {
        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, App.localeEnUS);
        String dataReturn = dataStr;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(dataStr));

            cal.add(Calendar.DATE, dias);

            dataReturn = DateUtil.formatDatePtBR(cal.get(Calendar.DAY_OF_MONTH),
                    (cal.get(Calendar.MONTH) + 1),
                    cal.get(Calendar.YEAR)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataReturn;
    }

    public static String formatDatePtBR(int dia, int mes, int anho) {
        // Day and month are padded to two digits and the year is not: (5, 3, 7) gives "05/03/7".
        return String.format(App.localeEnUS, "%02d/%02d/%d", dia, mes, anho);
    }

    public static String formatHour(int hora, int minuto) {
        return String.format(App.localeEnUS, "%02d:%02d", hora, minuto);
    }

    /**
     * Turns a 24-hour "HH:mm" value into a 12-hour value with an AM/PM marker, so 13:30 becomes
     * 01:30 plus the afternoon marker; empty or unparseable input is returned as it was.
     */
    public static String formatHourAmPm(String hour) {
        String timeFromat = "hh:mm a";
        try {
            if (!Util.isNullOrEmpty(hour)) {
                SimpleDateFormat displayFormat = new SimpleDateFormat(timeFromat, App.localeEnUS);
                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm", App.localeEnUS);
                return displayFormat.format(parseFormat.parse(hour));
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return hour;
    }

    public static String dateLongToSql(long dateLong) {
        try {
            Date dateFormatada = new Date(dateLong);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
            // Formatting in UTC matches dateSqlToLong, which parses in UTC, so a value taken from
            // dateSqlToLong and passed back here gives the original "yyyy-MM-dd" string in any
            // device time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(dateFormatada.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String dateLongToPtBr(long dateLong) {
        try {
            Date dateFormatada = new Date(dateLong);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", App.localeEnUS);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(dateFormatada.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns a boxed Long so that null, rather than a number, signals empty or unparseable input.
     */
    public static Long dateSqlToLong(String data) {
        try {
            if (!Util.isNullOrEmpty(data)) {
                SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
                mySimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                return mySimpleDateFormat.parse(data).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats a "yyyy-MM-dd HH:mm" date relative to today: only the time for today,
     * "Ontem - HH:mm" for yesterday, day and month for this year, the full date otherwise.
     */
    public static String getTimeAgo(String dataEntrada) {
        try {
            Date data = DateUtil.stringToDate(dataEntrada);
            if (data != null) {
                return getTimeAgoLong(data.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * isToday is checked first, so a time from today never reaches the yesterday branch; month
     * names follow the default locale.
     */
    public static String getTimeAgoLong(long time) {
        try {
            if (DateUtils.isToday(time)) {
                return new SimpleDateFormat("HH:mm").format(time);
            } else if (isYesterday(time)) {
                String yesterday = "Ontem - ";
                return yesterday + new SimpleDateFormat("HH:mm").format(time);
            } else if (isThisYear(time)) {
                return new SimpleDateFormat("dd MMM - HH:mm").format(time);
            } else {
                return new SimpleDateFormat("dd MMM yyyy - HH:mm").format(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isYesterday(long dateMillis) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(dateMillis);
        // Subtracting one day lets Calendar handle month and year boundaries, so on the first day
        // of a year "yesterday" falls in the previous year and is still matched.
        now.add(Calendar.DATE, -1);
        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    public static boolean isThisYear(long dateMillis) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(dateMillis);
        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR);
    }

    /**
     * -1 doubles as the failure value, so a time exactly 1 ms before the epoch cannot be told
     * apart from a parse failure.
     */
    public static long dateStrToLong(String datApnaStr) {
        try {
            Date monitorTime = stringToDate(datApnaStr);
            if (monitorTime != null) {
                return monitorTime.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static Date addMinutesToDate(Date data, int minutos) {
        try {
            Calendar calendar = Calendar.getInstance();
            // A null date makes setTime throw; it is caught and the same null is returned.
            calendar.setTime(data);
            calendar.add(Calendar.MINUTE, minutos);
            return calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the later of now and ultimaSync plus minutosSync minutes, in epoch milliseconds; a
     * due or overdue sync gets the current time.
     */
    public static long getDateToStartSync(String ultimaSync, int minutosSync) {
        long horarioNextSync = System.currentTimeMillis();
        try {
            Date data = stringToDate(ultimaSync);
            // If ultimaSync does not parse, data and then dataNextSync are null, getTime below
            // throws, and the catch leaves the current time as the result.
            Date dataNextSync = addMinutesToDate(data, minutosSync);
            long dataNextSyncMillis = dataNextSync.getTime();
            if (horarioNextSync > dataNextSyncMillis) {
                Log.d("App", "Iniciar sincronizacao agora.");
            } else {
                horarioNextSync = dataNextSyncMillis;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return horarioNextSync;
    }

    public static int getWeekOfYear(Date data) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        // Week numbering follows the default locale's first day of week and minimal days in the
        // first week.
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public static long calcDiffDaysBetweenDatesInMillis(long startTime, long endTime) {
        long daysFull = 24 * 60 * 60 * 1000; // 24 horas x 60 minutos x 60 segundos x 1000 milisegundos
        long diffMillis = endTime - startTime;

        // Integer division truncates toward zero: 47 hours gives 1, and an end before the start
        // gives a negative or zero count. A span across a daylight-saving change is still divided
        // by a fixed 24 hours.
        return diffMillis / daysFull;
    }

    /**
     * @param time time in seconds
     * @return a string like 1 hour 20 min 10 sec
     */
    public static String getReadableTime(int time) {
        String readTime = "";

        // Splits seconds into hours, minutes and seconds; 3725 gives 1, 2 and 5, read as "1 hour 2
        // min 5 sec".
        int hrs = time / 3600;
        int min = (time - hrs * 3600) / 60;
        int sec = time - hrs * 3600 - min * 60;

        // Zero parts are left out, so 3600 gives "1 hour " with a trailing space, and zero or
        // negative input gives an empty string.
        if (hrs > 0) {
            readTime += hrs + " hour ";
        }

        if (min > 0) {
            readTime += min + " min ";
        }

        if (sec > 0) {
            readTime += sec + " sec";
        }

        return readTime;
    }

    public static String getTimeDifference(Date pastTime) {
        return getReadableTime(getSecondsDifference(pastTime));
    }

    public static int getSecondsDifference(Date pastTime) {
        Date currentTime = new Date(System.currentTimeMillis());
        // A pastTime in the future gives a negative difference; the int cast only holds gaps of up
        // to about 68 years.
        long difference = currentTime.getTime() - pastTime.getTime();
        int secondsInmilli = 1000;

        return (int) (difference / secondsInmilli);
    }

    public static String getDateTime() {
        try {
            // Uses the default locale, unlike getDateTimeSync below, which pins App.localeEnUS.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDateTimeSync() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS);
            Date date = new Date();
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long convertDateTimeToMilliseconds(String dateTime) {
        // Parses the same layout as stringToDate but with the default locale; empty input and
        // failures both return -1.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            if (!Util.isNullOrEmpty(dateTime)) {
                Date mDate = dateFormat.parse(dateTime);
                return mDate.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long convertHourToMillisegundos(String hora) {
        try {
            if (Util.isNullOrEmpty(hora)) {
                return -1;
            }
            // Expects "H:mm"-style input; a value without a colon throws on timeSplit[1], and -1
            // is returned.
            String[] timeSplit = hora.split(":");
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hours = Integer.parseInt(timeSplit[0]);
            int minutes = Integer.parseInt(timeSplit[1]);
            // Calendar is lenient here, so 25:00 rolls into 01:00 of the next day.
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minutes);
            // Only seconds are cleared; the millisecond field keeps its value from the current
            // time.
            calendar.set(Calendar.SECOND, 0);

            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getDaysOfWeekFormatted(Date referenceDate) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(referenceDate);
        // Moving to the locale's first day of week stays within the reference date's week, and
        // adding 6 days gives that week's last day.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        Date firstDayOfWeek = calendar.getTime();

        calendar.add(Calendar.DAY_OF_WEEK, 6);
        Date lastDayOfWeek = calendar.getTime();

        SimpleDateFormat referenceFormat = new SimpleDateFormat("dd");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

        // Month and year come from referenceDate, not from the week's ends, so a week starting on
        // day 28 prints as "28 a 03 - " plus the reference date's month and year.
        return referenceFormat.format(firstDayOfWeek) + " a " + referenceFormat.format(lastDayOfWeek) + " - "
                + monthFormat.format(referenceDate) + "/" + yearFormat.format(referenceDate);
    }
}
