/*
 * Runs the database scripts against an HSQLDB test database. The first test builds the schema with
 * TestDb, runs one upgrade script twice with TVDbUpgrader, and checks both the schema changes and
 * the warnings written to the upgrade log, including that the second run keeps the first log as a
 * ".1" file. The second test runs TVDbCreator on a small script and checks that a ';' inside a
 * quoted value stays part of its row.
 */
package tw.com.syralio.tvsystem.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tw.com.syralio.database.TestDb;

public class TVDbScriptsTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so logs and scripts from
     * one run never leak into the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Some steps apply on the first run and some must only warn: EMAIL must already exist, FAX and
     * NO_SUCH_TABLE must not. On the second run PHONE, POLICY2NODE and CONNECTION_RECORD warn as
     * well. The ID_GENERATOR insert raises its row count from 14 to 15, and the last INSERT has a
     * ';' inside its quoted value.
     */
    private static final String UPGRADE = String.join("\n",
        "ALTER TABLE TVUSER ADD COLUMN PHONE VARCHAR(20);",
        "ALTER TABLE TVUSER ADD COLUMN EMAIL VARCHAR(100);",
        "ALTER TABLE TVUSER DROP COLUMN FAX;",
        "CREATE TABLE POLICY2NODE (",
        "    POLICY_ID INTEGER,",
        "    NODE_ID INTEGER",
        ");",
        "DROP TABLE NO_SUCH_TABLE;",
        "DROP TABLE CONNECTION_RECORD;",
        "INSERT INTO ID_GENERATOR (OBJECT_TYPE, CURRENT_ID, VERSION)",
        "    VALUES (2, 100, 0);",
        "CREATE TABLE NOTE (",
        "    TXT VARCHAR(20),",
        "    UPDATED_AT INTEGER",
        ");",
        "INSERT INTO NOTE (TXT) VALUES ('a;b');", "");

    /** J20: create the schema from the shipped script, then upgrade it twice. */
    @Test
    public void createThenUpgradeKeepsEarlierLog() throws Exception {
        // One URL serves both this connection and the upgrader, so the checks below see exactly
        // what the upgrade changed.
        String url = TestDb.create("j20");
        Connection c = DriverManager.getConnection(url, "SA", "");
        assertEquals(14, TestDb.count(c, "SELECT * FROM ID_GENERATOR"));
        assertEquals(0, TestDb.count(c, "SELECT USER_ID, OBJECTGUID FROM TVUSER"));

        File dir = tmp.newFolder();
        // The log subfolder is created before the upgrade; DbUpgrade.log is read from there
        // afterwards.
        new File(dir, "log").mkdir();
        File sql = tmp.newFile("up.sql");
        Files.write(sql.toPath(), UPGRADE.getBytes());
        TVDbUpgrader.upgrade(TestDb.DRIVER, url, sql.getPath(), dir.getPath());
        File log = new File(dir, "log/DbUpgrade.log");
        String first = new String(Files.readAllBytes(log.toPath()));

        // A count of 0 on SELECT PHONE shows the column exists, because selecting a missing column
        // would throw instead.
        assertEquals(0, TestDb.count(c, "SELECT PHONE FROM TVUSER"));
        assertEquals(0, TestDb.count(c, "SELECT * FROM POLICY2NODE"));
        assertEquals(15, TestDb.count(c, "SELECT * FROM ID_GENERATOR"));
        assertFalse(c.getMetaData().getTables(null, null, "CONNECTION_RECORD", null).next());
        assertTrue(first, first.contains("WARNING: EMAIL already exists in table TVUSER"));
        assertTrue(first.contains("WARNING: FAX does not exist in table TVUSER Cannot drop it."));
        assertTrue(first.contains("WARNING: Table: NO_SUCH_TABLE does not exist"));
        // The first run must log warnings only, while the second run, checked at the end, must
        // also log an ERROR.
        assertFalse(first.contains("ERROR"));
        assertEquals(1, TestDb.count(c, "SELECT UPDATED_AT FROM NOTE WHERE TXT = 'a;b'"));

        TVDbUpgrader.upgrade(TestDb.DRIVER, url, sql.getPath(), dir.getPath());
        // A second upgrade moves the previous log unchanged to DbUpgrade.log.1 and writes a new
        // DbUpgrade.log.
        assertEquals(first, new String(Files.readAllBytes(new File(dir, "log/DbUpgrade.log.1").toPath())));
        String second = new String(Files.readAllBytes(log.toPath()));
        assertTrue(second.contains("WARNING: PHONE already exists in table TVUSER"));
        assertTrue(second.contains("WARNING: Table: POLICY2NODE already exists"));
        assertTrue(second.contains("WARNING: Table: CONNECTION_RECORD does not exist"));
        assertTrue(second.contains("ERROR: "));
        c.close();
    }

    /** A ';' inside a value is kept when the database is created. */
    @Test
    public void createKeepsSemicolonInValue() throws Exception {
        File sql = tmp.newFile("create.sql");
        // One INSERT sits on a single line and the other spans two lines; both have a ';' inside
        // the value.
        Files.write(sql.toPath(), String.join("\n", "CREATE TABLE NOTE (", "    TXT VARCHAR(20)", ");",
            "INSERT INTO NOTE VALUES ('a;b');", "INSERT INTO NOTE", "    VALUES ('c;d');", "").getBytes());
        // The in-memory database lives as long as this JVM, so the connection opened next sees
        // what the creator built.
        TVDbCreator.create(TestDb.DRIVER, "jdbc:hsqldb:mem:j20c", "SA", "", sql.getPath());
        Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:j20c", "SA", "");
        assertEquals(2, TestDb.count(c, "SELECT * FROM NOTE WHERE TXT IN ('a;b', 'c;d')"));
        c.close();
    }
}
