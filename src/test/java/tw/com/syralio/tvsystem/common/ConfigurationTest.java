/*
 * Checks that a Configuration written by toString is read back whole by ConfigurationParser, and
 * that each database profile builds its driver and connection string. It also checks the directory
 * profiles, TrustServerProfile and the SC text helpers. One helper fills directory profiles with
 * predictable values, and one assertion compares a profile's class, values and attribute maps. The
 * round trip also expects no password in its IOUtility.toDatabase form in the XML, and an empty
 * configuration when the CRC does not match.
 */
package tw.com.syralio.tvsystem.common;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import tw.com.syralio.tvsystem.common.parser.ConfigurationParser;
import tw.com.syralio.tvsystem.util.IOUtility;

public class ConfigurationTest {

	/**
	 * The text is encoded as UTF-8 and handed to the parser as a stream.
	 */
	private static Configuration parse(String xml) throws Exception {
		return new ConfigurationParser(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getConfigurationObj();
	}

	/**
	 * Slots from index 1 up become name-index, so slot 1 is "corp-1", which the round trip uses to
	 * look the profile up, and slot 2 is the host in the URL. Slot 3 then gets a port and slot 5
	 * the credential; index 0 is skipped.
	 */
	private static AbstractProfile directory(AbstractProfile p, String name, String credential) {
		for (int i = 1; i < p.getConfigMapping().length; i++)
			p.setByIndex(i, name + "-" + i);
		p.setByIndex(3, "10389");
		p.setByIndex(5, credential);
		p.set("SAMCredential", credential + "-sam");
		p.setAttByIndex(1, "ou");
		p.setAttByIndex(5, "uid");
		return p;
	}

	/**
	 * Class, all values, then each attribute mapping by name, so extra mappings in got are not
	 * checked.
	 */
	private static void assertSameProfile(AbstractProfile want, AbstractProfile got) {
		assertEquals(want.getClass(), got.getClass());
		assertEquals(want.getAll(), got.getAll());
		for (Object n : want.getAttMapNames())
			assertEquals(want.getAttMap((String) n), got.getAttMap((String) n));
	}

	/** J18: a configuration is written by toString and read back by ConfigurationParser. */
	@Test
	public void writtenAndReadBack() throws Exception {
		Configuration c = new Configuration();
		// The password has a space and an '@' so the round trip covers characters beyond letters.
		c.setDBProfile(new MSSQLProfile("db.local", "1433", "tv", "sa", "p@ss word"));
		AbstractProfile ldap = directory(new LDAPProfile(), "corp", "secret"), notes = directory(new NotesProfile(), "notes", "n-pw");
		c.setServerProfile(ldap);
		c.setServerProfile(notes);
		c.set("PublicKeyPath", "/keys/pub key.der");
		c.set("SessionInterval", "30");
		String xml = c.toString();
		// None of the three passwords may appear in the XML in toDatabase form.
		for (String plain : new String[] {"p@ss word", "secret", "n-pw"})
			assertFalse(xml.contains(IOUtility.toDatabase(plain)));

		Configuration r = parse(xml);
		BaseDatabaseProfile db = r.getDBProfile();
		assertTrue(db instanceof MSSQLProfile);
		assertEquals(Arrays.asList("db.local", "1433", "tv", "sa", "p@ss word"),
				Arrays.asList(db.getServerIP(), db.getServerPort(), db.getDatabaseName(), db.getUsername(), db.getPassword()));
		assertEquals(2, r.getServerProfiles().size());
		// Looked up by the slot 1 value the helper set.
		assertSameProfile(ldap, r.getServerProfile("corp-1"));
		assertSameProfile(notes, r.getServerProfile("notes-1"));
		// Slot 5 of the LDAP profile comes back as the plain credential.
		assertEquals("secret", r.getServerProfile("corp-1").get("LDAPCredential"));
		// AdminPassword is compared even though the test never sets it.
		for (String k : new String[] {"PublicKeyPath", "SessionInterval", "AdminPassword"})
			assertEquals(c.get(k), r.get(k));

		// a CRC that does not match the admin password gives an empty configuration, whatever its value
		String crc = xml.substring(xml.indexOf("<CRC>"), xml.indexOf("</CRC>"));
		for (String other : new String[] {"12345", "-909020203060"}) {
			Configuration bad = parse(xml.replace(crc, "<CRC>" + IOUtility.toDatabase(other)));
			assertNull(bad.getDBProfile());
			assertTrue(bad.getServerProfiles().isEmpty());
			assertNull(bad.get("SessionInterval"));
		}
	}

	/** J18: each database profile gives its driver and connection string and comes back whole. */
	@Test
	public void databaseProfiles() throws Exception {
		// profiles and want are matched by index: driver name, then the connection string built
		// from the constructor values.
		BaseDatabaseProfile[] profiles = {
				new HypersonicProfile("h.local", "9001", "tvdb", "sa", "pw$1"),
				new MSSQLProfile("m.local", "1433", "tvdb", "sa", "pw$1"),
				new OracleProfile("o.local", "1521", "ORCL", "scott", "tiger")};
		String[][] want = {
				{"org.hsqldb.jdbcDriver", "jdbc:hsqldb:hsql://h.local:9001/tvdb;user=sa;password=pw$1"},
				{"net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://m.local:1433/tvdb;user=sa;password=pw$1"},
				{"oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:scott/tiger@o.local:1521:ORCL"}};
		for (int i = 0; i < profiles.length; i++) {
			BaseDatabaseProfile p = profiles[i];
			assertEquals(want[i][0], p.getDatabaseDriver());
			assertEquals(want[i][1], p.doBuildConnectionString());
			// built again after the server changes, the string follows it
			String ip = p.getServerIP();
			// The expected string is the first one with the old host replaced, so the string must
			// be rebuilt rather than cached.
			p.setServerIP("other");
			assertEquals(want[i][1].replace(ip, "other"), p.doBuildConnectionString());
			p.setServerIP(ip);
			// The database type is expected to equal the class's simple name.
			assertEquals(p.getClass().getSimpleName(), p.getDatabaseType());
			assertTrue(p.toString(false).contains("<DBPassword>" + IOUtility.toDatabase(p.getPassword()) + "<"));
			Configuration c = new Configuration();
			c.setDBProfile(p);
			BaseDatabaseProfile r = parse(c.toString()).getDBProfile();
			assertEquals(p.getClass(), r.getClass());
			assertEquals(Arrays.asList(p.getServerIP(), p.getServerPort(), p.getDatabaseName(), p.getUsername(), p.getPassword()),
					Arrays.asList(r.getServerIP(), r.getServerPort(), r.getDatabaseName(), r.getUsername(), r.getPassword()));
			// The toString(true) form must also parse back with the same port and password.
			r = parse(c.toString(true)).getDBProfile();
			assertEquals(p.getServerPort(), r.getServerPort());
			assertEquals(p.getPassword(), r.getPassword());
		}
	}

	/** J18: directory profiles' data models, clones and URLs; TrustServerProfile; the SC text lists. */
	@Test
	public void profilesAndScText() {
		AbstractProfile ldap = directory(new LDAPProfile(), "corp", "secret");
		assertEquals("ldap://corp-2:10389/", ldap.doGenURL());
		assertEquals("corp-6", ldap.get("LDAPBase"));
		assertEquals("LDAPProfile", ldap.getAuthConfigType());
		for (AbstractProfile p : new AbstractProfile[] {ldap, new NotesProfile()}) {
			SyncDataModel m = p.getConfigDataModel();
			assertEquals(p.getConfigLabels().length, m.getRowCount());
			assertEquals("*Server IP", m.getValueAt(2, 0));
			// The label column and row 0's value are not editable; the loop expects every value
			// row from 1 on to be.
			assertFalse(m.isCellEditable(0, 1));
			assertFalse(m.isCellEditable(2, 0));
			for (int row = 1; row < m.getRowCount(); row++)
				assertTrue(m.isCellEditable(row, 1));
			m = p.getMappingDataModel();
			// The mapping table has 9 rows for both profiles, and only rows 1 and 4 of the first
			// five are editable.
			assertEquals(9, m.getRowCount());
			assertEquals(Arrays.asList(false, true, false, false, true),
					Arrays.asList(m.isCellEditable(0, 1), m.isCellEditable(1, 1), m.isCellEditable(2, 1), m.isCellEditable(3, 1), m.isCellEditable(4, 1)));
		}
		// Changes to the clone must not reach the original, for plain values and attribute
		// mappings alike.
		AbstractProfile copy = ldap.cloneSelf();
		assertSameProfile(ldap, copy);
		copy.set("LDAPIP", "other");
		copy.setAttMap("GroupName", "cn");
		assertEquals("corp-2", ldap.get("LDAPIP"));
		assertEquals("ou", ldap.getAttMap("GroupName"));

		TrustServerProfile ts = new TrustServerProfile("ts1", "https://localhost:9443/tvud/rd");
		ts.setState(TrustServerProfile.STOP_STATE);
		// STOP_STATE appears in the URL as state=2 after the serverID parameter.
		assertEquals("https://localhost:9443/tvud/rd?serverID=ts1&state=2", ts.toString());

		// The Java literal is a|b\|c|d\\e|f: a bare pipe splits, "\|" keeps a pipe and "\\" keeps
		// one backslash, giving a, b|c, d\e, f.
		Vector v = Configuration.parseSCText("a|b\\|c|d\\\\e|f");
		assertEquals(Arrays.asList("a", "b|c", "d\\e", "f"), v);
		// Three cells per row; four items make a second row padded with two empty cells, while
		// exactly three make one row.
		assertEquals("<tr><td>&nbsp;a</td><td>&nbsp;b</td><td>&nbsp;c</td></tr> \n"
				+ "<tr><td>&nbsp;d</td><td>&nbsp;</td><td>&nbsp;</td></tr> \n", Configuration.parseSCText2Html("a|b|c|d"));
		assertEquals("<tr><td>&nbsp;a</td><td>&nbsp;b</td><td>&nbsp;c</td></tr> \n", Configuration.parseSCText2Html("a|b|c"));
	}
}
