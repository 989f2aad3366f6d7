/*
 * Stand-in for the TrustServer's services (TVAuthenticationService, TVUserService, ... as named
 * by the job APIs): one dispatcher over an in-memory store of this project's VOs.
 */
package tw.com.syralio.stub.trustserver;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.xerces.dom.DocumentImpl;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.transfer.Digester;
import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.util.StringUtility;
import tw.com.syralio.tvsystem.util.authorization.TVActions;
import tw.com.syralio.tvsystem.vo.*;

/**
 * Every request but Authenticate needs a live session. Ids come from one counter per object type,
 * groups and user nodes sharing the node counter (as DBIdGenerator does). Queries filter on the
 * criteria fields that are set, with the operator codes of AbstractTVCriteriaVO, and page.
 */
class StubStore implements DBConstants {

	private static final String AUTH_ERR = NVException.AUTHORIZATION_EXCEPTION;
	private static final String ERR = NVException.GENERAL_SERVER_EXCEPTION;

	private final String tsId;
	private final Map<Integer, TVUserVO> users = new TreeMap<>();
	private final Map<Integer, TVGroupVO> groups = new TreeMap<>();
	private final Map<Integer, TVRoleVO> roles = new TreeMap<>();
	private final Map<Integer, TVFolderVO> folders = new TreeMap<>();
	private final Map<Integer, TVPolicyVO> policies = new TreeMap<>();
	private final Map<Integer, TVDocumentVO> documents = new TreeMap<>();
	private final Map<Integer, TVEventItemVO> events = new TreeMap<>();
	private final Map<String, TVLoginStatusVO> sessions = new LinkedHashMap<>();
	private final List<String[]> logins = new ArrayList<>(); // {date, hour, clientType}
	private final Map<Integer, Integer> lastIds = new TreeMap<>(Map.of(TV_USER, DOC_RECYCLER_ID,
			TV_NODE, 100, TV_ROLE, DEFAULT_ROLE_TEMPLATE_USER));
	private final Digester digester = new Digester();

	StubStore(String adminPassword, String tsId) {
		this.tsId = tsId;
		TVRoleVO admin = new TVRoleVO();
		admin.setRoleId(DEFAULT_ROLE_ADMIN);
		admin.setRoleName("Administrator");
		admin.setAuthString(TVActions.constructAuthorizationString(new Vector<Object>(TVActions.actionTable.keySet())));
		roles.put(DEFAULT_ROLE_ADMIN, admin);
		TVGroupVO root = new TVGroupVO();
		root.setGroupId(ROOT_NODE_ID);
		root.setGroupName(ROOT_NODE_NAME);
		root.setAccountSystemId(ACCOUNT_SYSTEM_ID_SYRALIO);
		groups.put(ROOT_NODE_ID, root);
		TVUserVO user = new TVUserVO();
		user.setUserId(ADMIN_USER_ID);
		user.setAccountName(ADMIN_USER_NAME);
		user.setDisplayName(ADMIN_USER_NAME);
		user.setPassword(adminPassword);
		user.setAccountSystemId(ACCOUNT_SYSTEM_ID_SYRALIO);
		user.setPrimaryGroupNodeId(ROOT_NODE_ID);
		user.setNodes(new TVNodeVO[] {node(ADMIN_USER_NODE_ID, ADMIN_USER_NAME, TV_USER)});
		user.setGroups(new TVNodeVO[] {node(ROOT_NODE_ID, ROOT_NODE_NAME, TV_GROUP)});
		user.setGroupRoles(new TVAuthorizationInfoVO[] {authInfo(ADMIN_USER_ID, ROOT_NODE_ID, DEFAULT_ROLE_ADMIN)});
		users.put(ADMIN_USER_ID, user);
	}

