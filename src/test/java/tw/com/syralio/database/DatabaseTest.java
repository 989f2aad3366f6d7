/*
 * Exercises the database layer against an in-memory HSQLDB that setUp builds once from the schema
 * script and registers with DBConnLocator, so every test shares one schema and its ID_GENERATOR
 * rows. Tests take connections from the locator and draw ids from DBIdGenerator, checking them
 * against the CURRENT_ID that currentId reads back. They build statements with SQLGenerator and
 * page results through TVResultSet. Rows written by one test stay for the rest of the class, so
 * tests whose counts depend on a table only count the rows they made themselves.
 */
package tw.com.syralio.database;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import tw.com.syralio.tvsystem.vo.TVConnectionRecordCriteriaVO;

public class DatabaseTest {
    /**
     * Set once by setUp; refusals uses it to register the locator again, and pagingClamps uses it
     * for inserts over a direct connection.
     */
    private static String url;

    @BeforeClass
    public static void setUp() throws Exception {
        // The name picks the in-memory database, so this class's data stays apart from other
        // in-memory databases in the same JVM.
        url = TestDb.create("j21");
        DBConnLocator.initDbConnection(TestDb.DRIVER, url);
    }

    /**
     * Returns CURRENT_ID from the ID_GENERATOR row for one object type, and needs that row to
     * exist.
     */
    private static int currentId(Connection c, int type) throws Exception {
        try (PreparedStatement s = c.prepareStatement(SQLGenerator.select("CURRENT_ID", "ID_GENERATOR", "OBJECT_TYPE = ?"))) {
            s.setInt(1, type);
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    /** J21: pooled connection, ids, SQL builders, paging and a criteria WHERE body. */
    @Test
    public void plumbingWorksTogether() throws Exception {
        Connection c = DBConnLocator.getConnection();
        // As the assertions show, once forceReInit has run, CURRENT_ID is already one past the
        // block that the next ids come from. If it reads 30000, ids 20000 through 29999 come
        // first.
        DBIdGenerator.forceReInit();
        int start = currentId(c, DBConstants.TV_CONNECTION_RECORD) - 10000;
        Statement s = c.createStatement();
        // Makes 25 rows with ids start through start+24. The first five get the first day and the
        // rest the second, and RECORD_HOUR equals the loop index, which the paging check reads
        // back later.
        for (int i = 0; i < 25; i++) {
            int id = DBIdGenerator.getConnectionRecordId();
            assertEquals(start + i, id);
            s.executeUpdate(SQLGenerator.insert("CONNECTION_RECORD", "RECORD_ID,RECORD_DATE,RECORD_HOUR",
                id + ",'2026/12/" + (i < 5 ? "01" : "02") + "'," + i));
        }
        // Adds a row with RECORD_ID 1, kept apart from the generated rows; the update below counts
        // those as RECORD_ID > 1. Placeholders are bound in the order of the column array.
        PreparedStatement ps = c.prepareStatement(SQLGenerator.insertWithPreparedStatement("CONNECTION_RECORD",
            new String[] {"RECORD_ID", "MAX_USERS"}));
        ps.setInt(1, 1);
        ps.setInt(2, 9);
        ps.executeUpdate();
        // The SET placeholders come before the WHERE placeholder, so parameter 3 binds RECORD_ID.
        ps = c.prepareStatement(SQLGenerator.updateWithPreparedStatement("CONNECTION_RECORD",
            new String[] {"MAX_USERS", "CLIENT_TYPE"}, "RECORD_ID = ?"));
        ps.setInt(1, 7);
        ps.setInt(2, DBConstants.CLIENT_PDF);
        ps.setInt(3, 1);
        assertEquals(1, ps.executeUpdate());
        // Hits the 25 generated rows and leaves row 1 at MAX_USERS 7. The delete then matches that
        // single row only if DBConstants.CLIENT_PDF, set above, equals the literal 2.
        assertEquals(25, s.executeUpdate(SQLGenerator.update("CONNECTION_RECORD", "MAX_USERS = 3", "RECORD_ID > 1")));
        assertEquals(1, s.executeUpdate(SQLGenerator.delete("CONNECTION_RECORD", "MAX_USERS = 7 AND CLIENT_TYPE = 2")));

        // The cursor is scrollable because TVResultSet reports the total count and page count from
        // the same result set whose page rows it returns.
        Statement scroll = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // With 25 rows and pages of 10 there are 3 pages (10, 10, 5). Page 2 holds the 11th to
        // 20th rows by id, whose RECORD_HOUR values are 10 to 19; row 1 is gone, so nothing
        // shifts.
        TVResultSet page = new TVResultSet(scroll.executeQuery(
            SQLGenerator.select("RECORD_ID, RECORD_HOUR", "CONNECTION_RECORD", "RECORD_ID >= 0 ORDER BY RECORD_ID")), 2, 10);
        assertEquals(25, page.getRecordCount());
        assertEquals(3, page.getPageCount());
        for (int i = 10; i < 20; i++) {
            assertTrue(page.next());
            assertEquals(i, page.getInt("RECORD_HOUR"));
        }
        // next stops at the end of the page even though five more rows follow in the result.
        assertFalse(page.next());

        TVConnectionRecordCriteriaVO crit = new TVConnectionRecordCriteriaVO();
        crit.setDate(new String[] {"992026/12/01"});
        // The WHERE body built from the date condition matches exactly the five rows of the first
        // day.
        assertEquals(5, TestDb.count(c, SQLGenerator.select("*", "CONNECTION_RECORD", crit.generateWhereCmd())));
        c.close();
    }

    /** A block of 10000 ids, then the next block is reserved from ID_GENERATOR; a type without a row is refused. */
    @Test
    public void idBlocksAndMissingType() throws Exception {
        Connection c = DBConnLocator.getConnection();
        DBIdGenerator.forceReInit();
        // Block arithmetic with next = 30000: the first id is 20000, 9999 more calls use up the
        // block without moving CURRENT_ID, and the 10001st call returns 30000 and moves CURRENT_ID
        // to 40000.
        int next = currentId(c, DBConstants.TV_ROLE);
        int first = DBIdGenerator.getRoleId();
        assertEquals(next - 10000, first);
        for (int i = 1; i < 10000; i++) DBIdGenerator.getRoleId();
        assertEquals(next, currentId(c, DBConstants.TV_ROLE));
        assertEquals(next, DBIdGenerator.getRoleId());
        assertEquals(next + 10000, currentId(c, DBConstants.TV_ROLE));
        // getId with the type constant continues the same counter as getRoleId.
        assertEquals(next + 1, DBIdGenerator.getId(DBConstants.TV_ROLE));
        TestDb.assertCode("801100", () -> DBIdGenerator.getId(DBConstants.TV_GROUP));
        c.close();
    }

    @Test
    public void refusals() throws Exception {
        // Each builder refuses an empty or null table, column list or value with its own code, and
        // rejects the malformed WHERE clause "a=". A null WHERE is simply left out, as the two
        // plain results below show.
        TestDb.assertCode("801200", () -> SQLGenerator.select("", "T", null));
        TestDb.assertCode("801201", () -> SQLGenerator.select("A", null, null));
        TestDb.assertCode("801202", () -> SQLGenerator.select("A", "T", "a="));
        TestDb.assertCode("801210", () -> SQLGenerator.insert("", "A", "1"));
        TestDb.assertCode("801211", () -> SQLGenerator.insert("T", null, "1"));
        TestDb.assertCode("801212", () -> SQLGenerator.insert("T", "A", ""));
        TestDb.assertCode("801220", () -> SQLGenerator.insertWithPreparedStatement(null, new String[] {"A"}));
        TestDb.assertCode("801221", () -> SQLGenerator.insertWithPreparedStatement("T", new String[0]));
        TestDb.assertCode("801230", () -> SQLGenerator.update("", "A = 1", null));
        TestDb.assertCode("801231", () -> SQLGenerator.update("T", null, null));
        TestDb.assertCode("801240", () -> SQLGenerator.delete(null, null));
        assertEquals("SELECT A FROM T", SQLGenerator.select("A", "T", null));
        assertEquals("DELETE FROM T", SQLGenerator.delete("T", null));
        // initDbConnection is refused for a null driver, a null URL and a driver class that cannot
        // be loaded.
        TestDb.assertCode("801010", () -> { DBConnLocator.initDbConnection(null, url); return null; });
        TestDb.assertCode("801011", () -> { DBConnLocator.initDbConnection(TestDb.DRIVER, null); return null; });
        TestDb.assertCode("801020", () -> { DBConnLocator.initDbConnection("no.such.Driver", url); return null; });
        // Registers the working database again, so tests that run after this one still get
        // connections.
        DBConnLocator.initDbConnection(TestDb.DRIVER, url);
    }

    /** Page numbers beyond the last or below 1 are clamped; a page size of 0 means one page. */
    @Test
    public void pagingClamps() throws Exception {
        Connection c = DBConnLocator.getConnection();
        Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // The table is created here and dropped at the end, so every count starts from zero.
        s.execute("CREATE TABLE PAGED (N INTEGER)");
        String sel = "SELECT N FROM PAGED ORDER BY N";
        // On an empty result the page number stays 1 while the page count is 0.
        TVResultSet empty = new TVResultSet(s.executeQuery(sel), 3, 10);
        assertEquals(1, empty.getPageNumber());
        assertEquals(0, empty.getPageCount());
        assertFalse(empty.next());
        // Rows go in over a separate direct connection; each case below runs the query again and
        // so sees them.
        for (int i = 1; i <= 7; i++) TestDb.exec(url, "INSERT INTO PAGED VALUES (?)", new Object[] {i});
        // With 7 rows and a size of 3 there are pages of 3, 3 and 1. Page 9 is clamped to 3, which
        // starts at row 7 and has one row. Page 0 becomes page 1, rows 1 to 3. A size of 0 makes a
        // single page of all 7 rows. Page 2 starts at row 4.
        int[][] cases = { // page asked, size -> page given, pages, first row, rows on page
            {9, 3, 3, 3, 7, 1}, {0, 3, 1, 3, 1, 3}, {2, 0, 1, 1, 1, 7}, {2, 3, 2, 3, 4, 3}};
        for (int[] k : cases) {
            TVResultSet rs = new TVResultSet(s.executeQuery(sel), k[0], k[1]);
            assertEquals(k[2], rs.getPageNumber());
            assertEquals(k[3], rs.getPageCount());
            int n = 0;
            while (rs.next()) {
                if (n++ == 0) assertEquals(k[4], rs.getInt(1));
            }
            assertEquals(k[5], n);
            rs.close();
        }
        s.execute("DROP TABLE PAGED");
        c.close();
    }
}
