/*
 * Tests AuthorizationUtil's role lookups against group, role and membership rows written into an
 * HSQLDB test database, along with the TVActions and ActionBitSet helpers that build and read
 * authorization strings. setUp stores a group tree as left and right indexes, five roles, explicit
 * roles for users 7, 8 and 10, and group membership for users 8, 9 and 11, then initialises
 * DBConnLocator. The CASES table drives both authorize and quickAuthorize, so the two must agree
 * case by case. Rejections are checked by error code through TestDb.assertCode.
 */
package tw.com.syralio.tvsystem.util.authorization;

import static org.junit.Assert.*;
import static tw.com.syralio.tvsystem.util.authorization.TVActions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import tw.com.syralio.database.DBConnLocator;
import tw.com.syralio.database.TestDb;

public class AuthorizationUtilTest {
    /**
     * Set once in setUp; quickAuthorizeUsesItsCache uses it to delete one membership row and
     * restore it.
     */
    private static String url;
    /**
     * One instance serves every test; each quickAuthorize call is given its own
     * QuickAuthorizationData cache.
     */
    private static final AuthorizationUtil AUTH = new AuthorizationUtil();
    /**
     * Each role is an authorization string built from action names. ROUT has no actions, and RACM
     * carries only the ACM login.
     */
    private static final String R1 = auth(QUERY_DOC, ADD_DOC), R2 = auth(QUERY_GRP), RIN = auth(QUERY_DOC),
        ROUT = auth(), RACM = auth(LOGIN_ACM);
    // user, target group, action, answer of authorize
    private static final Object[][] CASES = {
        {7, 104, QUERY_DOC, true},   // no role on E: walks up to A
        {7, 100, ADD_DOC, true},
        {7, 102, QUERY_DOC, false},  // B is not inherited: walk stops, C's default out role
        {7, 101, QUERY_DOC, false},  // B itself is not inherited: the role on A is not reached
        {8, 102, QUERY_DOC, false},  // nearest role (on B) decides, not the one on A
        {8, 102, QUERY_GRP, true},
        {9, 102, QUERY_DOC, true},   // member of C: default in role
        {9, 102, ADD_DOC, false},
        {9, 105, QUERY_DOC, false},  // not member of F: default out role
        {9, 104, QUERY_DOC, false}}; // E has no default role

    /**
     * Unknown names are ignored and a repeated name counts once, as actionsAddRemoveAndCheck
     * shows.
     */
    private static String auth(String... actions) {
        return constructAuthorizationString(new Vector(Arrays.asList(actions)));
    }

    /**
     * Kept as a field so the cache test can put back the row it deletes.
     */
    private static final String NODE_MAP = "INSERT INTO NODE_MAP VALUES (?, ?, ?)";

    @BeforeClass
    public static void setUp() throws Exception {
        // Groups 102 and 105 use role 3 (RIN) as their default in role and role 4 (ROUT) as their
        // default out role. Group 106 has role 5 (RACM) as its in role and no out role. Group 101
        // alone has INHERITED 0.
        url = TestDb.create("j22");
        // id, left, right, inherited, in role, out role: root > A > (B > (C, F)), E, G
        TestDb.exec(url, "INSERT INTO TVGROUP (GROUP_ID, LEFT_INDEX, RIGHT_INDEX, INHERITED, "
            + "DEFAULT_ROLE_IN_ID, DEFAULT_ROLE_OUT_ID) VALUES (?, ?, ?, ?, ?, ?)",
            new Object[] {0, 1, 16, 1, null, null}, new Object[] {100, 2, 15, 1, null, null},
            new Object[] {101, 3, 8, 0, null, null}, new Object[] {102, 4, 5, 1, 3, 4},
            new Object[] {105, 6, 7, 1, 3, 4}, new Object[] {104, 9, 10, 1, null, null},
            new Object[] {106, 11, 12, 1, 5, null});
        // Role ids are the array index plus 1: R1=1, R2=2, RIN=3, ROUT=4, RACM=5, matching the
        // default role ids above.
        String[] roles = {R1, R2, RIN, ROUT, RACM};
        for (int i = 0; i < roles.length; i++) TestDb.exec(url, "INSERT INTO ROLE (ROLE_ID, AUTH_STRING) VALUES (?, ?)", new Object[] {i + 1, roles[i]});
        // The cases read these rows as (id, user, group, role). User 7 has R1 on A, user 8 has R1
        // on A and R2 on B, and user 10 has RACM on E.
        TestDb.exec(url, "INSERT INTO AUTHORIZATION_INFO VALUES (?, ?, ?, ?)", new Object[] {1, 7, 100, 1},
            new Object[] {2, 8, 100, 1}, new Object[] {3, 8, 101, 2}, new Object[] {4, 10, 104, 5});
        // Users 8, 9 and 11 get nodes 208, 209 and 211. NODE_MAP then puts 208 and 209 in C (102)
        // and 211 in G (106).
        TestDb.exec(url, "INSERT INTO USER2NODE VALUES (?, ?)", new Object[] {8, 208}, new Object[] {9, 209}, new Object[] {11, 211});
        TestDb.exec(url, NODE_MAP, new Object[] {208, 102, 1}, new Object[] {209, 102, 1}, new Object[] {211, 106, 1});
        // authorize and authorizeAcmLogin take no connection argument; initialising DBConnLocator
        // here lets them, and the tests, obtain one.
        DBConnLocator.initDbConnection(TestDb.DRIVER, url);
    }

