package tw.com.syralio.tvsystem.trustserver.operation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.util.log.Logable;
import tw.com.syralio.tvsystem.vo.TVGroupVO;

/**
 * Group queries on TVGROUP, USER2NODE and NODE_MAP. The groups form a nested set: a group lies
 * above another when its LEFT_INDEX is smaller and its RIGHT_INDEX larger.
 */
public class TVGroupOperation implements DBConstants
{
	/**
	 * Returns the target group first, then each group above it up to the root, nearest first.
	 *
	 * @param groupNodeId int
	 * @param conn Connection, left open
	 * @return Vector of TVGroupVO
	 * @exception SQLException also when the target group does not exist
	 */
	public Vector getGroupTree(int groupNodeId, Connection conn)
		throws SQLException
	{
		DefaultLogger.out.loglnWithTime("DB: TVGroupOperation.getGroupTree: "
				+ groupNodeId, Logable.LOG_LEVEL_DEBUG);

		String columns = GROUP_ID + ", " + GROUP_INHERITED + ", "
				+ GROUP_LEFT_INDEX + ", " + GROUP_RIGHT_INDEX;
		Vector tree = new Vector();
		PreparedStatement stmt = conn.prepareStatement("SELECT " + columns
				+ " FROM " + GROUP_TABLE + " WHERE " + GROUP_ID + " = ?");
		try
		{
			stmt.setInt(1, groupNodeId);
			readGroups(stmt, tree);
		}
		finally
		{
			stmt.close();
		}
		if (tree.size() == 0)
		{
			throw new SQLException("Group " + groupNodeId + " not found");
		}

		TVGroupVO target = (TVGroupVO) tree.elementAt(0);
		stmt = conn.prepareStatement("SELECT " + columns + " FROM " + GROUP_TABLE
				+ " WHERE " + GROUP_LEFT_INDEX + " < ? AND " + GROUP_RIGHT_INDEX
				+ " > ? ORDER BY " + GROUP_LEFT_INDEX + " DESC");
		try
		{
			stmt.setInt(1, target.getLeftIndex());
			stmt.setInt(2, target.getRightIndex());
			readGroups(stmt, tree);
		}
		finally
		{
			stmt.close();
		}
		return tree;
	}

	/**
	 * Returns the ids (Integer) of the groups the user's nodes are mapped to.
	 *
	 * @param userId int
	 * @param conn Connection, left open
	 * @return Vector of Integer
	 * @exception SQLException
	 */
	public Vector getAllGroupIdsByUserId(int userId, Connection conn)
		throws SQLException
	{
		DefaultLogger.out.loglnWithTime("DB: TVGroupOperation.getAllGroupIdsByUserId: "
				+ userId, Logable.LOG_LEVEL_DEBUG);

		Vector groupIds = new Vector();
		PreparedStatement stmt = conn.prepareStatement("SELECT DISTINCT M."
				+ NODE_MAP_GROUP_ID + " FROM " + USER2NODE_TABLE + " U, "
				+ NODE_MAP_TABLE + " M WHERE U." + USER2NODE_USER_ID + " = ? AND M."
				+ NODE_MAP_NODE_ID + " = U." + USER2NODE_NODE_ID);
		try
		{
			stmt.setInt(1, userId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
			{
				groupIds.addElement(new Integer(rs.getInt(1)));
			}
			rs.close();
		}
		finally
		{
			stmt.close();
		}
		return groupIds;
	}

	private void readGroups(PreparedStatement stmt, Vector tree)
		throws SQLException
	{
		ResultSet rs = stmt.executeQuery();
		while (rs.next())
		{
			TVGroupVO group = new TVGroupVO();
			group.setGroupId(rs.getInt(1));
			group.setInherited(rs.getInt(2) != 0);
			group.setLeftIndex(rs.getInt(3));
			group.setRightIndex(rs.getInt(4));
			tree.addElement(group);
		}
		rs.close();
	}
}