	/** Runs one job detail and answers its TVResponseVOs. */
	synchronized List<TVResponseVO> handle(String service, String action, List<?> in, String sessionId, String ip)
			throws Exception {
		if ("Authenticate".equals(action)) {
			return List.of(authenticate((TVAuthenticationVO) in.get(0), ip));
		}
		TVLoginStatusVO session = sessionId == null ? null : sessions.get(sessionId);
		if (session == null) {
			throw new NVException(AUTH_ERR, "No live session; log in first");
		}
		session.setLastAccessTime(now(PATTERN_DATETIME));
		TVUserVO me = find(users, session.getUserId(), "User");
		if (service != null && service.endsWith(".TVAuthorizationService")) {
			List<TVResponseVO> answers = new ArrayList<>();
			for (Object o : in) {
				answers.add(reply("0", checkAuthorization(action, (TVAuthorizationCriteriaVO) o, me) ? "TRUE" : "FALSE"));
			}
			return answers;
		}
		Object first = in.isEmpty() ? null : in.get(0);
		AbstractTVCriteriaVO criteria = first instanceof AbstractTVCriteriaVO ? (AbstractTVCriteriaVO) first : null;
		List<AbstractTVVO> out = new ArrayList<>();
		switch (action) {
		case "Logout":
			sessions.remove(sessionId);
			break;
		case "GetAllSessions":
			return List.of(ok(new ArrayList<>(sessions.values())));
		case "KickOutUser":
			for (Object o : in) {
				if (sessions.remove(((TVLoginStatusVO) o).getSessionId()) == null) {
					throw new NVException(ERR, "Session " + ((TVLoginStatusVO) o).getSessionId() + " not found");
				}
			}
			break;
		case "QueryServerInfo":
			return List.of(ok(List.of(serverInfo(((TVServerInfoVO) first).getClientType()))));
		// users
		case "QueryUsers":
			return query(users.values(), criteria, this::userOut);
		case "QueryUserNodes":
			return query(users.values(), criteria, u -> userOut(u).getNodes()[0]);
		case "CreateUser":
			for (Object o : in) {
				out.add(userOut(createUser((TVUserVO) o)));
			}
			break;
		case "ModifyUser":
			for (Object o : in) {
				out.add(userOut(modifyUser((TVUserVO) o)));
			}
			break;
		case "DeleteUser":
			delete(users, ((TVUserVO) first).getUserId(), "User");
			break;
		// groups
		case "QueryGroups":
			return query(groups.values(), criteria, this::groupOut);
		case "QueryGroupNodes":
			return query(groups.values(), criteria, g -> groupNode(g.getGroupId()));
		case "AddGroup":
			for (Object o : in) {
				out.add(groupOut(addGroup((TVGroupVO) o)));
			}
			break;
		case "ModifyGroup":
			for (Object o : in) {
				out.add(groupOut(modifyGroup((TVGroupVO) o)));
			}
			break;
		case "DeleteGroup":
			deleteGroup(find(groups, ((TVGroupVO) first).getGroupId(), "Group"));
			break;
		case "TransferGroup":
			out.add(groupOut(transferGroup((TVTransferGroupVO) first)));
			break;
		// roles
		case "QueryRoles":
			return query(roles.values(), criteria, this::copy);
		case "AddRole":
			for (Object o : in) {
				TVRoleVO r = (TVRoleVO) o;
				r.setRoleId(nextId(TV_ROLE));
				roles.put(r.getRoleId(), r);
				out.add(r);
			}
			break;
		case "ModifyRole":
			for (Object o : in) {
				out.add(merge(find(roles, ((TVRoleVO) o).getRoleId(), "Role"), o));
			}
			break;
		case "DeleteRole":
			delete(roles, ((TVRoleVO) first).getRoleId(), "Role");
			break;
		// folders
		case "QueryFolder":
			return query(folders.values(), criteria, this::copy);
		case "AddFolder":
			for (Object o : in) {
				TVFolderVO f = (TVFolderVO) o;
				f.setObjectId(nextId(TV_FOLDER));
				TVFolderVO parent = f.getParent() == null ? null : find(folders, f.getParent().getNodeId(), "Folder");
				f.setPath((parent == null ? "" : parent.getPath()) + "/" + f.getFolderName());
				folders.put(f.getObjectId(), f);
				out.add(f);
			}
			break;
		case "ModifyFolder":
			for (Object o : in) {
				out.add(merge(find(folders, ((TVFolderVO) o).getObjectId(), "Folder"), o));
			}
			break;
		case "DeleteFolder":
			delete(folders, ((TVFolderVO) first).getObjectId(), "Folder");
			break;
		// policy templates
		case "QueryTemplates":
			return query(policies.values(), criteria, p -> {
				TVPolicyVO summary = copy(p);
				summary.setNodes(null);
				summary.setPolicyElements(null);
				return summary;
			});
		case "QueryTreeTemplates": {
			Set<Integer> mine = reach(me);
			return query(policies.values(), criteria, p -> list(p.getNodes()).stream().anyMatch(n -> mine.contains(n.getNodeId())),
					this::copy);
		}
		case "DownloadTemplates":
			return query(policies.values(), criteria, this::copy);
		case "RetrieveTemplate": {
			TVPolicyVO p = policies.get(((TVPolicyVO) first).getPolicyId());
			if (p != null) {
				out.add(p);
			}
			break;
		}
		case "AddTemplate":
			for (Object o : in) {
				out.add(addPolicy((TVPolicyVO) o, me));
			}
			break;
		case "ModifyTemplate":
			for (Object o : in) {
				out.add(modifyPolicy((TVPolicyVO) o));
			}
			break;
		case "DeleteTemplate":
			delete(policies, ((TVPolicyVO) first).getPolicyId(), "Policy");
			break;
		// nodes
		case "DeleteNode": {
			TVNodeVO n = (TVNodeVO) first;
			if (n.getType() == TV_GROUP) {
				deleteGroup(find(groups, n.getNodeId(), "Group node"));
			} else if (n.getType() == TV_USER) {
				users.remove(userByNode(n.getNodeId()).getUserId());
			} else {
				throw new NVException(ERR, "Node type " + n.getType() + " can't be deleted");
			}
			break;
		}
		// documents
		case "QueryDocuments":
			return query(documents.values(), criteria, d -> {
				TVDocumentVO listed = copy(d);
				listed.setKeyHex(null);
				return listed;
			});
		case "RetrieveDocument": {
			TVDocumentVO d = documents.get(((TVDocumentVO) first).getDocId());
			if (d != null) {
				out.add(d);
			}
			break;
		}
		case "ResolveDocument":
			out.add(resolve(find(documents, ((TVDocumentVO) first).getDocId(), "Document"), me));
			break;
		case "AddDocument":
			for (Object o : in) {
				out.add(addDocument((TVDocumentVO) o, me));
			}
			break;
		case "ModifyDocument":
			for (Object o : in) {
				TVDocumentVO d = (TVDocumentVO) o;
				TVDocumentVO stored = find(documents, d.getDocId(), "Document");
				String key = stored.getKeyHex(); // the server keeps the document key
				merge(stored, d);
				stored.setKeyHex(key);
				if (d.getPolicy() != null) {
					stored.setPolicy(attachPolicy(d.getPolicy(), me));
				}
				stored.setVersion(stored.getVersion() + 1);
				stored.setLastAccessTime(now(PATTERN_DATETIME));
				out.add(stored);
			}
			break;
		case "DeleteDocument":
			delete(documents, ((TVDocumentVO) first).getDocId(), "Document");
			break;
		// events
		case "QueryEvent": {
			List<TVEventItemVO> sorted = new ArrayList<>(events.values());
			sorted.sort(Comparator.comparing((TVEventItemVO e) -> e.getEventDate() + " " + e.getEventTime()).reversed());
			return query(sorted, criteria, this::copy);
		}
		case "CreateEvent":
			for (Object o : in) {
				TVEventItemVO e = (TVEventItemVO) o;
				e.setEventID(nextId(TV_EVENT_LOG));
				e.setEventDate(e.getEventDate() == null ? now(PATTERN_DATE) : e.getEventDate());
				e.setEventTime(e.getEventTime() == null ? now(PATTERN_TIME) : e.getEventTime());
				e.setUserAccountName(e.getUserAccountName() == null ? me.getAccountName() : e.getUserAccountName());
				e.setUserIP(e.getUserIP() == null ? ip : e.getUserIP());
				numberAddendums(e);
				events.put(e.getEventID(), e);
				out.add(e);
			}
			break;
		case "ModifyEvent":
			for (Object o : in) {
				TVEventItemVO e = (TVEventItemVO) o;
				TVEventItemVO stored = merge(find(events, e.getEventID(), "Event"), e);
				if (e.getAddendums() != null) {
					stored.setAddendums(e.getAddendums());
					numberAddendums(stored);
				}
				out.add(stored);
			}
			break;
		case "DeleteEvent":
			delete(events, ((TVEventItemVO) first).getEventID(), "Event");
			break;
		// connection records
		case "QueryConnRecordsByHour":
		case "QueryConnRecordsByDate":
			return query(connectionRecords(action.endsWith("ByHour")), criteria, this::copy);
		default:
			throw new NVException(ERR, "Unknown action " + action + " of " + service);
		}
		return List.of(ok(out));
	}

