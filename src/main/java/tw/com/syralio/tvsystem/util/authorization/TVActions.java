package tw.com.syralio.tvsystem.util.authorization;

import java.util.Hashtable;
import java.util.Vector;

import tw.com.syralio.database.DBConstants;

/**
 * Valid action names and their authorization bits.
 */

public final class TVActions implements DBConstants
{
    /**
     * No instances are made; everything here is static and shared.
     */
    private TVActions()
    {
    }
    
  /** Used by the TVAC server to get server info. */
    public static final String QUERY_SERVER_INFO = "QueryServerInfo";

  /** Used to query connection records by the hour. */
    public static final String QUERY_CONN_RECORD_BY_HOUR = "QueryConnRecordsByHour";

  /** Used to query connection records by date. */
    public static final String QUERY_CONN_RECORD_BY_DATE = "QueryConnRecordsByDate";

  /** Used to add user connection records. */
    public static final String ADD_CONN_RECORD = "AddConnRecord";

  /** Used to delete connection records. */
    public static final String DEL_CONN_RECORD = "DeleteConnRecord";

  /** Used by the TVAC server to create a new session. */
    public static final String AUTHENTICATE = "Authenticate";

  /** Used by the TVAC server to delete an existing session. */
    public static final String LOGOUT = "Logout";
  
  /** Used by the TVAC server to check authorization. */
    public static final String CHECK_AUTHORIZATION = "CheckAuthorization";
    
  /** Used to check authorization permission on the document. */
    public static final String CHECK_DOC_AUTHORIZATION = "CheckDocAuthorization";
    
  /** Used to get all sessions. */
    public static final String GET_ALL_SESSIONS = "GetAllSessions";
    
    // Key: action string, value: corresponding action auth.
    public static final Hashtable actionTable = new Hashtable();
    
  /** Used to query the documents. */
    public static final String QUERY_DOC = "QueryDocuments";
    /** Used to query the documents auth. */
    public static final ActionBitSet QUERY_DOC_AUTH = new ActionBitSet(0);

  /** Used to add documents. */
    public static final String ADD_DOC = "AddDocument";
    /** Used to add documents auth. */
    public static final ActionBitSet ADD_DOC_AUTH = new ActionBitSet(1);

  /** Used to modify document properties. */
    public static final String MOD_DOC = "ModifyDocument";
    /** Used to modify document properties auth. */
    public static final ActionBitSet MOD_DOC_AUTH = new ActionBitSet(2);

  /** Used to delete documents. */
    public static final String DEL_DOC = "DeleteDocument";
    /** Used to delete documents auth. */
    public static final ActionBitSet DEL_DOC_AUTH = new ActionBitSet(3);

  /** Operation to download document content from server. */
  public static final String RETRIEVE_DOC = "RetrieveDocument";
  public static final ActionBitSet RETRIEVE_DOC_AUTH = new ActionBitSet(5);
  
  /** Used to get document url. */
    public static final String DOWNLOAD_DOC = "DownloadDocument";
    /** Used to get document url auth. */
    public static final ActionBitSet DOWNLOAD_DOC_AUTH = new ActionBitSet(4);

  /** All the listed documents are resolved. */
    public static final String RESOLVE_DOC = "ResolveDocument";
    /** All the listed documents are resolved auth. */
    public static final ActionBitSet RESOLVE_DOC_AUTH = new ActionBitSet(6);

  /** Refresh the document's version. */
    public static final String REFRESH_DOC = "RefreshDocument";

  /** Used to query the roles. */
    public static final String QUERY_ROLE = "QueryRoles";
    /** Used to query the roles auth. */
    public static final ActionBitSet QUERY_ROLE_AUTH = new ActionBitSet(10);

  /** Used to add roles. */
    public static final String ADD_ROLE = "AddRole";
    /** Used to add roles auth. */
    public static final ActionBitSet ADD_ROLE_AUTH = new ActionBitSet(11);

  /** Used to modify roles. */
    public static final String MOD_ROLE = "ModifyRole";
    /** Used to modify roles auth. */
    public static final ActionBitSet MOD_ROLE_AUTH = new ActionBitSet(12);

