/*
 * Drives Agent and its job objects against a TrustServerStub that start runs once for the class on
 * a free port. login sends a TVAuthenticationVO and leaves the new Agent holding a session that
 * its job calls carry. Most tests add objects with insertToBuffer followed by batchAdd or
 * batchModify, read them back through criteria VOs whose condition strings c builds, then check
 * that deleting an id again is refused with an NVException and that a non-numeric id raises
 * NumberFormatException. The tests share one server and its data, so each uses its own name prefix
 * to keep its query results apart. busyServerIsAskedAFewTimes runs a separate server that always
 * answers busy.
 */
package tw.com.syralio.tvsystem.api;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import tw.com.syralio.stub.trustserver.TrustServerStub;
import tw.com.syralio.tvsystem.api.content.ContentFactory;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.transfer.ProtocolTransformer;
import tw.com.syralio.tvsystem.transfer.XMLJob;
import tw.com.syralio.tvsystem.transfer.XMLJobDetail;
import tw.com.syralio.tvsystem.util.StringUtility;
import tw.com.syralio.tvsystem.vo.*;

/** J1–J8, J10–J14 through Agent and its job APIs against the TrustServer stand-in. */
public class AgentJobsTest {
	/**
	 * Shared by every test; the data they add accumulates on it for the whole class.
	 */
	static HttpServer server;
	static String url;
	static final String PASSWORD = "s3cret";
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, and the URL is built from the port actually
		// bound.
		server = TrustServerStub.start(0, PASSWORD);
		url = "http://localhost:" + server.getAddress().getPort() + "/tvud/rd";
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/**
	 * Each call builds a new Agent over a new TVConnection, so every login gets its own session. A
	 * refused login surfaces as the NVException that Authentication throws.
	 */
	static Agent login(String name, String password, int clientType) throws Exception {
		Agent agent = new Agent(new TVConnection(url));
		TVAuthenticationVO auth = new TVAuthenticationVO();
		auth.setAuthInfo(new String[] {name, password});
		auth.setClientType(clientType);
		auth.setModuleName("TVDbSam");
		agent.Authentication(auth);
		return agent;
	}

	/**
	 * Each admin login uses client type 5; j12 shows that logins raise the connection record count
	 * of their client type.
	 */
	static Agent admin() throws Exception {
		return login("admin", PASSWORD, 5);
	}

	/**
	 * Converts each condition with String.valueOf, so numbers are written in decimal and a null
	 * element becomes the text "null".
	 */
	static String[] c(Object... conditions) {
		String[] s = new String[conditions.length];
		for (int i = 0; i < s.length; i++) {
			s[i] = String.valueOf(conditions[i]);
		}
		return s;
	}

	interface Call {
		void run() throws Exception;
	}

	/**
	 * Returns the caught exception so callers can check its code. A normal return reaches fail,
	 * and exceptions of any other type propagate and fail the test.
	 */
	static NVException refused(Call call) throws Exception {
		try {
			call.run();
		} catch (NVException ex) {
			return ex;
		}
		fail("not refused");
		return null;
	}

	/**
	 * Only NumberFormatException counts as expected; an NVException or other failure propagates.
	 */
	static void notNumeric(Call call) throws Exception {
		try {
			call.run();
			fail("a non-numeric id was sent");
		} catch (NumberFormatException expected) {
		}
	}

	static TVNodeVO node(int id, int type) {
		TVNodeVO n = new TVNodeVO();
		n.setNodeId(id);
		n.setType(type);
		return n;
	}

	static TVGroupVO group(String name, TVNodeVO parent) {
		TVGroupVO g = new TVGroupVO();
		g.setGroupName(name);
		g.setParent(parent);
		return g;
	}

	/**
	 * Buffers every group, then sends them in one batchAdd. The tests index the result in buffer
	 * order and read the ids the server filled in.
	 */
	static TVGroupVO[] addGroups(Agent a, TVGroupVO... groups) throws Exception {
		for (TVGroupVO g : groups) {
			a.GroupJob.insertToBuffer(g);
		}
		return a.GroupJob.batchAdd();
	}

	static TVUserVO user(String name, TVNodeVO... groups) {
		TVUserVO u = new TVUserVO();
		u.setAccountName(name);
		u.setPassword("pw-" + name);
		// An empty group list is sent as null; j2 shows such a user lands in group node 0.
		u.setGroups(groups.length == 0 ? null : groups);
		return u;
	}

	static TVUserVO[] addUsers(Agent a, TVUserVO... users) throws Exception {
		for (TVUserVO u : users) {
			a.UserJob.insertToBuffer(u);
		}
		return a.UserJob.batchAdd();
	}

	static TVPolicyElementVO element(TVNodeVO node, int print) {
		TVPolicyElementVO e = new TVPolicyElementVO();
		e.setNode(node);
		e.setPrintCount(print);
		return e;
	}

