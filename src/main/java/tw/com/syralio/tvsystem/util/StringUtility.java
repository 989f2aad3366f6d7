package tw.com.syralio.tvsystem.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import org.apache.regexp.RE;

public class StringUtility {

	public final static int STRIPTYPE_LEFT = 1;
	public final static int STRIPTYPE_BOTH = 2;
	public final static int STRIPTYPE_RIGHT = 3;

	/**
	 * Offset in milliseconds added to the local clock. It is 0 until setSynDate is called, and it
	 * is shared by every caller.
	 */
	private static long synDateInterval = 0;
	
	/**
	 * If d is 5000 ms ahead of the local clock, getSynDate then runs 5000 ms ahead.
	 */
	public static void setSynDate(Date d){
	    synDateInterval = d.getTime() - (new Date()).getTime();
	}
	
	public static Date getSynDate(){
	    return new Date((new Date()).getTime() + synDateInterval);
	}
	
	
	public StringUtility() {
	}

	/**
	 * stripEx
	 * 
	 * @param String
	 * 	        s
	 * @param int
	 * 	        type
	 * @return String
	 */
	public static String stripEx(String s, String Q, int type) throws Exception
	{
		if (s == null)
		throw new Exception("No String Define");
		if (type <= STRIPTYPE_BOTH)
		while (s.startsWith(Q))
		s = s.substring(Q.length());
		if (type >= STRIPTYPE_BOTH)
		while (s.endsWith(Q))
		s = s.substring(0, s.length() - Q.length());
		return s;
	}

	/**
	 * The text is matched literally. Scanning restarts from the beginning after each substitution,
	 * so the replacement must not contain the searched text.
	 */
	public static String replaceAllEx(String s, String target, String replacement)
	{
		int index=-1;
		while( (index = s.indexOf(target)) >-1){
			s = s.substring(0, index) + replacement + s.substring(index + target.length());
		}
		return s;
	}

	/**
	 * Every character of separator is a delimiter, and empty tokens are dropped, so "a,,b" gives
	 * [a, b].
	 */
	public static Object[] splitEx(String s, String separator) throws Exception
	{
		ArrayList al = new ArrayList();
		StringTokenizer st = new StringTokenizer(s, separator);
		while (st.hasMoreTokens())
		al.add(st.nextToken());
		return al.toArray();
	}