    /** J22: authorize, getAuthString and authorizeAcmLogin over the group tree in the database. */
    @Test
    public void authorizesFromTheDatabase() throws Exception {
        // Arrays.toString(k) names the failing case in the assertion message.
        for (Object[] k : CASES) {
            assertEquals(Arrays.toString(k), k[3], AUTH.authorize((Integer) k[0], (Integer) k[1], (String) k[2]));
        }
        Connection c = DBConnLocator.getConnection();
        // getAuthString returns the deciding role: user 8 on C gets R2 from B, member 9 gets RIN,
        // and user 7 gets ROUT because the walk stops at B. User 9 on E has no role at all, so the
        // call fails with 802025.
        assertEquals(R2, AUTH.getAuthString(8, 102, c));
        assertEquals(RIN, AUTH.getAuthString(9, 102, c));
        assertEquals(ROUT, AUTH.getAuthString(7, 102, c));
        TestDb.assertCode("802025", () -> AUTH.getAuthString(9, 104, c));
        c.close();
        // User 10 holds RACM directly on E, while user 11 gets it as G's default in role through
        // membership.
        assertTrue(AUTH.authorizeAcmLogin(10));  // role on a group
        assertTrue(AUTH.authorizeAcmLogin(11));  // default role of its group
        assertFalse(AUTH.authorizeAcmLogin(7));
    }

    /** quickAuthorize answers as authorize, inheritance stops included, then serves from its cache. */
    @Test
    public void quickAuthorizeUsesItsCache() throws Exception {
        Connection c = DBConnLocator.getConnection();
        for (Object[] k : CASES) {
            // A fresh cache for each case, so every answer is computed rather than served from an
            // earlier case.
            QuickAuthorizationData q = new QuickAuthorizationData();
            assertEquals(Arrays.toString(k), k[3], AUTH.quickAuthorize((Integer) k[0], (Integer) k[1], (String) k[2], q, c));
        }
        // One cache is reused here; after these two calls it records 101 as its group tree id and
        // 102 as the user's group.
        QuickAuthorizationData q = new QuickAuthorizationData();
        assertTrue(AUTH.quickAuthorize(9, 102, QUERY_DOC, q, c));
        assertFalse(AUTH.quickAuthorize(9, 105, QUERY_DOC, q, c));
        assertEquals(Arrays.asList(101), q.getGroupTreeIds());
        assertEquals(Arrays.asList(102), q.getUserGroupIds());
        // With user 9's membership removed, authorize reads the database and refuses, while
        // quickAuthorize still allows, which proves its answer came from the filled cache. The
        // finally block restores the row so the other tests see the same data in any order.
        TestDb.exec(url, "DELETE FROM NODE_MAP WHERE NODE_ID = ?", new Object[] {209});
        try {
            assertFalse(AUTH.authorize(9, 102, QUERY_DOC));
            assertTrue(AUTH.quickAuthorize(9, 102, QUERY_DOC, q, c));
        } finally {
            TestDb.exec(url, NODE_MAP, new Object[] {209, 102, 1});
            c.close();
        }
    }