	@Test
	public void j1LoginAndLogout() throws Exception {
		Agent a = admin();
		assertEquals("admin", a.getLoginUserVO().getAccountName());
		assertEquals(51, a.getLoginUserVO().getNodes()[0].getNodeId());
		assertEquals(0, a.getLoginUserVO().getGroups()[0].getNodeId());
		assertFalse(a.getLoginStatusVO().getSessionId().isEmpty());
		// The session id from login is copied into the envelope header each job sends, which is
		// how job calls carry the session.
		assertEquals(a.getLoginStatusVO().getSessionId(), a.UserJob.defaultEnvelope.getEnvelopeHeader().getSessionId());
		Agent b = admin();
		assertNotEquals(a.getLoginStatusVO().getSessionId(), b.getLoginStatusVO().getSessionId());

		// Two logout paths are used. Logging out one session leaves the other Agent's session
		// working until it logs out too.
		a.AuthenticationJob.Logout();
		refused(() -> a.RoleJob.query(new TVRoleCriteriaVO()));
		b.RoleJob.query(new TVRoleCriteriaVO());
		b.LoginStatusJob.logout();
		refused(() -> b.RoleJob.query(new TVRoleCriteriaVO()));

		// A wrong password gives AUTHORIZATION_EXCEPTION. An unknown user and an Agent that never
		// logged in are refused as well; their codes are not checked.
		assertEquals(NVException.AUTHORIZATION_EXCEPTION, refused(() -> login("admin", "wrong", 5)).getCode());
		refused(() -> login("nobody", PASSWORD, 5));
		refused(() -> new Agent(new TVConnection(url)).RoleJob.query(new TVRoleCriteriaVO()));
	}

	@Test
	public void j2Users() throws Exception {
		Agent a = admin();
		TVGroupVO g = addGroups(a, group("j2group", null))[0];
		// The first user is placed in the new group; the second has no group and falls back to
		// group node 0 and account system 1.
		TVUserVO[] added = addUsers(a, user("j2ann", g.genSelf2Node()), user("j2bob"));
		assertEquals(2, added.length);
		assertEquals(g.getGroupId(), added[0].getPrimaryGroupNodeId());
		assertEquals("/root/j2group/j2ann", added[0].getNodes()[0].getPath());
		assertEquals(0, added[1].getGroups()[0].getNodeId());
		assertEquals(1, added[1].getAccountSystemId());
		// The stored password does not come back in the reply; the field is empty.
		assertEquals("", added[0].getPassword());

		TVUserCriteriaVO byName = new TVUserCriteriaVO();
		// With two matching users and a page size of 1 there are 2 pages, and page 2 holds the
		// second match, j2bob. query writes the record and page counts back into the criteria
		// object.
		byName.setAccountName(c("93J2%"));
		byName.setPageSize(1);
		byName.setPageNumber(2);
		TVUsers page = a.UserJob.query(byName);
		assertEquals(1, page.size());
		assertEquals("j2bob", page.item(0).getAccountName());
		assertEquals(2, byName.getRecordCount());
		assertEquals(2, byName.getPageCount());
		TVUserCriteriaVO byIds = new TVUserCriteriaVO();
		// A single condition array carries both ids, and both users are returned.
		byIds.setUserId(c("97" + added[0].getUserId(), "95" + added[1].getUserId()));
		assertEquals(2, a.UserJob.query(byIds).size());

		TVUserCriteriaVO inGroup = new TVUserCriteriaVO();
		inGroup.setGroupNodeId(c("99" + g.getGroupId()));
		TVNodeVO[] nodes = a.UserJob.queryUserNodes(inGroup);
		assertEquals(1, nodes.length);
		assertEquals(added[0].getNodes()[0].getNodeId(), nodes[0].getNodeId());

		// Only the id and the changed fields are sent: the account name left unset keeps its
		// stored value, and setAddGroups adds bob to the group, so it then lists 2 user nodes.
		TVUserVO change = new TVUserVO();
		change.setUserId(added[1].getUserId());
		change.setDisplayName("Bob");
		change.setAddGroups(new TVNodeVO[] {g.genSelf2Node()});
		a.UserJob.insertToBuffer(change);
		TVUserVO changed = a.UserJob.batchModify()[0];
		assertEquals("Bob", changed.getDisplayName());
		assertEquals("j2bob", changed.getAccountName());
		assertEquals(2, a.UserJob.queryUserNodes(inGroup).length);
		// The password given at add time, pw- plus the name, works for logging in.
		assertEquals("j2bob", login("j2bob", "pw-j2bob", 5).getLoginUserVO().getAccountName());

		// Reuses the name criteria after resetting paging to page 1 of 10, so only the surviving
		// user is counted.
		a.UserJob.delete("" + added[1].getUserId());
		byName.setPageNumber(1);
		byName.setPageSize(10);
		assertEquals(1, a.UserJob.query(byName).size());
		refused(() -> a.UserJob.delete("" + added[1].getUserId()));
		notNumeric(() -> a.UserJob.delete("j2ann"));
	}