  /** Used to delete roles. */
    public static final String DEL_ROLE = "DeleteRole";
    /** Used to delete roles auth. */
    public static final ActionBitSet DEL_ROLE_AUTH = new ActionBitSet(13);

  /** Used to query the policies. */
    public static final String QUERY_POL = "QueryPolicies";
    /** Used to query the policies auth. */
    public static final ActionBitSet QUERY_POL_AUTH = new ActionBitSet(20);

  /** Used to add policies. */
    public static final String ADD_POL = "AddPolicy";
    /** Used to add policies auth. */
    public static final ActionBitSet ADD_POL_AUTH = new ActionBitSet(21);

  /** Used to modify policies. */
    public static final String MOD_POL = "ModifyPolicy";
    /** Used to modify policies auth. */
    public static final ActionBitSet MOD_POL_AUTH = new ActionBitSet(22);
    
  /** Used to delete policies. */
    public static final String DEL_POL = "DeletePolicy";
    /** Used to delete policies auth. */
    public static final ActionBitSet DEL_POL_AUTH = new ActionBitSet(23);
    
  /** Used to query users. */
    public static final String QUERY_USER = "QueryUsers";
    /** Used to query users auth. */
    public static final ActionBitSet QUERY_USER_AUTH = new ActionBitSet(30);
    
  /** Used to create new users. */
    public static final String ADD_USER = "CreateUser";
    /** Used to create new users auth. */
    public static final ActionBitSet ADD_USER_AUTH = new ActionBitSet(31);

  /** Used to modify users properties/roles/users. */
    public static final String MOD_USER = "ModifyUser";
    /** Used to modify users properties/roles/users auth. */
    public static final ActionBitSet MOD_USER_AUTH = new ActionBitSet(32);

  /** Used to delete users. */
    public static final String DEL_USER = "DeleteUser";
    /** Used to delete users auth. */
    public static final ActionBitSet DEL_USER_AUTH = new ActionBitSet(33);

  /** Used to share one user's privileges to other users. */
    public static final String SHARE_USER = "ShareUser";
    /** Used to share one user's privileges to other users auth. */
    public static final ActionBitSet SHARE_USER_AUTH = new ActionBitSet(34);

  /** Used to kick out a logon user. */
    public static final String KICK_OUT_USER = "KickOutUser";
    /** Used to kick out a logon user auth. */
    public static final ActionBitSet KICK_OUT_USER_AUTH = new ActionBitSet(35);

  /** Used to query all the subordinate users. */
    public static final String QUERY_USER_NODES = "QueryUserNodes";

  /** Used to query groups. */
    public static final String QUERY_GRP = "QueryGroups";
    /** Used to query groups auth. */
    public static final ActionBitSet QUERY_GRP_AUTH = new ActionBitSet(40);
    
  /** Used to add group. */
    public static final String ADD_GRP = "AddGroup";
    /** Used to add group auth. */
    public static final ActionBitSet ADD_GRP_AUTH = new ActionBitSet(41);
    
  /** Used to modify groups. */
    public static final String MOD_GRP = "ModifyGroup";
    /** Used to modify groups auth. */
    public static final ActionBitSet MOD_GRP_AUTH = new ActionBitSet(42);
    
  /** Used to delete groups. */
    public static final String DEL_GRP = "DeleteGroup";
    /** Used to delete groups auth. */
    public static final ActionBitSet DEL_GRP_AUTH = new ActionBitSet(43);
    
  /** Used to transfer groups. */
    public static final String TRANS_GRP = "TransferGroup";
    /** Used to transfer groups auth. */
    public static final ActionBitSet TRANS_GRP_AUTH = new ActionBitSet(44);
    
  /** Used to query all the subordinate groups. */
    public static final String QUERY_GRP_NODES = "QueryGroupNodes";
    
  /** Used to delete node. */
    public static final String DEL_NODE = "DeleteNode";
    /** Used to delete node auth. */
    public static final ActionBitSet DEL_NODE_AUTH = new ActionBitSet(50);
    