    @Test
    public void refusesUnsetIdsAndUnknownActions() throws Exception {
        Connection c = DBConnLocator.getConnection();
        QuickAuthorizationData q = new QuickAuthorizationData();
        // -9999 is refused as an unset user or group id, and 999 as a group outside the tree.
        // quickAuthorize and getAuthString share the 80202x codes, and both a null action and an
        // empty action are refused.
        TestDb.assertCode("802000", () -> AUTH.authorize(-9999, 100, QUERY_DOC));
        TestDb.assertCode("802001", () -> AUTH.authorize(7, -9999, QUERY_DOC));
        TestDb.assertCode("802002", () -> AUTH.authorize(7, 100, null));
        TestDb.assertCode("802003", () -> AUTH.authorize(7, 100, "Nope"));
        TestDb.assertCode("802004", () -> AUTH.authorize(7, 999, QUERY_DOC));
        TestDb.assertCode("802020", () -> AUTH.quickAuthorize(-9999, 100, QUERY_DOC, q, c));
        TestDb.assertCode("802021", () -> AUTH.quickAuthorize(7, -9999, QUERY_DOC, q, c));
        TestDb.assertCode("802022", () -> AUTH.quickAuthorize(7, 100, "", q, c));
        TestDb.assertCode("802023", () -> AUTH.quickAuthorize(7, 100, "Nope", q, c));
        TestDb.assertCode("802020", () -> AUTH.getAuthString(-9999, 100, c));
        TestDb.assertCode("802021", () -> AUTH.getAuthString(7, -9999, c));
        TestDb.assertCode("802030", () -> AUTH.authorizeAcmLogin(-9999));
        c.close();
    }

    @Test
    public void actionsAddRemoveAndCheck() {
        // The string is always 100 characters long, and stripping its leading zeros leaves "11":
        // the two known actions set two bits at the right end.
        String s = auth(QUERY_DOC, ADD_DOC, "Nope", ADD_DOC);
        assertEquals(100, s.length());
        assertEquals("11", s.replaceFirst("^0*", ""));
        assertTrue(checkAuthorization(s, QUERY_DOC));
        assertFalse(checkAuthorization(s, DEL_DOC));
        assertFalse(checkAuthorization(null, QUERY_DOC));
        assertFalse(checkAuthorization(s, "Nope"));
        assertTrue(checkAuthorization(addAction(s, DEL_DOC), DEL_DOC));
        // A null string counts as having no actions. An unknown action gives null back for a null
        // string and the very same instance for an existing one.
        assertEquals(RIN, addAction(null, QUERY_DOC));
        assertNull(addAction(null, "Nope"));
        assertSame(s, addAction(s, "Nope"));
        String r = removeAction(s, QUERY_DOC);
        assertFalse(checkAuthorization(r, QUERY_DOC));
        assertTrue(checkAuthorization(r, ADD_DOC));
        assertEquals(r, removeAction(r, QUERY_DOC));
        assertEquals(ROUT, removeAction(null, "Nope"));
        assertSame(s, removeAction(s, "Nope"));
        assertEquals(1, QUERY_DOC_AUTH.cardinality());
        for (String a : new String[] {DOWNLOAD_DOC, RESOLVE_DOC, DOWNLOAD_TEMPLATE}) assertTrue(a, checkAuthorization(auth(a), a));
        assertTrue(checkAuthorization(s, QUERY_DOC));
    }

    @Test
    public void bitSetFromAndToItsString() {
        // Bit 0 is the rightmost character, so "110" sets bits 1 and 2, and toString pads the set
        // to 100 characters. A character other than 0 or 1, or a string longer than 100 characters
        // ("1" + ROUT is 101), gives an empty set. An int argument of 150 sets bit 99, and -1
        // gives an empty set.
        ActionBitSet bs = new ActionBitSet("110");
        assertEquals("{1, 2}", Arrays.toString(bs.stream().toArray()).replace('[', '{').replace(']', '}'));
        assertTrue(bs.toString().matches("0{97}110"));
        assertEquals(bs, new ActionBitSet(bs.toString()));
        assertTrue(new ActionBitSet("1x1").isEmpty());
        assertTrue(new ActionBitSet("1" + ROUT).isEmpty());
        assertTrue(new ActionBitSet(150).get(99));
        assertTrue(new ActionBitSet(-1).isEmpty());

        // main prints to System.out, so its output goes to a buffer and the real stream is
        // restored in finally. The printed text must equal the fixed pattern left-padded with
        // ROUT's zeros to 100 characters.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            ActionBitSet.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String in = "10100101010101010101010000100101001010101010100001111101";
        assertEquals(ROUT.substring(in.length()) + in, out.toString().trim());
    }
}
