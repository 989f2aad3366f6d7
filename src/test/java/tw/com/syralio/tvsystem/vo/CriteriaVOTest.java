/*
 * Creates a test database through TestDb and inserts two rows each into TVUSER, TVGROUP, ROLE and
 * EVENT_LOG. Each criteria VO's generateWhereCmd output then becomes a SELECT through
 * SQLGenerator, and the test compares the matched first-column ids. For each VO it checks that no
 * criteria select every row and that set criteria narrow the match to one row. Where an id
 * criterion is set, generateWhereCmd must return null. Names are stored through toDatabase, the
 * conversion the criteria are matched against.
 */
package tw.com.syralio.tvsystem.vo;

import static org.junit.Assert.*;
import static tw.com.syralio.tvsystem.util.IOUtility.toDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;

import tw.com.syralio.database.SQLGenerator;
import tw.com.syralio.database.TestDb;

/** Each criteria VO's WHERE body runs against the tables of the shipped schema. */
public class CriteriaVOTest {
    /**
     * Reads column 1 of each row as an int and joins the values with spaces in result order, so no
     * rows gives "" and two rows give, for example, "1 2".
     */
    private static String ids(Connection c, String table, String where) throws Exception {
        StringBuilder sb = new StringBuilder();
        ResultSet rs = c.createStatement().executeQuery(SQLGenerator.select("*", table, where));
        while (rs.next()) sb.append(rs.getInt(1)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void whereBodiesSelectTheMatchingRows() throws Exception {
        String url = TestDb.create("criteria");
        TestDb.exec(url, "INSERT INTO TVUSER (USER_ID, ACCOUNT_NAME, EMAIL, ACCOUNT_SYSTEM_ID) VALUES (?, ?, ?, ?)",
            new Object[] {1, toDatabase("alice"), "Alice@x.org", 0}, new Object[] {2, toDatabase("bob"), "bob@x.org", 1});
        TestDb.exec(url, "INSERT INTO TVGROUP (GROUP_ID, GROUP_NAME, INHERITED, DEFAULT_ROLE_IN_ID, TYPE) VALUES (?, ?, ?, ?, ?)",
            new Object[] {100, toDatabase("Sales"), 1, 5, 2}, new Object[] {101, toDatabase("Sales"), 0, 5, 2});
        TestDb.exec(url, "INSERT INTO ROLE (ROLE_ID, ROLE_NAME, AUTH_STRING) VALUES (?, ?, ?)",
            new Object[] {1, toDatabase("admin"), "011"}, new Object[] {2, toDatabase("guest"), "001"});
        // Values are positional and follow the table's column order; the last value holds
        // comma-separated group names that generateWhereCmd(groups) is checked against.
        TestDb.exec(url, "INSERT INTO EVENT_LOG VALUES (?, ?, ?, ?, ?, ?, ?, ?, NULL, NULL, NULL, NULL, ?)",
            new Object[] {1, 4005, "2026/12/01", "10:00:00", toDatabase("alice"), "10.0.0.1", 7, toDatabase("x"), "sales,dev"},
            new Object[] {2, 1001, "2026/12/05", "09:00:00", toDatabase("bob"), "10.0.0.2", 8, null, "hr"});
        Connection c = DriverManager.getConnection(url, "SA", "");

        TVUserCriteriaVO user = new TVUserCriteriaVO();
        // With no criteria set, the WHERE body matches every row.
        assertEquals("1 2", ids(c, "TVUSER", user.generateWhereCmd()));
        user.setAccountName(new String[] {"93%LI%"});
        user.setEmail(new String[] {"99alice@X.ORG"});
        user.setAccountSystemId(new String[] {"970", "95 1"});
        assertEquals("1", ids(c, "TVUSER", user.generateWhereCmd()));
        user.setNodeId(new String[] {"9951"});
        // Once a node id is set, generateWhereCmd yields null instead of a body; the group and
        // role VOs below behave the same when their id criterion is set.
        assertNull(user.generateWhereCmd());

        TVGroupCriteriaVO group = new TVGroupCriteriaVO();
        assertEquals("100 101", ids(c, "TVGROUP", group.generateWhereCmd()));
        group.setGroupName(new String[] {"99sales"});
        group.setInherited(new String[] {"991"});
        group.setGroupType(new String[] {"992"});
        group.setDefaultRoleInId(new String[] {"995"});
        // Both groups share name, type and default role, so the inherited criterion is what leaves
        // group 100 alone.
        assertEquals("100", ids(c, "TVGROUP", group.generateWhereCmd()));
        group.setGroupId(new String[] {"99100"});
        assertNull(group.generateWhereCmd());

        TVRoleCriteriaVO role = new TVRoleCriteriaVO();
        assertEquals("1 2", ids(c, "ROLE", role.generateWhereCmd()));
        role.setRoleName(new String[] {"93%ues%"});
        assertEquals("2", ids(c, "ROLE", role.generateWhereCmd()));
        // Setting the name to null drops that criterion, so the authString alone decides.
        role.setRoleName(null);
        role.setAuthString(new String[] {"99011"});
        assertEquals("1", ids(c, "ROLE", role.generateWhereCmd()));
        role.setRoleId(new String[] {"991"});
        assertNull(role.generateWhereCmd());

        TVEventCriteriaVO event = new TVEventCriteriaVO();
        event.setStartDate(new String[] {"972026/12/01"});
        event.setEndDate(new String[] {"952026/12/31"});
        // The expected ids read 2 then 1, so this assertion depends on the row order the query
        // returns, not on id order.
        assertEquals("2 1", ids(c, "EVENT_LOG", event.generateWhereCmd()));
        event.setUserAccountName(new String[] {"99ALICE"});
        event.setUserIP(new String[] {"9910.0.0.1"});
        event.setEventType(new String[] {"974000"});
        event.setObjID(new String[] {"997"});
        event.setEventSupportParams(new String[] {"99x"});
        Vector groups = new Vector();
        groups.add("SALES");
        // "SALES" finds row 1 despite the case difference. With "hr", nothing matches: row 1 lacks
        // that group, and row 2 holds it but fails the other criteria.
        assertEquals("1", ids(c, "EVENT_LOG", event.generateWhereCmd(groups)));
        groups.set(0, "hr");
        assertEquals("", ids(c, "EVENT_LOG", event.generateWhereCmd(groups)));

        TVConnectionRecordCriteriaVO record = new TVConnectionRecordCriteriaVO();
        // CONNECTION_RECORD has no rows, so this only checks that the default body is valid SQL
        // for that table.
        assertEquals("", ids(c, "CONNECTION_RECORD", record.generateWhereCmd()));
        c.close();
    }
}