	@Test
	public void j3Groups() throws Exception {
		Agent a = admin();
		TVGroupVO top = addGroups(a, group("j3top", null))[0];
		// Both groups go in one batch. The path is built from the names under /root, and ids
		// increase in buffer order.
		TVGroupVO[] subs = addGroups(a, group("j3sub", top.genSelf2Node()), group("j3other", null));
		assertEquals("/root/j3top/j3sub", subs[0].getPath());
		assertEquals(top.getGroupId(), subs[0].getParent().getNodeId());
		assertTrue(subs[1].getGroupId() > top.getGroupId());

		TVGroupCriteriaVO byName = new TVGroupCriteriaVO();
		byName.setGroupName(c("99J3TOP"));
		byName.setAccountSystemId(c("991"));
		TVGroups found = a.GroupJob.query(byName);
		assertEquals(1, found.size());
		// The group found lists its new child as a sub-group.
		assertEquals(subs[0].getGroupId(), found.item(0).getSubGroups()[0].getNodeId());
		TVGroupCriteriaVO children = new TVGroupCriteriaVO();
		children.setParentNodeId(c("99" + top.getGroupId()));
		assertEquals("j3sub", a.GroupJob.queryGroupNodes(children)[0].getName());

		TVGroupVO change = new TVGroupVO();
		change.setGroupId(top.getGroupId());
		change.setDescription("top group");
		// Adds the user node 51, which j1 shows is admin's node, to the group.
		change.setAddUserNodes(new TVNodeVO[] {node(51, 1)});
		a.GroupJob.insertToBuffer(change);
		TVGroupVO changed = a.GroupJob.batchModify()[0];
		assertEquals("top group", changed.getDescription());
		assertEquals("j3top", changed.getGroupName());
		assertEquals(51, changed.getSubUsers()[0].getNodeId());

		// Moves j3sub under j3other. The type 2 is the same value j7 passes when it deletes a
		// group node.
		a.GroupJob.transfer("" + subs[0].getGroupId(), "" + subs[1].getGroupId(), 2);
		byName.setGroupName(c("99j3sub"));
		assertEquals("/root/j3other/j3sub", a.GroupJob.query(byName).item(0).getPath());
		assertEquals(0, a.GroupJob.queryGroupNodes(children).length);
		// Moving j3other under j3sub, which now sits beneath it, is refused.
		refused(() -> a.GroupJob.transfer("" + subs[1].getGroupId(), "" + subs[0].getGroupId(), 2));

		// Deleting j3other also removes j3sub beneath it; byName now holds the j3sub name and
		// finds nothing.
		a.GroupJob.delete("" + subs[1].getGroupId());
		assertEquals(0, a.GroupJob.query(byName).size());
		refused(() -> a.GroupJob.delete("" + subs[1].getGroupId()));
		notNumeric(() -> a.GroupJob.transfer("j3top", "0", 2));
	}

	@Test
	public void j4Roles() throws Exception {
		Agent a = admin();
		TVRoleVO reader = new TVRoleVO();
		reader.setRoleName("j4reader");
		reader.setDocumentRead(true);
		TVRoleVO editor = new TVRoleVO();
		editor.setRoleName("j4editor");
		editor.setDocumentModify(true);
		a.RoleJob.insertToBuffer(reader);
		a.RoleJob.insertToBuffer(editor);
		TVRoleVO[] added = a.RoleJob.batchAdd();
		assertEquals(2, added.length);
		assertNotEquals(added[0].getRoleId(), added[1].getRoleId());

		TVRoleCriteriaVO byName = new TVRoleCriteriaVO();
		byName.setRoleName(c("93j4%"));
		TVRoles roles = a.RoleJob.query(byName);
		assertEquals(2, roles.size());
		// The first item returned is the reader role, with only the read flag set.
		assertTrue(roles.item(0).getDocumentRead());
		assertFalse(roles.item(0).getDocumentModify());

		// A queried role is sent back with one flag changed.
		TVRoleVO change = roles.item(0);
		change.setDocumentModify(true);
		a.RoleJob.insertToBuffer(change);
		assertTrue(a.RoleJob.batchModify()[0].getDocumentModify());

		a.RoleJob.delete("" + added[1].getRoleId());
		assertEquals(1, a.RoleJob.query(byName).size());
		refused(() -> a.RoleJob.delete("" + added[1].getRoleId()));
		notNumeric(() -> a.RoleJob.delete("j4reader"));
	}

	@Test
	public void j5Folders() throws Exception {
		Agent a = admin();
		TVFolderVO top = new TVFolderVO();
		top.setFolderName("j5top");
		a.FolderJob.insertToBuffer(top);
		top = a.FolderJob.batchAdd()[0];
		TVFolderVO sub = new TVFolderVO();
		sub.setFolderName("j5sub");
		// The parent is given as a node holding the new folder's object id. The resulting path is
		// built from folder names without the /root prefix that group paths have.
		sub.setParent(node(top.getObjectId(), -9999));
		TVFolderVO other = new TVFolderVO();
		other.setFolderName("j5other");
		a.FolderJob.insertToBuffer(sub);
		a.FolderJob.insertToBuffer(other);
		TVFolderVO[] added = a.FolderJob.batchAdd();
		assertEquals("/j5top/j5sub", added[0].getPath());

		TVFolderCriteriaVO byId = new TVFolderCriteriaVO();
		byId.setFolderId(c("99" + added[0].getObjectId()));
		assertEquals("j5sub", a.FolderJob.query(byId).item(0).getFolderName());

		TVFolderVO change = new TVFolderVO();
		change.setObjectId(added[0].getObjectId());
		change.setDescription("second level");
		a.FolderJob.insertToBuffer(change);
		a.FolderJob.batchModify();
		assertEquals("second level", a.FolderJob.query(byId).item(0).getDescription());
		assertEquals("j5sub", a.FolderJob.query(byId).item(0).getFolderName());

		a.FolderJob.delete("" + added[0].getObjectId());
		assertEquals(0, a.FolderJob.query(byId).size());
		refused(() -> a.FolderJob.delete("" + added[0].getObjectId()));
		notNumeric(() -> a.FolderJob.delete("j5top"));
	}

