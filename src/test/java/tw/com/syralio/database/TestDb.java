package tw.com.syralio.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.TVDbCreator;

/** Test support: an in-memory HSQLDB built from the shipped schema script. */
public final class TestDb {
    public static final String DRIVER = "org.hsqldb.jdbcDriver";

    /** Builds the schema in a new in-memory database and returns its URL. */
    public static String create(String name) throws Exception {
        String url = "jdbc:hsqldb:mem:" + name;
        TVDbCreator.create(DRIVER, url, "SA", "", script());
        return url;
    }

    public static String script() throws Exception {
        return new File(TestDb.class.getResource("/sql/TVDbCreate.sql").toURI()).getPath();
    }

    /** Runs the statement on a direct connection, once for each row of parameters. */
    public static void exec(String url, String sql, Object[]... rows) throws Exception {
        try (Connection c = DriverManager.getConnection(url, "SA", ""); PreparedStatement s = c.prepareStatement(sql)) {
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) s.setObject(i + 1, row[i]);
                s.execute();
            }
        }
    }

    public static int count(Connection c, String sql) throws Exception {
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            int n = 0;
            while (rs.next()) n++;
            return n;
        }
    }

    public interface Call { Object run() throws Exception; }

    /** The call is refused with an NVException of this code. */
    public static void assertCode(String code, Call call) throws Exception {
        try {
            call.run();
            fail("expected " + code);
        } catch (NVException e) {
            assertEquals(code, e.getCode());
        }
    }
}
