/*
 * Checks the static helpers in StringUtility, IOUtility, NetUtility and UIUtility, and how
 * TVConnection handles server URLs. The helpers fails and r let one statement list several calls
 * that must be rejected. r turns a call that may throw a checked exception into a Runnable that
 * throws only RuntimeException, and fails runs each call and stops the test at the first one that
 * returns normally. uiUtility reads the real screen size, so it needs a display.
 */
package tw.com.syralio.tvsystem.util;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;

import org.junit.Test;

import tw.com.syralio.tvsystem.api.TVConnection;

public class UtilityTest {

	/**
	 * If run returns, fail raises an AssertionError, which is an Error rather than a
	 * RuntimeException, so the catch below does not swallow it.
	 */
	private static void fails(Runnable... calls) {
		for (Runnable r : calls) {
			try {
				r.run();
				fail("accepted");
			} catch (RuntimeException expected) {
			}
		}
	}

	/**
	 * Unlike Runnable, run may throw checked exceptions, so lambdas calling methods with throws
	 * clauses can be passed to r.
	 */
	private interface Call { void run() throws Exception; }

	private static Runnable r(Call c) {
		// Every exception, checked or not, is wrapped in a RuntimeException so that the catch in
		// fails accepts it.
		return () -> { try { c.run(); } catch (Exception e) { throw new RuntimeException(e); } };
	}