	@Test
	public void j6PolicyTemplates() throws Exception {
		Agent a = admin();
		TVGroupVO g = addGroups(a, group("j6group", null))[0];
		TVPolicyVO mine = new TVPolicyVO();
		mine.setPolicyName("j6mine");
		mine.setPolicyFolderId(100);
		mine.setAddNodes(new TVNodeVO[] {node(51, 1)});
		mine.setAddPolicyElements(new TVPolicyElementVO[] {element(node(51, 1), 3)});
		TVPolicyVO theirs = new TVPolicyVO();
		theirs.setPolicyName("j6theirs");
		theirs.setAddNodes(new TVNodeVO[] {g.genSelf2Node()});
		a.PolicyJob.insertToBuffer(mine);
		a.PolicyJob.insertToBuffer(theirs);
		TVPolicyVO[] added = a.PolicyJob.batchAdd();
		// With no owner given, the owner node is the logged-in user's node 51, and the new element
		// gets the new policy's id.
		assertEquals(51, added[0].getOwnerNode().getNodeId());
		assertEquals(added[0].getPolicyId(), added[0].getPolicyElements()[0].getPolicyId());

		TVPolicyCriteriaVO byName = new TVPolicyCriteriaVO();
		byName.setPolicyName(c("93j6%"));
		TVPolicies listed = a.PolicyJob.query(byName);
		assertEquals(2, listed.size());
		assertEquals(2, byName.getRecordCount());
		// query lists policies without their elements; retrieve returns the full policy, including
		// the print count of 3 set above.
		assertNull(listed.item(0).getPolicyElements());
		TVPolicyVO full = a.PolicyJob.retrieve(listed.item(0)).item(0);
		assertEquals(3, full.getPolicyElements()[0].getPrintCount());
		assertEquals(2, a.PolicyJob.download(byName).size());
		TVPolicyCriteriaVO byGroup = new TVPolicyCriteriaVO();
		byGroup.setGroupId(c("99" + g.getGroupId()));
		// Searching by group id finds the policy whose nodes include that group.
		assertEquals("j6theirs", a.PolicyJob.download(byGroup).item(0).getPolicyName());
		// queryTree lists j6mine while node 51 is attached to it; after the modify below removes
		// that node, the same criteria return nothing.
		TVPolicies tree = a.PolicyJob.queryTree(byName);
		assertEquals(1, tree.size());
		assertEquals("j6mine", tree.item(0).getPolicyName());

		TVPolicyVO change = new TVPolicyVO();
		change.setPolicyId(added[0].getPolicyId());
		change.setDescription("changed");
		change.setDeleteNodes(new TVNodeVO[] {node(51, 1)});
		change.setAddPolicyElements(new TVPolicyElementVO[] {element(g.genSelf2Node(), 1)});
		// One modify both adds an element for the group and deletes the original element, leaving
		// the group's element first.
		change.setDeletePolicyElements(new TVPolicyElementVO[] {added[0].getPolicyElements()[0]});
		a.PolicyJob.insertToBuffer(change);
		TVPolicyVO changed = a.PolicyJob.batchModify()[0];
		assertEquals("changed", changed.getDescription());
		assertEquals("j6mine", changed.getPolicyName());
		assertNull(changed.getNodes()); // an empty array travels as null
		assertEquals(g.getGroupId(), changed.getPolicyElements()[0].getNode().getNodeId());
		assertEquals(0, a.PolicyJob.queryTree(byName).size());

		a.PolicyJob.delete("" + added[1].getPolicyId());
		// Retrieving a deleted policy gives an empty result rather than a refusal.
		assertEquals(0, a.PolicyJob.retrieve(added[1]).size());
		refused(() -> a.PolicyJob.delete("" + added[1].getPolicyId()));
		notNumeric(() -> a.PolicyJob.delete("j6mine"));
	}

	@Test
	public void j7Nodes() throws Exception {
		Agent a = admin();
		TVGroupVO g = addGroups(a, group("j7group", null))[0];
		TVUserVO u = addUsers(a, user("j7user", g.genSelf2Node()))[0];
		int userNode = u.getNodes()[0].getNodeId();
		// NodeJob.delete removes the object behind a node. A user node (type 1) takes the user
		// with it, and a group node (type 2) takes the group.
		a.NodeJob.delete("" + userNode, 1);
		TVUserCriteriaVO byName = new TVUserCriteriaVO();
		byName.setAccountName(c("99j7user"));
		assertEquals(0, a.UserJob.query(byName).size());
		a.NodeJob.delete("" + g.getGroupId(), 2);
		TVGroupCriteriaVO byId = new TVGroupCriteriaVO();
		byId.setGroupName(c("99j7group"));
		assertEquals(0, a.GroupJob.query(byId).size());
		refused(() -> a.NodeJob.delete("" + userNode, 1));
		refused(() -> a.NodeJob.delete("0", 2)); // the root group stays
		notNumeric(() -> a.NodeJob.delete("j7group", 2));
	}