	// ---- authentication, sessions, authorization

	private TVResponseVO authenticate(TVAuthenticationVO auth, String ip) throws Exception {
		String[] info = auth.getAuthInfo();
		TVUserVO user = info == null || info.length < 2 ? null : users.values().stream()
				.filter(u -> u.getAccountName().equalsIgnoreCase(info[0]) && u.getPassword().equals(info[1]))
				.findFirst().orElse(null);
		if (user == null) {
			throw new NVException(AUTH_ERR, "Wrong account name or password");
		}
		TVLoginStatusVO session = new TVLoginStatusVO();
		session.setSessionId(UUID.randomUUID().toString());
		session.setUserId(user.getUserId());
		session.setAccountName(user.getAccountName());
		session.setClientType(auth.getClientType());
		session.setIpAddress(ip);
		session.setLoginTime(now(PATTERN_DATETIME));
		session.setLastAccessTime(session.getLoginTime());
		sessions.put(session.getSessionId(), session);
		logins.add(new String[] {now(PATTERN_DATE), now("H"), String.valueOf(auth.getClientType())});
		TVAuthenticationResponseVO answer = new TVAuthenticationResponseVO();
		answer.setLoginStatus(session);
		answer.setUser(userOut(user));
		answer.setServerInfo(serverInfo(auth.getClientType()));
		return ok(List.of(answer));
	}

	private TVServerInfoVO serverInfo(int clientType) {
		TVServerInfoVO info = new TVServerInfoVO();
		info.setTsId(tsId);
		info.setServerVer("stand-in");
		info.setClientType(clientType);
		return info;
	}