	/** J26: dates, ranges, days in month, split and replace with the regexp package. */
	@Test
	public void stringUtility() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		// formatDate takes a zero-based month, so 1 is February and 2024/1/29 is the leap day. The
		// refused calls are 29 February 2023, day 0, and month 12. getDaysInMonth, further down,
		// takes one-based months: 2 gives February and 13 is refused.
		assertEquals("2024/02/29", StringUtility.formatDate(2024, 1, 29, "yyyy/MM/dd"));
		fails(r(() -> StringUtility.formatDate(2023, 1, 29, "yyyy/MM/dd")),
				r(() -> StringUtility.formatDate(2024, 3, 0, "yyyy/MM/dd")),
				r(() -> StringUtility.formatDate(2024, 12, 1, "yyyy/MM/dd")),
				r(() -> StringUtility.getDaysInMonth(13, 2024)));
		// Adding days crosses month and year borders: 2024/02/28 plus 2 gives 2024/03/01 in a leap
		// year, and 2024/01/01 minus 1 gives 2023/12/31.
		assertEquals("2024/03/01", StringUtility.getDateFromDate("2024/02/28", "yyyy/MM/dd", 2));
		assertEquals("2023/12/31", StringUtility.getDateFromDate("2024/01/01", "yyyy/MM/dd", -1));
		assertEquals(2024, StringUtility.stringToCalendar("2024/05/06", "yyyy/MM/dd").get(java.util.Calendar.YEAR));
		// The end date counts through its last minute: 23:59 on 31 January is inside the range,
		// 00:00 on 1 February is not. A null bound leaves that side open, so only the other bound
		// decides.
		assertTrue(StringUtility.isDateInRange("2024/01/01", "2024/01/31", "yyyy/MM/dd", f.parse("2024/01/31 23:59")));
		assertFalse(StringUtility.isDateInRange("2024/01/01", "2024/01/31", "yyyy/MM/dd", f.parse("2024/02/01 00:00")));
		assertFalse(StringUtility.isDateInRange("2024/01/02", null, "yyyy/MM/dd", f.parse("2024/01/01 12:00")));
		assertTrue(StringUtility.isDateInRange(null, "2024/01/01", "yyyy/MM/dd", f.parse("2024/01/01 12:00")));
		assertEquals(29, StringUtility.getDaysInMonth(2, 2024));
		assertEquals(28, StringUtility.getDaysInMonth(2, 2023));
		assertEquals(30, StringUtility.getDaysInMonth(f.parse("2024/04/15 10:00")));
		// The pattern is a regular expression, so "[0-9]+" matches both "1" and "22". splitEx
		// drops the empty piece between the two commas, getFileExtName keeps the text after the
		// last dot, and STRIPTYPE_BOTH strips both ends.
		assertArrayEquals(new String[] {"a", "b", "c"}, StringUtility.split("a1b22c", "[0-9]+"));
		assertEquals("a-b-c", StringUtility.replaceAll("a1b22c", "[0-9]+", "-"));
		assertEquals("a-b22c", StringUtility.replaceFirst("a1b22c", "[0-9]+", "-"));
		assertEquals("x.y.z", StringUtility.replaceAllEx("x::y::z", "::", "."));
		assertArrayEquals(new Object[] {"a", "b"}, StringUtility.splitEx("a,,b", ","));
		assertEquals("pdf", StringUtility.getFileExtName("a.b.pdf"));
		assertEquals("ab", StringUtility.stripEx("--ab--", "-", StringUtility.STRIPTYPE_BOTH));
	}

	/** J26: UTF-16LE hex to and from the database; byte conversions. */
	@Test
	public void ioUtility() throws Exception {
		assertEquals("A!!!2d4e2000", IOUtility.toDatabase("A\u4e2d "));
		assertEquals("A\u4e2d z", IOUtility.fromDatabase(IOUtility.toDatabase("A\u4e2d z")));
		// fromDatabase turns null into "" but returns null for "abc", which is not in the encoded
		// form.
		assertEquals("", IOUtility.fromDatabase(null));
		assertNull(IOUtility.fromDatabase("abc"));
		assertEquals("41002d4e", IOUtility.toDatabase2("A\u4e2d"));
		assertEquals("A\u4e2d", IOUtility.fromDatabase2("41002d4e"));
		assertEquals("0aff", IOUtility.bytesToHex(new byte[] {0x0a, -1}));
		// Upper-case hex digits are accepted; an odd number of digits such as "abc" is refused.
		assertArrayEquals(new byte[] {0x0a, -1}, IOUtility.hexToBytes("0aFF"));
		fails(r(() -> IOUtility.hexToBytes("abc")));
		// intToBytes always gives four big-endian bytes (258 = 0x0102 gives {0,0,1,2}), while
		// intToByteArray drops leading zero bytes. createByteArray keeps the low byte of each
		// short, so 0x101 gives 1 and 0xff gives -1.
		assertArrayEquals(new byte[] {0, 0, 1, 2}, IOUtility.intToBytes(258));
		assertArrayEquals(new byte[] {1, 2}, IOUtility.shortToBytes((short) 0x0102));
		assertArrayEquals(new byte[] {0x12, 0x34}, IOUtility.intToByteArray(0x1234));
		assertArrayEquals(new byte[] {5}, IOUtility.intToByteArray(5));
		assertEquals(258, IOUtility.bytearrayToint(new byte[] {1, 2}));
		assertArrayEquals(new byte[] {2, 3}, IOUtility.partialBytearray(new byte[] {1, 2, 3, 4}, 1, 2));
		assertArrayEquals(new byte[] {1, -1}, IOUtility.createByteArray(new short[] {0x101, 0xff}));
	}

	/** J26: a bare host becomes the TrustServer's default URL; only http and https pass. */
	@Test
	public void netUtility() throws Exception {
		// A bare host is given https, port 9443 and path /tvud/rd, while getOriginInput keeps the
		// text as it was typed. An ftp URL is refused only when the URL is read.
		TVConnection bare = new TVConnection("ts.local");
		assertEquals("https://ts.local:9443/tvud/rd", bare.getServerURL());
		assertEquals("ts.local", bare.getOriginInput());
		assertEquals("http://localhost:8080/x", new TVConnection("http://localhost:8080/x").getServerURL());
		fails(r(() -> new TVConnection("ftp://localhost/x").getServerURL()));
		// This check relies on the machine resolving the loopback address to the name localhost.
		assertEquals("localhost", NetUtility.getHostNameByIp("127.0.0.1"));
	}

	/** J26: windows are centred on the screen and clamped to it (needs a display, e.g. Xvfb). */
	@Test
	public void uiUtility() {
		// A window 100 pixels narrower than the screen is centred at x 50, and one taller than the
		// screen is placed at y 0. A window too wide gets x 0 and is centred vertically at (height
		// - 20) / 2. getDefaultDimension clamps each side to the screen size.
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(new Point(50, 0), UIUtility.getDefaultLocation(new Dimension(s.width - 100, s.height + 10)));
		assertEquals(new Point(0, (s.height - 20) / 2), UIUtility.getDefaultLocation(s.width + 1, 20));
		assertEquals(new Dimension(s.width, 20), UIUtility.getDefaultDimension(new Dimension(s.width + 1, 20)));
		assertEquals(new Dimension(30, s.height), UIUtility.getDefaultDimension(30, s.height + 5));
	}
}