	@Test
	public void j8DocumentsOnTheServer() throws Exception {
		Agent a = admin();
		// The first document carries an unnamed policy inline, with an element giving node 51 two
		// prints; the second has no policy.
		TVPolicyVO discrete = new TVPolicyVO();
		discrete.setPolicyFolderId(1);
		discrete.setAddPolicyElements(new TVPolicyElementVO[] {element(node(51, 1), 2)});
		TVDocumentVO one = new TVDocumentVO();
		one.setDocName("j8one.doc");
		one.setKeyHex("00112233445566778899aabbccddeeff");
		one.setPolicy(discrete);
		TVDocumentVO two = new TVDocumentVO();
		two.setDocName("j8two.pdf");
		two.setKeyHex("ffeeddccbbaa99887766554433221100");
		a.DocumentJob.insertToBuffer(one);
		a.DocumentJob.insertToBuffer(two);
		TVDocumentVO[] added = a.DocumentJob.batchAdd();
		assertEquals(2, added.length);
		assertEquals(one.getKeyHex(), added[0].getKeyHex());
		assertEquals(51, added[0].getOwnerNode().getNodeId());
		assertEquals(1, added[0].getDocStatus());

		TVDocumentCriteriaVO byName = new TVDocumentCriteriaVO();
		byName.setDocName(c("93J8%"));
		TVDocuments docs = a.DocumentJob.query(byName);
		assertEquals(2, docs.size());
		// query leaves the key out, while retrieve returns it.
		assertNull(docs.item(0).getKeyHex());
		TVDocumentCriteriaVO byPolicy = new TVDocumentCriteriaVO();
		byPolicy.setPolicyId(c("99" + added[0].getPolicy().getPolicyId()));
		assertEquals("j8one.doc", a.DocumentJob.query(byPolicy).item(0).getDocName());
		assertEquals(two.getKeyHex(), a.DocumentJob.retrieve(docs.item(1)).item(0).getKeyHex());

		// resolve returns the document with the element that applies to the logged-in user, plus
		// its key. The second document has no such element and is refused.
		TVDocumentVO resolved = a.DocumentJob.resolve(docs.item(0))[0];
		assertEquals(2, resolved.getResolvePolicyElement().getPrintCount());
		assertEquals(one.getKeyHex(), resolved.getKeyHex());
		refused(() -> a.DocumentJob.resolve(docs.item(1))); // no policy element for admin

		TVDocumentVO recall = docs.item(0);
		// Recalling sets status 0. The new key is not applied, as the unchanged key shows, while
		// the version rises to 2. A recalled document can no longer be resolved.
		recall.setDocStatus(0);
		recall.setKeyHex("abcd");
		a.DocumentJob.insertToBuffer(recall);
		TVDocumentVO recalled = a.DocumentJob.batchModify()[0];
		assertEquals(0, recalled.getDocStatus());
		assertEquals(2, recalled.getVersion());
		assertEquals(one.getKeyHex(), recalled.getKeyHex());
		refused(() -> a.DocumentJob.resolve(recall));

		a.DocumentJob.delete("" + added[1].getDocId());
		// Retrieving a deleted document gives an empty result.
		assertEquals(0, a.DocumentJob.retrieve(added[1]).size());
		refused(() -> a.DocumentJob.delete("" + added[1].getDocId()));
		notNumeric(() -> a.DocumentJob.delete("j8one.doc"));
	}

	static TVAuthorizationCriteriaVO ask(String action, int userId, int nodeId) {
		TVAuthorizationCriteriaVO c = new TVAuthorizationCriteriaVO();
		c.setAction(action);
		c.setUserId(userId);
		c.setNodeId(nodeId);
		return c;
	}