  /** Used to add PDF template. */
    public static final String ADD_TEMPLATE = "AddTemplate";
    /** Used to add PDF template auth. */
    public static final ActionBitSet ADD_TEMPLATE_AUTH = new ActionBitSet(60);
    
  /** Used to delete PDF template. */
    public static final String DELETE_TEMPLATE = "DeleteTemplate";
    /** Used to delete PDF template auth. */
    public static final ActionBitSet DELETE_TEMPLATE_AUTH = new ActionBitSet(61);
    
  /** Used to retrieve PDF template. */
    public static final String RETRIEVE_TEMPLATE = "RetrieveTemplate";
    /** Used to retrieve PDF template auth. */
    public static final ActionBitSet RETRIEVE_TEMPLATE_AUTH = new ActionBitSet(62);
    
  /** Used to modify PDF template. */
    public static final String MOD_TEMPLATE = "ModifyTemplate";
    /** Used to modify PDF template auth. */
    public static final ActionBitSet MOD_TEMPLATE_AUTH = new ActionBitSet(63);
    
  /** Used to query templates. */
    public static final String QUERY_TEMPLATE = "QueryTemplates";
    /** Used to query templates auth. */
    public static final ActionBitSet QUERY_TEMPLATE_AUTH = new ActionBitSet(64);
    
  /** Used to query the tree templates. */
    public static final String QUERY_TREE_TEMPLATE = "QueryTreeTemplates";
    
  /** Used to download templates. */
    public static final String DOWNLOAD_TEMPLATE = "DownloadTemplates";
    public static final ActionBitSet DOWNLOAD_TEMPLATE_AUTH = new ActionBitSet(65);

  /** Used to query folder. */
    public static final String QUERY_FOLDER = "QueryFolder";
    /** Used to query folder auth. */
    public static final ActionBitSet QUERY_FOLDER_AUTH = new ActionBitSet(70);

  /** Used to add folder. */
    public static final String ADD_FOLDER = "AddFolder";
    /** Used to add folder auth. */
    public static final ActionBitSet ADD_FOLDER_AUTH = new ActionBitSet(71);
    
  /** Used to modify folder properties. */
    public static final String MOD_FOLDER = "ModifyFolder";
    /** Used to modify folder properties auth. */
    public static final ActionBitSet MOD_FOLDER_AUTH = new ActionBitSet(72);
    
  /** Used to delete folder. */
    public static final String DEL_FOLDER = "DeleteFolder";
    /** Used to delete folder auth. */
    public static final ActionBitSet DEL_FOLDER_AUTH = new ActionBitSet(73);

  /** Used to transfer folder. */
    public static final String TRANS_FOLDER = "TransferFolder";
    /** Used to transfer folder auth. */
    public static final ActionBitSet TRANS_FOLDER_AUTH = new ActionBitSet(74);
    
  /** Used to create single new event. */
    public static final String CREATE_EVENT = "CreateEvent";
    
  /** Used to create batch events. */
    public static final String CREATE_EVENTS = "CreateEvents";
    
  /** Used to query events by document ID. */
    public static final String QUERY_DOC_EVENT = "QueryDocEvent";
    
  /** Used to archive events. */
	public static final String ARCHIVE_EVENTS = "ArchiveEvents";

  /** Used to query events. */
    public static final String QUERY_EVENT = "QueryEvent";
    /** Used to query events auth. */
    public static final ActionBitSet QUERY_EVENT_AUTH = new ActionBitSet(80);
    
  /** Used to login acm. */
	public static final String LOGIN_ACM = "LoginAcm";
	public static final ActionBitSet LOGIN_ACM_AUTH = new ActionBitSet(81);
	
