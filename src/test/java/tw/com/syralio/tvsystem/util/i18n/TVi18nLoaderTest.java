/*
 * Checks TVi18nLoader. Each code in NVException.ERROR_CODE_MAP must have a message in the default
 * loader, the CAM and license loaders must exist, and an unknown loader name gives null. reInit
 * changes the locale of the shared instance, and finally restores the earlier locale so later
 * tests see the default messages.
 */
package tw.com.syralio.tvsystem.util.i18n;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

import tw.com.syralio.tvsystem.exception.NVException;

public class TVi18nLoaderTest {

	/** J24: the three bundles load; every NVException code has its message; reInit with another locale. */
	@Test
	public void codesGiveTheirMessages() throws Exception {
		TVi18nLoader acm = TVi18nLoader.getInstance();
		for (Object key : NVException.ERROR_CODE_MAP.values())
			assertNotNull(key.toString(), acm.getValue(key.toString()));
		NVException e = new NVException("313003", "313003");
		assertEquals("Failed to post the request to the TrustServer",
				acm.getValue((String) NVException.ERROR_CODE_MAP.get(e.getCode())));
		assertNull(acm.getValue("acm.app.error.no.such.key"));
		assertNotNull(TVi18nLoader.getInstance(TVi18nLoader.I18N_LOADER_CAM));
		assertNotNull(TVi18nLoader.getInstance(TVi18nLoader.I18N_LOADER_LICENSE));
		assertNull(TVi18nLoader.getInstance("NONE"));

		Locale before = acm.getLocale();
		try {
			acm.reInit(Locale.TAIWAN);
			TVi18nLoader tw = TVi18nLoader.getInstance();
			assertEquals(Locale.TAIWAN, tw.getLocale());
			// Under the TAIWAN locale this key still reads as the English text asserted here.
			assertEquals("Extension exception", tw.getValue("acm.app.error.EXTENSION_EXCEPTION"));
		} finally {
			acm.reInit(before);
		}
	}
}