	@Test
	public void j10Authorization() throws Exception {
		Agent a = admin();
		TVRoleVO reader = new TVRoleVO();
		reader.setRoleName("j10reader");
		reader.setDocumentRead(true);
		a.RoleJob.insertToBuffer(reader);
		reader = a.RoleJob.batchAdd()[0];
		TVGroupVO top = addGroups(a, group("j10top", null))[0];
		TVGroupVO sub = addGroups(a, group("j10sub", top.genSelf2Node()))[0];
		TVUserVO u = user("j10user", sub.genSelf2Node());
		// The role is granted on the top group only, and the answers show it covers the sub-group
		// too.
		TVAuthorizationInfoVO role = new TVAuthorizationInfoVO();
		role.setGroupId(top.getGroupId());
		role.setRoleId(reader.getRoleId());
		u.setGroupRoles(new TVAuthorizationInfoVO[] {role});
		u = addUsers(a, u)[0];

		a.AuthorizationJob.insertToBuffer(ask("QueryDocuments", u.getUserId(), top.getGroupId()));
		a.AuthorizationJob.insertToBuffer(ask("QueryDocuments", u.getUserId(), sub.getGroupId()));
		a.AuthorizationJob.insertToBuffer(ask("ModifyDocument", u.getUserId(), sub.getGroupId()));
		a.AuthorizationJob.insertToBuffer(ask("QueryDocuments", u.getUserId(), 0));
		a.AuthorizationJob.insertToBuffer(ask("DeleteGroup", -9999, sub.getGroupId()));
		// Answers come back in buffer order. Reading documents is allowed on top and on sub,
		// modifying is not, reading on node 0 is not, and the entry with user id -9999 asked by
		// admin is true.
		assertArrayEquals(new boolean[] {true, true, false, false, true}, a.AuthorizationJob.batchCheckAuthorization());

		Agent me = login("j10user", "pw-j10user", 5);
		me.AuthorizationJob.insertToBuffer(ask("", -9999, sub.getGroupId()));
		me.AuthorizationJob.insertToBuffer(ask("", -9999, 0));
		// The action passed to batchCheckAuthorization applies to the entries buffered with an
		// empty action. For the user's own session, the sub-group passes and node 0 does not.
		assertArrayEquals(new boolean[] {true, false}, me.AuthorizationJob.batchCheckAuthorization("QueryDocuments"));

		TVDocumentVO doc = new TVDocumentVO();
		doc.setDocName("j10.doc");
		doc.setOwnerNode(u.getNodes()[0]);
		a.DocumentJob.insertToBuffer(doc);
		doc = a.DocumentJob.batchAdd()[0];
		// On a document owned by the user's node, reading is allowed, deleting is not, and node id
		// -1 gives false.
		me.AuthorizationJob.insertToBuffer(ask("QueryDocuments", -9999, doc.getDocId()));
		me.AuthorizationJob.insertToBuffer(ask("DeleteDocument", -9999, doc.getDocId()));
		me.AuthorizationJob.insertToBuffer(ask("QueryDocuments", -9999, -1));
		assertArrayEquals(new boolean[] {true, false, false}, me.AuthorizationJob.batchCheckDocAuthorization());

		me.AuthenticationJob.Logout();
		me.AuthorizationJob.insertToBuffer(ask("QueryDocuments", -9999, 0));
		// After logout, the buffered check is refused rather than answered.
		refused(() -> me.AuthorizationJob.batchCheckAuthorization());
	}

	static TVEventItemVO event(int type, String date, String time) {
		TVEventItemVO e = new TVEventItemVO();
		e.setEventType(type);
		e.setEventDate(date);
		e.setEventTime(time);
		return e;
	}

	@Test
	public void j11Events() throws Exception {
		Agent a = admin();
		// Three events: two in the first month and one in the next, each recorded with the
		// logged-in account name.
		a.EventJob.insertToBuffer(event(1001, "2026/01/05", "10:00:00"));
		a.EventJob.insertToBuffer(event(4001, "2026/01/20", "09:30:00"));
		a.EventJob.insertToBuffer(event(1001, "2026/02/01", "08:00:00"));
		TVEventItemVO[] added = a.EventJob.batchAdd();
		assertEquals(3, added.length);
		assertEquals("admin", added[0].getUserAccountName());

		TVEventCriteriaVO january = new TVEventCriteriaVO();
		january.setStartDate(c("972026/01/01"));
		january.setEndDate(c("952026/01/31"));
		TVEvents found = a.EventJob.query(january);
		assertEquals(2, found.size());
		// Results are sorted newest first, so the later event of the month comes back first.
		assertEquals(4001, found.item(0).getEventType()); // newest first
		assertEquals(2, january.getRecordCount());
		// Adding a type and an account name to the same criteria narrows the result to the first
		// event.
		january.setEventType(c("991001"));
		january.setUserAccountName(c("99admin"));
		assertEquals(added[0].getEventID(), a.EventJob.query(january).item(0).getEventID());

		// Only the type is changed; the date keeps its stored value. The narrowed query no longer
		// matches, because it asks for the old type.
		TVEventItemVO change = new TVEventItemVO();
		change.setEventID(added[0].getEventID());
		change.setEventType(1002);
		a.EventJob.insertToBuffer(change);
		TVEventItemVO changed = a.EventJob.batchModify()[0];
		assertEquals(1002, changed.getEventType());
		assertEquals("2026/01/05", changed.getEventDate());
		assertEquals(0, a.EventJob.query(january).size());

		a.EventJob.delete("" + added[1].getEventID());
		// Setting the type condition to null drops it; after one delete, a single event of that
		// month is left.
		january.setEventType(null);
		assertEquals(1, a.EventJob.query(january).size());
		refused(() -> a.EventJob.delete("" + added[1].getEventID()));
		notNumeric(() -> a.EventJob.delete("first"));
	}

	static int users(TVConnectionRecords records, int clientType) {
		// Returns MaxUsers of the first record with the given client type, or 0 when there is
		// none.
		for (Object o : records) {
			TVConnectionRecordVO r = (TVConnectionRecordVO) o;
			if (r.getClientType() == clientType) {
				return r.getMaxUsers();
			}
		}
		return 0;
	}