	/**
	 * The user's role on the group, or else on the nearest group above it, decides. For
	 * CheckDocAuthorization the node id is a document id and the group is its owner's.
	 */
	private boolean checkAuthorization(String action, TVAuthorizationCriteriaVO c, TVUserVO me) {
		boolean byCriterion = action.equals("CheckAuthorization") || action.equals("CheckDocAuthorization");
		String asked = byCriterion ? c.getAction() : action;
		TVUserVO user = c.getUserId() == TV_NULL ? me : users.get(c.getUserId());
		Integer group = c.getNodeId();
		if (action.equals("CheckDocAuthorization")) {
			TVDocumentVO doc = documents.get(c.getNodeId());
			group = doc == null || doc.getOwnerNode() == null ? null : ownerGroup(doc.getOwnerNode().getNodeId());
		}
		for (; user != null && group != null && groups.containsKey(group); group = parentOf(group)) {
			for (TVAuthorizationInfoVO info : list(user.getGroupRoles())) {
				if (info.getGroupId() == group && roles.containsKey(info.getRoleId())) {
					return TVActions.checkAuthorization(roles.get(info.getRoleId()).getAuthString(), asked);
				}
			}
		}
		return false;
	}

	private Integer ownerGroup(int nodeId) {
		if (groups.containsKey(nodeId)) {
			return nodeId;
		}
		try {
			return userByNode(nodeId).getPrimaryGroupNodeId();
		} catch (NVException none) {
			return null;
		}
	}

