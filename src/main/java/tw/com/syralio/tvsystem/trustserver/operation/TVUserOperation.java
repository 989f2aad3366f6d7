package tw.com.syralio.tvsystem.trustserver.operation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.util.log.Logable;

/**
 * User queries on USER2NODE, NODE_MAP, TVGROUP and ROLE.
 */
public class TVUserOperation implements DBConstants
{
	/**
	 * Returns the auth strings of the default member roles (DEFAULT_ROLE_IN_ID) of the groups
	 * the user belongs to.
	 *
	 * @param userId int
	 * @param conn Connection, left open
	 * @return Vector of String
	 * @exception SQLException
	 */
	public Vector getAllUserDefaultRoles(int userId, Connection conn)
		throws SQLException
	{
		DefaultLogger.out.loglnWithTime("DB: TVUserOperation.getAllUserDefaultRoles: "
				+ userId, Logable.LOG_LEVEL_DEBUG);

		Vector authStrings = new Vector();
		PreparedStatement stmt = conn.prepareStatement("SELECT R." + ROLE_AUTH_STRING
				+ " FROM " + USER2NODE_TABLE + " U, " + NODE_MAP_TABLE + " M, "
				+ GROUP_TABLE + " G, " + ROLE_TABLE + " R WHERE U." + USER2NODE_USER_ID
				+ " = ? AND M." + NODE_MAP_NODE_ID + " = U." + USER2NODE_NODE_ID
				+ " AND G." + GROUP_ID + " = M." + NODE_MAP_GROUP_ID + " AND R."
				+ ROLE_ID + " = G." + GROUP_DEFAULT_ROLE_IN_ID);
		try
		{
			stmt.setInt(1, userId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
			{
				authStrings.addElement(rs.getString(1));
			}
			rs.close();
		}
		finally
		{
			stmt.close();
		}
		return authStrings;
	}
}