	@Test
	public void j12ConnectionRecords() throws Exception {
		Agent a = admin();
		TVConnectionRecordCriteriaVO today = new TVConnectionRecordCriteriaVO();
		today.setDate(c("99" + StringUtility.getNow("yyyy/MM/dd")));
		TVConnectionRecords byDate = a.RecordJob.query(today, false);
		// Per the assertions, the client type 0 record is the day's total and equals the sum of
		// types 5, 6 and 7. Type 5 is at least 1 because admin has logged in.
		int total = users(byDate, 0), api = users(byDate, 5), opac = users(byDate, 7);
		assertTrue(api >= 1);
		assertEquals(total, api + opac + users(byDate, 6));
		// Two logins with client type 7 raise both that type's count and the total by 2.
		login("admin", PASSWORD, 7);
		login("admin", PASSWORD, 7);
		byDate = a.RecordJob.query(today, false);
		assertEquals(opac + 2, users(byDate, 7));
		assertEquals(total + 2, users(byDate, 0));

		TVConnectionRecords byHour = a.RecordJob.query(today, true);
		// The "H" pattern gives the hour without a leading zero, matching the hour of the last
		// hourly record.
		int hour = Integer.parseInt(StringUtility.getNow("H"));
		assertEquals(hour, ((TVConnectionRecordVO) byHour.get(byHour.size() - 1)).getHour());
		// A date with no records gives an empty result.
		today.setDate(c("992000/01/01"));
		assertEquals(0, a.RecordJob.query(today, true).size());
		refused(() -> new Agent(new TVConnection(url)).RecordJob.query(today, false));
	}

	@Test
	public void j13Sessions() throws Exception {
		Agent a = admin();
		Agent b = login("admin", PASSWORD, 6);
		Set<String> live = new HashSet<>();
		for (Object o : a.LoginStatusJob.query()) {
			live.add(((TVLoginStatusVO) o).getSessionId());
		}
		assertTrue(live.contains(a.getLoginStatusVO().getSessionId()));
		assertTrue(live.contains(b.getLoginStatusVO().getSessionId()));

		// Ending b's session removes it from the session list, and b's own calls are refused.
		// Forcing it out a second time is refused too.
		a.LoginStatusJob.forceLogout(new TVLoginStatusVO[] {b.getLoginStatusVO()});
		refused(() -> b.LoginStatusJob.query());
		for (Object o : a.LoginStatusJob.query()) {
			assertNotEquals(b.getLoginStatusVO().getSessionId(), ((TVLoginStatusVO) o).getSessionId());
		}
		refused(() -> a.LoginStatusJob.forceLogout(new TVLoginStatusVO[] {b.getLoginStatusVO()}));
	}

	@Test
	public void j14ServerInfo() throws Exception {
		Agent a = admin();
		TVServerInfoVO asked = new TVServerInfoVO();
		asked.setClientType(5);
		// Exactly one server info entry is returned for the client type asked. Its tsId matches
		// the one the Agent received at login, and stays the same across sessions.
		TVServerInfo infos = a.ServerInfoJob.query(asked);
		assertEquals(1, infos.size());
		assertEquals(a.getServerInfoVO().getTsId(), ((TVServerInfoVO) infos.get(0)).getTsId());
		assertFalse(a.getServerInfoVO().getTsId().isEmpty());
		Agent b = login("admin", PASSWORD, 7);
		asked.setClientType(7);
		assertEquals(7, ((TVServerInfoVO) b.ServerInfoJob.query(asked).get(0)).getClientType());
		assertEquals(a.getServerInfoVO().getTsId(), b.getServerInfoVO().getTsId());
		assertNotEquals(a.getLoginStatusVO().getSessionId(), b.getLoginStatusVO().getSessionId());
		// The login status holds the same user id and account name as the logged-in user.
		assertEquals(a.getLoginUserVO().getUserId(), a.getLoginStatusVO().getUserId());
		assertEquals("admin", a.getLoginStatusVO().getAccountName());
		// Any exception counts here, not only NVException.
		try {
			new Agent(new TVConnection(url)).ServerInfoJob.query(asked);
			fail("served without a session");
		} catch (Exception expected) {
		}
	}

	/** J1–J14 read replies whose objects are value objects; a reply naming another class is refused, one made of nothing fails. */
	@Test
	public void repliesCarryValueObjectsOnly() throws Exception {
		ProtocolTransformer t = new ProtocolTransformer();
		// Builds reply XML from an empty response object. Parsing it yields that object again in
		// the first detail of the first job.
		String reply = t.getExceptionXML(new TVResponseVO());
		XMLJob job = (XMLJob) t.getProtocolEnvelope(reply).getEnvelopeBody().getJobs().get(0);
		assertTrue(((XMLJobDetail) job.getJobDetails().get(0)).getObjects().get(0) instanceof TVResponseVO);
		try {
			// Swapping the class name for java.util.Date makes the parser refuse the reply with an
			// NVException.
			t.getProtocolEnvelope(reply.replace(TVResponseVO.class.getName(), "java.util.Date"));
			fail("a reply holding a java.util.Date was read");
		} catch (NVException expected) {
		}
		try {
			// fail sits inside the try; if getExceptionXML returned, the AssertionError it throws
			// is not a RuntimeException and escapes the catch.
			fail("a reply made of nothing: " + t.getExceptionXML(null));
		} catch (RuntimeException expected) {
		}
	}