	/** The user's own node, then each of the user's groups and the groups above it. */
	private Set<Integer> reach(TVUserVO user) {
		Set<Integer> ids = new LinkedHashSet<>();
		ids.add(user.getNodes()[0].getNodeId());
		for (TVNodeVO g : list(user.getGroups())) {
			for (Integer id = g.getNodeId(); id != null && groups.containsKey(id); id = parentOf(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	// ---- users and groups

	private TVUserVO createUser(TVUserVO u) throws NVException {
		List<TVNodeVO> member = new ArrayList<>();
		for (TVNodeVO g : concat(u.getGroups(), u.getAddGroups())) {
			member.add(groupNode(find(groups, g.getNodeId(), "Group").getGroupId()));
		}
		if (member.isEmpty()) {
			member.add(groupNode(ROOT_NODE_ID));
		}
		if (u.getPrimaryGroupNodeId() == TV_NULL) {
			u.setPrimaryGroupNodeId(member.get(0).getNodeId());
		}
		find(groups, u.getPrimaryGroupNodeId(), "Primary group");
		u.setUserId(nextId(TV_USER));
		if (u.getAccountSystemId() == TV_NULL) {
			u.setAccountSystemId(ACCOUNT_SYSTEM_ID_SYRALIO);
		}
		u.setNodes(new TVNodeVO[] {node(nextId(TV_NODE), u.getAccountName(), TV_USER)});
		u.setGroups(member.toArray(new TVNodeVO[0]));
		List<TVAuthorizationInfoVO> infos = new ArrayList<>();
		for (TVAuthorizationInfoVO info : concat(u.getGroupRoles(), u.getAddGroupRoles())) {
			infos.add(authInfo(u.getUserId(), info.getGroupId(), info.getRoleId()));
		}
		u.setGroupRoles(infos.toArray(new TVAuthorizationInfoVO[0]));
		u.setAddGroups(null);
		u.setAddGroupRoles(null);
		users.put(u.getUserId(), u);
		return u;
	}

	private TVUserVO modifyUser(TVUserVO u) throws NVException {
		TVUserVO stored = merge(find(users, u.getUserId(), "User"), u);
		List<TVNodeVO> member = new ArrayList<>(list(stored.getGroups()));
		for (TVNodeVO g : list(u.getAddGroups())) {
			member.add(groupNode(find(groups, g.getNodeId(), "Group").getGroupId()));
		}
		for (TVNodeVO g : list(u.getDeleteGroups())) {
			member.removeIf(n -> n.getNodeId() == g.getNodeId());
		}
		stored.setGroups(member.toArray(new TVNodeVO[0]));
		List<TVAuthorizationInfoVO> infos = new ArrayList<>(list(stored.getGroupRoles()));
		for (TVAuthorizationInfoVO info : list(u.getAddGroupRoles())) {
			infos.add(authInfo(stored.getUserId(), find(groups, info.getGroupId(), "Group").getGroupId(),
					find(roles, info.getRoleId(), "Role").getRoleId()));
		}
		for (TVAuthorizationInfoVO info : list(u.getDeleteGroupRoles())) {
			infos.removeIf(i -> i.getGroupId() == info.getGroupId() && i.getRoleId() == info.getRoleId());
		}
		stored.setGroupRoles(infos.toArray(new TVAuthorizationInfoVO[0]));
		return stored;
	}

	private TVUserVO userOut(TVUserVO u) {
		TVUserVO out = copy(u);
		out.setPassword("");
		out.setOldPassword("");
		TVGroupVO primary = groups.get(u.getPrimaryGroupNodeId());
		out.getNodes()[0].setPath((primary == null ? "" : path(primary.getGroupId())) + "/" + u.getAccountName());
		out.setGroups(list(u.getGroups()).stream().filter(g -> groups.containsKey(g.getNodeId()))
				.map(g -> groupNode(g.getNodeId())).toArray(TVNodeVO[]::new));
		return out;
	}

	private TVGroupVO addGroup(TVGroupVO g) throws NVException {
		int parent = g.getParent() == null ? ROOT_NODE_ID : find(groups, g.getParent().getNodeId(), "Parent group").getGroupId();
		g.setGroupId(nextId(TV_NODE));
		g.setParent(node(parent, null, TV_GROUP));
		if (g.getAccountSystemId() == TV_NULL) {
			g.setAccountSystemId(ACCOUNT_SYSTEM_ID_SYRALIO);
		}
		groups.put(g.getGroupId(), g);
		return modifyGroup(g);
	}

	/** Scalars as given; addUserNodes and deleteUserNodes join users to the group or take them out. */
	private TVGroupVO modifyGroup(TVGroupVO g) throws NVException {
		TVGroupVO stored = merge(find(groups, g.getGroupId(), "Group"), g);
		for (TVNodeVO n : concat(g.getAddUserNodes(), g.getDeleteUserNodes())) {
			TVUserVO u = userByNode(n.getNodeId());
			List<TVNodeVO> member = new ArrayList<>(list(u.getGroups()));
			member.removeIf(x -> x.getNodeId() == stored.getGroupId());
			if (list(g.getAddUserNodes()).contains(n)) {
				member.add(groupNode(stored.getGroupId()));
			}
			u.setGroups(member.toArray(new TVNodeVO[0]));
		}
		stored.setAddUserNodes(null);
		stored.setDeleteUserNodes(null);
		return stored;
	}

	private void deleteGroup(TVGroupVO g) throws NVException {
		if (g.getGroupId() == ROOT_NODE_ID) {
			throw new NVException(ERR, "The root group can't be deleted");
		}
		Set<Integer> gone = new LinkedHashSet<>();
		for (TVGroupVO x : groups.values()) {
			for (Integer id = x.getGroupId(); id != null; id = parentOf(id)) {
				if (id == g.getGroupId()) {
					gone.add(x.getGroupId());
				}
			}
		}
		groups.keySet().removeAll(gone);
		for (TVUserVO u : users.values()) {
			u.setGroups(list(u.getGroups()).stream().filter(n -> !gone.contains(n.getNodeId())).toArray(TVNodeVO[]::new));
			u.setGroupRoles(list(u.getGroupRoles()).stream().filter(i -> !gone.contains(i.getGroupId()))
					.toArray(TVAuthorizationInfoVO[]::new));
		}
	}

	/** Moves the source group under the destination; TRANSFER_GROUP_TYPE_EXCLUDE leaves its subgroups behind. */
	private TVGroupVO transferGroup(TVTransferGroupVO t) throws NVException {
		TVGroupVO source = find(groups, t.getSourceGroup().getNodeId(), "Source group");
		TVGroupVO target = find(groups, t.getDestinationGroup().getNodeId(), "Destination group");
		for (Integer id = target.getGroupId(); id != null; id = parentOf(id)) {
			if (id == source.getGroupId()) {
				throw new NVException(ERR, "A group can't move under itself");
			}
		}
		if (t.getType() == TRANSFER_GROUP_TYPE_EXCLUDE) {
			for (TVGroupVO child : groups.values()) {
				if (child.getParent() != null && child.getParent().getNodeId() == source.getGroupId()) {
					child.setParent(source.getParent());
				}
			}
		}
		source.setParent(node(target.getGroupId(), null, TV_GROUP));
		return source;
	}

	private TVGroupVO groupOut(TVGroupVO g) {
		TVGroupVO out = copy(g);
		out.setPath(path(g.getGroupId()));
		out.setParent(g.getParent() == null ? null : groupNode(g.getParent().getNodeId()));
		out.setSubGroups(groups.values().stream().filter(x -> x.getParent() != null && x.getParent().getNodeId() == g.getGroupId())
				.map(x -> groupNode(x.getGroupId())).toArray(TVNodeVO[]::new));
		out.setSubUsers(users.values().stream().filter(u -> list(u.getGroups()).stream().anyMatch(n -> n.getNodeId() == g.getGroupId()))
				.map(u -> userOut(u).getNodes()[0]).toArray(TVNodeVO[]::new));
		return out;
	}

	private TVUserVO userByNode(int nodeId) throws NVException {
		for (TVUserVO u : users.values()) {
			if (u.getNodes()[0].getNodeId() == nodeId) {
				return u;
			}
		}
		throw new NVException(ERR, "User node " + nodeId + " not found");
	}

	private Integer parentOf(int groupId) {
		TVGroupVO g = groups.get(groupId);
		return g == null || g.getParent() == null ? null : g.getParent().getNodeId();
	}

	private String path(int groupId) {
		Integer parent = parentOf(groupId);
		return (parent == null ? "" : path(parent)) + "/" + groups.get(groupId).getGroupName();
	}

	private TVNodeVO groupNode(int groupId) {
		TVNodeVO n = node(groupId, groups.get(groupId).getGroupName(), TV_GROUP);
		n.setPath(path(groupId));
		return n;
	}

	// ---- policies and documents

	private TVPolicyVO addPolicy(TVPolicyVO p, TVUserVO me) {
		p.setPolicyId(nextId(TV_POLICY));
		if (p.getOwnerNode() == null) {
			p.setOwnerNode(userOut(me).getNodes()[0]);
		}
		p.setNodes(concat(p.getNodes(), p.getAddNodes()).toArray(new TVNodeVO[0]));
		p.setPolicyElements(concat(p.getPolicyElements(), p.getAddPolicyElements()).toArray(new TVPolicyElementVO[0]));
		numberElements(p);
		p.setAddNodes(null);
		p.setAddPolicyElements(null);
		policies.put(p.getPolicyId(), p);
		return p;
	}

	/** Scalars as given; nodes and policy elements are added and deleted. */
	private TVPolicyVO modifyPolicy(TVPolicyVO p) throws NVException {
		TVPolicyVO stored = merge(find(policies, p.getPolicyId(), "Policy"), p);
		List<TVNodeVO> nodes = concat(stored.getNodes(), p.getAddNodes());
		for (TVNodeVO d : list(p.getDeleteNodes())) {
			nodes.removeIf(n -> n.getNodeId() == d.getNodeId());
		}
		stored.setNodes(nodes.toArray(new TVNodeVO[0]));
		List<TVPolicyElementVO> elements = concat(stored.getPolicyElements(), p.getAddPolicyElements());
		for (TVPolicyElementVO d : list(p.getDeletePolicyElements())) {
			elements.removeIf(e -> d.getPolicyElementId() != 0 ? e.getPolicyElementId() == d.getPolicyElementId()
					: d.getNode() != null && e.getNode() != null && e.getNode().getNodeId() == d.getNode().getNodeId());
		}
		stored.setPolicyElements(elements.toArray(new TVPolicyElementVO[0]));
		numberElements(stored);
		return stored;
	}

	private void numberElements(TVPolicyVO p) {
		for (TVPolicyElementVO e : p.getPolicyElements()) {
			if (e.getPolicyElementId() == 0) {
				e.setPolicyElementId(nextId(TV_POLICY_ELEMENT));
			}
			e.setPolicyId(p.getPolicyId());
		}
	}

	/** A known policy id refers to that policy; a policy without one is stored as a new one. */
	private TVPolicyVO attachPolicy(TVPolicyVO p, TVUserVO me) {
		TVPolicyVO known = policies.get(p.getPolicyId());
		return known != null ? known : addPolicy(p, me);
	}

	private TVDocumentVO addDocument(TVDocumentVO d, TVUserVO me) {
		d.setDocId(nextId(TV_DOCUMENT));
		d.setCreateTime(now(PATTERN_DATETIME));
		d.setLastAccessTime(d.getCreateTime());
		d.setVersion(1);
		if (d.getDocStatus() == TV_NULL) {
			d.setDocStatus(DOCUMENT_STATUS_NORMAL);
		}
		if (d.getOwnerNode() == null) {
			d.setOwnerNode(userOut(me).getNodes()[0]);
		}
		if (d.getKeyHex() == null) {
			byte[] key = new byte[16];
			new SecureRandom().nextBytes(key);
			d.setKeyHex(IOUtility.bytesToHex(key));
		}
		if (d.getPolicy() != null) {
			d.setPolicy(attachPolicy(d.getPolicy(), me));
		}
		documents.put(d.getDocId(), d);
		return d;
	}

	/** The document with the policy element of the nearest node of the user: own node, groups, groups above. */
	private TVDocumentVO resolve(TVDocumentVO d, TVUserVO me) throws NVException {
		if (d.getDocStatus() != DOCUMENT_STATUS_NORMAL) {
			throw new NVException(AUTH_ERR, "Document " + d.getDocId() + " is recalled");
		}
		TVPolicyElementVO[] elements = d.getPolicy() == null ? null : d.getPolicy().getPolicyElements();
		for (int id : reach(me)) {
			for (TVPolicyElementVO e : list(elements)) {
				if (e.getNode() != null && e.getNode().getNodeId() == id) {
					TVDocumentVO out = copy(d);
					out.setResolvePolicyElement(e);
					return out;
				}
			}
		}
		throw new NVException(AUTH_ERR, "No policy element of document " + d.getDocId() + " applies to " + me.getAccountName());
	}

	// ---- events and connection records

	private void numberAddendums(TVEventItemVO e) {
		for (TVEventAddendumVO a : list(e.getAddendums())) {
			a.setEventID(e.getEventID());
			a.setEventAddID(nextId(TV_EVENT_ADDENDUM));
		}
	}

	/** Logins counted per date (and hour) and client type; client type CLIENT_TOTAL counts them all. */
	private List<TVConnectionRecordVO> connectionRecords(boolean byHour) {
		Map<String, TVConnectionRecordVO> records = new TreeMap<>();
		for (String[] login : logins) {
			for (String type : new LinkedHashSet<>(List.of(String.valueOf(CLIENT_TOTAL), login[2]))) {
				int hour = byHour ? Integer.parseInt(login[1]) : 0;
				TVConnectionRecordVO r = records.computeIfAbsent(String.format("%s %02d %s", login[0], hour, type), k -> {
					TVConnectionRecordVO x = new TVConnectionRecordVO();
					x.setRecordId(records.size() + 1);
					x.setDate(login[0]);
					x.setHour(hour);
					x.setClientType(Integer.parseInt(type));
					x.setMaxUsers(0);
					return x;
				});
				r.setMaxUsers(r.getMaxUsers() + 1);
			}
		}
		return new ArrayList<>(records.values());
	}

	// ---- queries

	/**
	 * Criteria fields that name no property of the stored VO, mapped to the values they are
	 * compared with (others are compared with the VO's property of the same name).
	 */
	private List<?> criterionValues(Object vo, String field) {
		if (vo instanceof TVUserVO u) {
			switch (field) {
			case "groupNodeId": return list(u.getGroups()).stream().map(TVNodeVO::getNodeId).toList();
			case "nodeId": return List.of(u.getNodes()[0].getNodeId());
			case "queryRoleGroupId": return list(u.getGroupRoles()).stream().map(TVAuthorizationInfoVO::getGroupId).toList();
			}
		} else if (vo instanceof TVGroupVO g && field.equals("parentNodeId")) {
			return g.getParent() == null ? List.of() : List.of(g.getParent().getNodeId());
		} else if (vo instanceof TVFolderVO f && field.equals("folderId")) {
			return List.of(f.getObjectId());
		} else if (vo instanceof TVPolicyVO p) {
			switch (field) {
			case "authorName": return p.getOwnerNode() == null ? List.of() : List.of(p.getOwnerNode().getName());
			case "ownerNodeId": return p.getOwnerNode() == null ? List.of() : List.of(p.getOwnerNode().getNodeId());
			case "groupId": return list(p.getNodes()).stream().map(TVNodeVO::getNodeId).toList();
			}
		} else if (vo instanceof TVDocumentVO d) {
			switch (field) {
			case "ownerNodeId": return d.getOwnerNode() == null ? List.of() : List.of(d.getOwnerNode().getNodeId());
			case "policyId": return d.getPolicy() == null ? List.of() : List.of(d.getPolicy().getPolicyId());
			}
		} else if (vo instanceof TVEventItemVO e) {
			switch (field) {
			case "startDate": case "endDate": return List.of(e.getEventDate());
			case "eventSupportParams": return list(e.getAddendums()).stream().map(TVEventAddendumVO::getText).toList();
			}
		}
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(vo.getClass()).getPropertyDescriptors()) {
				if (pd.getName().equals(field) && pd.getReadMethod() != null) {
					Object value = pd.getReadMethod().invoke(vo);
					return value == null ? List.of() : List.of(value);
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		return null; // a criterion this VO doesn't carry
	}

	/** Every set criterion holds for at least one of the VO's values (criteria strings are ANDed). */
	private boolean matches(Object vo, AbstractTVCriteriaVO criteria) throws Exception {
		for (PropertyDescriptor pd : Introspector.getBeanInfo(criteria.getClass()).getPropertyDescriptors()) {
			if (pd.getPropertyType() != String[].class || pd.getReadMethod() == null) {
				continue;
			}
			String[] conditions = (String[]) pd.getReadMethod().invoke(criteria);
			List<?> values = conditions == null ? null : criterionValues(vo, pd.getName());
			if (values == null) {
				continue;
			}
			for (String condition : conditions) {
				if (values.stream().noneMatch(v -> holds(String.valueOf(v), condition, criteria.getCaseSensitive()))) {
					return false;
				}
			}
		}
		return true;
	}

	/** condition = two-digit operator code + value: 99 =, 94 <>, 98 >, 97 >=, 96 <, 95 <=, 93 LIKE with %. */
	private static boolean holds(String actual, String condition, boolean caseSensitive) {
		int operator = Integer.parseInt(condition.substring(0, OPERATOR_LENGTH));
		String wanted = condition.substring(OPERATOR_LENGTH);
		if (operator == LIKE_OPERATOR) {
			String regex = Arrays.stream(wanted.split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
			return Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(actual).matches();
		}
		int order;
		try {
			order = new BigDecimal(actual.trim()).compareTo(new BigDecimal(wanted.trim()));
		} catch (NumberFormatException text) {
			order = caseSensitive ? actual.compareTo(wanted) : actual.compareToIgnoreCase(wanted);
		}
		switch (operator) {
		case NOT_EQUAL_OPERATOR: return order != 0;
		case GREATER_THAN_OPERATOR: return order > 0;
		case GREATER_AND_EQUAL_OPERATOR: return order >= 0;
		case LESS_THAN_OPERATOR: return order < 0;
		case LESS_AND_EQUAL_OPERATOR: return order <= 0;
		default: return order == 0;
		}
	}

	private <T> List<TVResponseVO> query(Collection<T> all, AbstractTVCriteriaVO criteria, Function<T, ? extends AbstractTVVO> out)
			throws Exception {
		return query(all, criteria, vo -> true, out);
	}

	/** Filters, pages as TVResultSet does (pageSize <= 0: one page) and answers the copies. */
	private <T> List<TVResponseVO> query(Collection<T> all, AbstractTVCriteriaVO criteria, Predicate<T> also,
			Function<T, ? extends AbstractTVVO> out) throws Exception {
		List<T> found = new ArrayList<>();
		for (T vo : all) {
			if (also.test(vo) && (criteria == null || matches(vo, criteria))) {
				found.add(vo);
			}
		}
		int size = criteria == null || criteria.getPageSize() <= 0 ? Integer.MAX_VALUE : criteria.getPageSize();
		int pages = (int) Math.ceil((double) found.size() / size);
		int page = Math.max(1, Math.min(criteria == null ? 1 : criteria.getPageNumber(), pages));
		int from = (int) Math.min(found.size(), (long) (page - 1) * size);
		List<AbstractTVVO> shown = new ArrayList<>();
		for (T vo : found.subList(from, (int) Math.min(found.size(), (long) from + size))) {
			shown.add(out.apply(vo));
		}
		TVResponseVO r = ok(shown);
		r.setPageCount(pages);
		r.setRecordCount(found.size());
		return List.of(r);
	}

	// ---- helpers

	static TVResponseVO reply(String status, String message) {
		TVResponseVO r = new TVResponseVO();
		r.setStatusCode(status);
		r.setMessage(message);
		return r;
	}

	private static TVResponseVO ok(List<? extends AbstractTVVO> objects) {
		TVResponseVO r = reply("0", "OK");
		r.setResponseObjects(objects.toArray(new AbstractTVVO[0]));
		return r;
	}

	/** A deep copy, made the way the VOs travel: through the protocol's Digester. */
	@SuppressWarnings("unchecked")
	private <T> T copy(T vo) {
		try {
			return (T) digester.getValueObject(digester.getObjectElement(new DocumentImpl(), vo, null));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Copies the String and int properties that the change sets (differ from a fresh VO's). */
	private <T> T merge(T stored, Object change) {
		try {
			Object fresh = change.getClass().getDeclaredConstructor().newInstance();
			for (PropertyDescriptor pd : Introspector.getBeanInfo(change.getClass()).getPropertyDescriptors()) {
				Class<?> type = pd.getPropertyType();
				if ((type == String.class || type == int.class) && pd.getReadMethod() != null && pd.getWriteMethod() != null) {
					Object value = pd.getReadMethod().invoke(change);
					if (value != null && !value.equals(pd.getReadMethod().invoke(fresh))) {
						pd.getWriteMethod().invoke(stored, value);
					}
				}
			}
			return stored;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static <T> T find(Map<Integer, T> map, int id, String kind) throws NVException {
		T found = map.get(id);
		if (found == null) {
			throw new NVException(ERR, kind + " " + id + " not found");
		}
		return found;
	}

	private static <T> void delete(Map<Integer, T> map, int id, String kind) throws NVException {
		find(map, id, kind);
		map.remove(id);
	}

	private int nextId(int type) {
		return lastIds.merge(type, 1, Integer::sum);
	}

	private static TVNodeVO node(int id, String name, int type) {
		TVNodeVO n = new TVNodeVO();
		n.setNodeId(id);
		n.setName(name);
		n.setType(type);
		return n;
	}

	private TVAuthorizationInfoVO authInfo(int userId, int groupId, int roleId) {
		TVAuthorizationInfoVO info = new TVAuthorizationInfoVO();
		info.setAuthorizationInfoId(nextId(TV_AUTHORIZATION_INFO));
		info.setUserId(userId);
		info.setGroupId(groupId);
		info.setRoleId(roleId);
		return info;
	}

	@SafeVarargs
	private static <T> List<T> concat(T[]... arrays) {
		List<T> all = new ArrayList<>();
		for (T[] a : arrays) {
			all.addAll(list(a));
		}
		return all;
	}

	private static <T> List<T> list(T[] a) {
		return a == null ? List.of() : Arrays.asList(a);
	}

	private static String now(String pattern) {
		return StringUtility.getNow(pattern);
	}
}