	/**
	 * Runs once when the class loads. Only actions put here count: the methods below ignore, deny
	 * or pass through unchanged any action name missing from actionTable. Lookups compare string
	 * values, so any equal string works, not just these constants.
	 */
	static
	{
		// The order of the puts does not matter. A second put with the same name would replace the
		// earlier auth.
		actionTable.put(QUERY_DOC, QUERY_DOC_AUTH);
		actionTable.put(MOD_DOC, MOD_DOC_AUTH);
		actionTable.put(DEL_DOC, DEL_DOC_AUTH);
		
		actionTable.put(QUERY_ROLE, QUERY_ROLE_AUTH);
		actionTable.put(MOD_ROLE, MOD_ROLE_AUTH);
		actionTable.put(DEL_ROLE, DEL_ROLE_AUTH);
		
		actionTable.put(QUERY_POL, QUERY_POL_AUTH);
		actionTable.put(MOD_POL, MOD_POL_AUTH);
		actionTable.put(DEL_POL, DEL_POL_AUTH);
		
		actionTable.put(QUERY_USER, QUERY_USER_AUTH);
		actionTable.put(MOD_USER, MOD_USER_AUTH);
		actionTable.put(DEL_USER, DEL_USER_AUTH);
		actionTable.put(SHARE_USER, SHARE_USER_AUTH);
		
		actionTable.put(QUERY_GRP, QUERY_GRP_AUTH);
		actionTable.put(MOD_GRP, MOD_GRP_AUTH);
		actionTable.put(DEL_GRP, DEL_GRP_AUTH);
		actionTable.put(TRANS_GRP, TRANS_GRP_AUTH);
		
		actionTable.put(ADD_DOC, ADD_DOC_AUTH);
		actionTable.put(ADD_ROLE, ADD_ROLE_AUTH);
		actionTable.put(ADD_POL, ADD_POL_AUTH);
		actionTable.put(ADD_USER, ADD_USER_AUTH);
		actionTable.put(ADD_GRP, ADD_GRP_AUTH);
		
		actionTable.put(DEL_NODE, DEL_NODE_AUTH);
		actionTable.put(KICK_OUT_USER, KICK_OUT_USER_AUTH);
		
		actionTable.put(ADD_TEMPLATE, ADD_TEMPLATE_AUTH);
		actionTable.put(DELETE_TEMPLATE, DELETE_TEMPLATE_AUTH);
		actionTable.put(RETRIEVE_TEMPLATE, RETRIEVE_TEMPLATE_AUTH);
		actionTable.put(MOD_TEMPLATE, MOD_TEMPLATE_AUTH);
		actionTable.put(QUERY_TEMPLATE, QUERY_TEMPLATE_AUTH);
		actionTable.put(DOWNLOAD_TEMPLATE, DOWNLOAD_TEMPLATE_AUTH);
		
		actionTable.put(QUERY_FOLDER, QUERY_FOLDER_AUTH);
		actionTable.put(ADD_FOLDER, ADD_FOLDER_AUTH);
		actionTable.put(MOD_FOLDER, MOD_FOLDER_AUTH);
		actionTable.put(DEL_FOLDER, DEL_FOLDER_AUTH);
		actionTable.put(TRANS_FOLDER, TRANS_FOLDER_AUTH);
		
		actionTable.put(RETRIEVE_DOC, RETRIEVE_DOC_AUTH);
		actionTable.put(DOWNLOAD_DOC, DOWNLOAD_DOC_AUTH);
		actionTable.put(RESOLVE_DOC, RESOLVE_DOC_AUTH);
		
		actionTable.put(QUERY_EVENT, QUERY_EVENT_AUTH);
		
		actionTable.put(LOGIN_ACM, LOGIN_ACM_AUTH);
	}
	
    /**
     * Construct valid authorization string from an action string
     * vector. If the string does not exist in the table, that string
     * is neglected.
     *
     *@param actionStrings A vector containing constant actions.
     *	
     *@return The constructed authorization string.
     */
  public static String constructAuthorizationString(Vector actionStrings)
  {
      // Starts from an empty set, so an empty vector yields the string form of no privileges.
      ActionBitSet resultBitSet = new ActionBitSet();
      ActionBitSet actionBitSet;
	  // A null vector throws NullPointerException here.
	  for( int i = 0; i < actionStrings.size(); i++)
	  {
	      // Hashtable rejects a null key, so a null element throws. A name or object not in the
	      // table gets null and is skipped.
	      actionBitSet = (ActionBitSet)actionTable.get(actionStrings.elementAt(i));
	      if (actionBitSet != null)
	      {
	          // OR-ing only accumulates bits, so a repeated action gives the same result as
	          // listing it once.
	          resultBitSet.or(actionBitSet);
	      }
	  }
      
	  return resultBitSet.toString();
  }

