package tw.com.syralio.tvsystem.trustserver.operation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.util.log.Logable;

/**
 * Role queries on AUTHORIZATION_INFO, ROLE and TVGROUP.
 */
public class TVRoleOperation implements DBConstants
{
	/**
	 * Returns the auth string of the user's role on each group where the user has one.
	 *
	 * @param userId int
	 * @param conn Connection, left open
	 * @return Hashtable, key group id (Integer), value auth string
	 * @exception SQLException
	 */
	public Hashtable getAllUserGroupAuthString(int userId, Connection conn)
		throws SQLException
	{
		DefaultLogger.out.loglnWithTime("DB: TVRoleOperation.getAllUserGroupAuthString: "
				+ userId, Logable.LOG_LEVEL_DEBUG);

		Hashtable authStrings = new Hashtable();
		PreparedStatement stmt = conn.prepareStatement("SELECT A."
				+ AUTHORIZATION_INFO_GROUP_ID + ", R." + ROLE_AUTH_STRING + " FROM "
				+ AUTHORIZATION_INFO_TABLE + " A, " + ROLE_TABLE + " R WHERE A."
				+ AUTHORIZATION_INFO_USER_ID + " = ? AND R." + ROLE_ID + " = A."
				+ AUTHORIZATION_INFO_ROLE_ID);
		try
		{
			stmt.setInt(1, userId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
			{
				authStrings.put(new Integer(rs.getInt(1)), rs.getString(2));
			}
			rs.close();
		}
		finally
		{
			stmt.close();
		}
		return authStrings;
	}

	/**
	 * Returns the auth string of the group's default role for members (internal) or for
	 * non-members, or null when the group has no such role.
	 *
	 * @param groupId int
	 * @param internal boolean
	 * @param conn Connection, left open
	 * @return String
	 * @exception SQLException
	 */
	public String getGroupDefaultRoleAuthString(int groupId, boolean internal,
		Connection conn) throws SQLException
	{
		DefaultLogger.out.loglnWithTime("DB: TVRoleOperation.getGroupDefaultRoleAuthString: "
				+ groupId + ", " + internal, Logable.LOG_LEVEL_DEBUG);

		String roleColumn = internal ? GROUP_DEFAULT_ROLE_IN_ID : GROUP_DEFAULT_ROLE_OUT_ID;
		String authString = null;
		PreparedStatement stmt = conn.prepareStatement("SELECT R." + ROLE_AUTH_STRING
				+ " FROM " + GROUP_TABLE + " G, " + ROLE_TABLE + " R WHERE G."
				+ GROUP_ID + " = ? AND R." + ROLE_ID + " = G." + roleColumn);
		try
		{
			stmt.setInt(1, groupId);
			ResultSet rs = stmt.executeQuery();
			if (rs.next())
			{
				authString = rs.getString(1);
			}
			rs.close();
		}
		finally
		{
			stmt.close();
		}
		return authString;
	}
}