	/**
	 * The month is 0-based (0..11) and the year must be 1970..2100. February allows the 29th only
	 * in leap years.
	 */
	public static String formatDate(int year, int month, int day, String pattern)
	throws Exception
	{
		//check
		int defaultDays[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		GregorianCalendar gc = new GregorianCalendar();
		if ((year < 1970) || (year > 2100))
		throw new Exception("Error");
		if ((month < 0) || (month > 11))
		throw new Exception("Error");
		if (day < 1)
		throw new Exception("Error");
		if ((month == 1) && (gc.isLeapYear(year)))
		{
			//閏年二月
			if (day > 29)
			throw new Exception("Error");
		}
		else
		{
			if (day > defaultDays[month])
			throw new Exception("Error");
		}
		//ok,date is right
		gc.set(year, month, day);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(gc.getTime());
	}

	public static Calendar stringToCalendar(String s, String pattern)
	throws Exception
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(s));
		return c;
	}

	/***************************************************************************
	 * 得到現在時間
	 * 
	 * @param pattern
	 *        String 時間格式
	 * @return String
	 */
	public static String getNow(String pattern)
	{
		//得到現在時間
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);        
		// Uses the synchronised clock from getSynDate, not the local time.
		return sdf.format(getSynDate());
	}

	/***************************************************************************
	 * 得到現在時間days天后或前的日期
	 * 
	 * @param days
	 *        int 大于0是days天后,小于0是days天前
	 * @param pattern
	 *        String 時間格式
	 * @return String
	 * @throws Exception
	 */
	public static String getDateFromNow(String pattern, int days)
	throws Exception
	{
		return getDateFromDate(getSynDate(), pattern, days);
	}

	/***************************************************************************
	 * 得到起始時間days天后或前的日期
	 * 
	 * @param dateString
	 *        String 起始時間
	 * @param days
	 *        int 大于0是days天后,小于0是days天前
	 * @param pattern
	 *        String 時間格式
	 * @return String
	 * @throws Exception
	 */
	public static String getDateFromDate(
			String dateString,
			String pattern,
			int days)
	throws Exception
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return getDateFromDate(sdf.parse(dateString), pattern, days);
	}

	/***************************************************************************
	 * 得到起始時間days天后或前的日期
	 * 
	 * @param date
	 *        Date 起始時間
	 * @param days
	 *        int 大于0是days天后,小于0是days天前
	 * @return String
	 * @throws Exception
	 */
	public static String getDateFromDate(Date date, String pattern, int days)
	throws Exception
	{
		// Adds a fixed 86,400,000 ms per day, so the wall-clock hour can shift across a
		// daylight-saving change.
		long temp = days * 24 * 60 * 60; //計算days天的秒數
		temp *= 1000; //為了毫秒.
		//起始日期加上指定天數后,得到最終結果.
		long l = date.getTime() + temp;
		// The Date passed in is modified in place, so the caller sees the shifted value.
		date.setTime(l);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/***************************************************************************
	 * 判斷日期是否在某一個時間范圍內
	 * 
	 * @param startDate
	 *        String 起始時間 if null then check end date
	 * @param endDate
	 *        String 結束時間 if null then check start date
	 * @param pattern
	 *        String 時間格式
	 * @param date
	 *        Date 予判斷的時間
	 * @return boolean
	 */
	public static boolean isDateInRange(
			String startDate,
			String endDate,
			String pattern,
			Date date)
	{
		// The date is first cut to the pattern's precision. For example, "yyyy/MM/dd" drops the
		// time, so both bounds are inclusive at that precision.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try
		{
			String dateString = sdf.format(date);
			//conver to right date format
			date = sdf.parse(dateString);
		}
		catch (Exception ex)
		{
		}

		boolean returnValue = true;

		if ((startDate == null) || (startDate == ""))
		{
			//do nothing
		}
		else
		{
			try
			{
				// A bound that cannot be parsed is ignored, just like a missing one.
				Date d = sdf.parse(startDate);
				if (d.after(date))
				{
					returnValue = false;
					return returnValue;
				}
			}
			catch (Exception ex)
			{
			}
		}

		if ((endDate == null) || (endDate == ""))
		{
			//do nothing
		}
		else
		{
			try
			{
				Date d = sdf.parse(endDate);
				if (d.before(date))
				{
					returnValue = false;
				}
			}
			catch (Exception ex)
			{
			}
		}

		return returnValue;
	}

	/***************************************************************************
	 * 得到這個月的最大天數
	 * 
	 * @param d
	 *        Date
	 * @return int
	 */
	public static int getDaysInMonth(Date d)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		return gc.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/***************************************************************************
	 * 1<=month<=12
	 * 
	 * @param month
	 *        int 月
	 * @param year
	 *        int 年
	 * @return int 當月最大天數
	 * @throws Exception
	 */
	public static int getDaysInMonth(int month, int year) throws Exception
	{
		if ((month > 12) || (month < 1))
		throw new Exception("Illegal month. Must between 1 and 12");
		GregorianCalendar gc = new GregorianCalendar();
		// This overload takes a 1-based month, unlike formatDate.
		gc.set(year, month - 1, 1);
		return gc.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/***************************************************************************
	 * 取得檔名附檔名
	 * 
	 * @param filename
	 *        String
	 * @return String
	 */
	public static String getFileExtName(String filename)
	{
		try
		{
			// With no dot, pos is -1 and the whole trimmed name is returned. null gives "".
			int pos = filename.lastIndexOf(".");
			return filename.substring(pos + 1).trim();
		}
		catch (Exception ex)
		{
			return "";
		}
	}

	// regular expression

	public static String[] split(String s, String regex)
	{
		// Patterns follow org.apache.regexp syntax and are compiled on every call.
		RE r = new RE(regex);
		return r.split(s);
	}

	public static String replaceAll(String s, String regex, String replacement)
	{
		RE r = new RE(regex);
		return r.subst(s, replacement, RE.REPLACE_ALL);
	}

	public static String replaceFirst(String s, String regex, String replacement)
	{
		RE r = new RE(regex);
		return r.subst(s, replacement, RE.REPLACE_FIRSTONLY);
	}
}