    /**
     * Compare the original auth string with an action string to see
     * if privilege is enough.
     *
     *@param auth_string The original auth string.
     *@param action The action to compare with.
     *
     *@return If auth string has privilege for the action, return
     * true, otherwise, return false.
     */
  public static boolean checkAuthorization(String auth_string,
                                           String action)
  {
      // No auth string means no privilege at all.
      if ( auth_string == null )
      {
          return false;
      }

      ActionBitSet original_auth = new ActionBitSet(auth_string);
      // This is the shared table entry. It is only read here; changing it would alter the check
      // for every later caller. A null action throws, because Hashtable rejects null keys.
      ActionBitSet check_auth = (ActionBitSet)actionTable.get(action);
      // An unknown action is always denied, whatever the auth string holds.
      if (check_auth == null)
      {
          return false;
      }

      // Only the local copy parsed from auth_string is narrowed. The result keeps just the bits
      // the auth string and the action have in common.
      original_auth.and(check_auth);
      // This is true only when every bit of the action survives the AND. Extra held bits do not
      // matter. For example, held {1,2} with action {2} gives {2}, which equals {2}, so the result
      // is true. Held {1} with action {2} gives {}, so the result is false.
      if (original_auth.equals(check_auth))
      {
          return true;
      }
      else
      {
          return false;
      }
  }

    /**
     * Add an action string to a auth string and return the result.
     *
     *@param ori_auth_string The original auth string.
     *@param new_action The action to be added.

     *@return The new auth string.
     */
  public static String addAction(String ori_auth_string, String new_action)
  {
      ActionBitSet original_auth;
      // A null input is treated as an empty set, so adding a known action yields just that
      // action's bits.
      if (ori_auth_string == null)
      {
          original_auth = new ActionBitSet();
      }
      else
      {
          original_auth = new ActionBitSet(ori_auth_string);
      }
      // A null action throws, because Hashtable rejects null keys.
      ActionBitSet new_auth = (ActionBitSet)actionTable.get(new_action);
      if (new_auth == null)
      {
          // An unknown action returns the input as given, so a null input comes back as null
          // rather than as an empty-set string.
          return ori_auth_string;
      }
      else
      {
          // The OR targets the local copy. new_auth is the shared table entry and must not change.
          original_auth.or(new_auth);
          return original_auth.toString();
      }
  }

    /**
     * Remove an action string from a auth string and return the result.
     *
     *@param ori_auth_string The original auth string.
     *@param remove_action The action to be removed.

     *@return The new auth string.
     */
  public static String removeAction(String ori_auth_string, String remove_action)
  {
      // A null input always gives the empty-set string, even for an unknown or null action. This
      // differs from addAction, which returns null for an unknown action.
      if (ori_auth_string == null)
      {
          ActionBitSet original_auth = new ActionBitSet();
          return original_auth.toString();
      }
      else
      {
          ActionBitSet original_auth = new ActionBitSet(ori_auth_string);
          // When the input is not null, a null action throws here, because Hashtable rejects null
          // keys.
          ActionBitSet action_auth = (ActionBitSet)actionTable.get(remove_action);
          if (action_auth == null)
          {
              // An unknown action leaves the auth string exactly as passed in.
              return ori_auth_string;
          }
          else
          {
              // The flip below changes its target in place. Cloning keeps the shared table entry
              // intact; flipping it directly would corrupt the auth for every later check.
              ActionBitSet remove_auth = (ActionBitSet)action_auth.clone();
              // Invert over every bit the original may hold so only the removed action is cleared
              remove_auth.flip(0, Math.max(remove_auth.size(), original_auth.size()));
              // ANDing with the complement clears only the action's bits. For example, held {2,5}
              // with action {5} gives a complement containing 2 but not 5, so the result is {2}.
              // Removing an action that is not held leaves the set unchanged.
              original_auth.and(remove_auth);
              return original_auth.toString();
          }
      }
  }
  
}