	/** J1–J14 on a server that stays busy (499302): the request is posted again a few times, then refused. */
	@Test(timeout = 30000)
	public void busyServerIsAskedAFewTimes() throws Exception {
		TVResponseVO busy = new TVResponseVO();
		busy.setStatusCode("499302");
		busy.setMessage("499302");
		byte[] reply = new ProtocolTransformer().getExceptionXML(busy).getBytes(StandardCharsets.UTF_8);
		// A one-element array acts as a counter the handler lambda can change.
		int[] asked = {0};
		HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		s.createContext("/", x -> {
			asked[0]++;
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		s.start();
		try {
			Agent a = new Agent(new TVConnection("http://localhost:" + s.getAddress().getPort() + "/tvud/rd"));
			assertEquals("499302", refused(() -> a.RoleJob.query(new TVRoleCriteriaVO())).getCode());
			// Four requests reached the server, the first post and three repeats, before the busy
			// code came back as an NVException.
			assertEquals(4, asked[0]);
		} finally {
			s.stop(0);
		}
	}

	/** J9 through DocumentJob: a plain PDF and DOC secured and renewed in one batch each, recalled and restored. */
	@Test
	public void j9SecureRenewRecallRestore() throws Exception {
		Agent a = admin();
		// The content factory is chosen by the server's tsId and reads the headers of secured
		// files.
		ContentFactory cf = ContentFactory.getFactory(a.getServerInfoVO().getTsId());
		String[] names = {"j9.pdf", "j9.doc"};
		String[] paths = new String[2];
		byte[][] originals = new byte[2][];
		// The policy gives node 51 three prints and one save, and both documents share it.
		TVPolicyElementVO save = element(node(51, 1), 3);
		save.setSaveCount(1);
		TVPolicyVO policy = new TVPolicyVO();
		policy.setPolicyFolderId(1);
		policy.setAddPolicyElements(new TVPolicyElementVO[] {save});
		for (int i = 0; i < 2; i++) {
			File f = tmp.newFile(names[i]);
			paths[i] = f.getPath();
			originals[i] = ("%PDF-1.4 body of " + names[i] + " \u4e2d").getBytes(StandardCharsets.UTF_8);
			Files.write(f.toPath(), originals[i]);
			TVDocumentVO doc = new TVDocumentVO();
			doc.setDocName(names[i]);
			doc.setFilePath(paths[i]);
			doc.setKeyHex("00112233445566778899aabbccddee0" + i);
			doc.setPolicy(policy);
			a.DocumentJob.insertToBuffer(doc);
		}
		// batchNewSyralioDocument secures each buffered file in place. Each header then holds the
		// id and name the server assigned.
		TVDocumentVO[] added = a.DocumentJob.batchNewSyralioDocument();
		TVDocumentVO[] changes = new TVDocumentVO[2];
		for (int i = 0; i < 2; i++) {
			assertTrue(names[i], cf.isSecureFile(paths[i]));
			TVDocumentVO header = cf.getHeaderInfo(paths[i]);
			assertEquals(added[i].getDocId(), header.getDocId());
			assertEquals(names[i], header.getDocName());
			changes[i] = new TVDocumentVO();
			changes[i].setDocId(added[i].getDocId());
			changes[i].setFilePath(paths[i]);
			// The change takes its key from the secured file's header.
			changes[i].setKeyHex(header.getKeyHex());
			a.DocumentJob.insertToBuffer(changes[i]);
		}
		// Renewing raises the version to 2, checked on the second document.
		assertEquals(2, a.DocumentJob.batchUpdateSyralioDocument()[1].getVersion());
		for (int i = 0; i < 2; i++) {
			// Copied to a local variable because the lambda below needs an effectively final
			// value, and paths[i] depends on the loop variable.
			String path = paths[i];
			// After the renewal the header lists the added document's key and the change's key,
			// joined by a comma.
			assertEquals(added[i].getKeyHex() + "," + changes[i].getKeyHex(), cf.getHeaderInfo(path).getKeyHex());
			changes[i].setDocStatus(0);
			a.DocumentJob.insertToBuffer(changes[i]);
			// One modify runs per document, so each file is recalled and then restored on its own.
			// While the status is 0, restore is refused and the file stays secured.
			a.DocumentJob.batchModify();
			refused(() -> a.DocumentJob.restore(path));
			assertTrue(names[i], cf.isSecureFile(path));
			changes[i].setDocStatus(1);
			a.DocumentJob.insertToBuffer(changes[i]);
			a.DocumentJob.batchModify();
			// With status 1 again, restore turns the file back into the original bytes, which no
			// longer read as secured.
			a.DocumentJob.restore(path);
			assertFalse(names[i], cf.isSecureFile(path));
			assertArrayEquals(names[i], originals[i], Files.readAllBytes(new File(path).toPath()));
		}
	}
}
