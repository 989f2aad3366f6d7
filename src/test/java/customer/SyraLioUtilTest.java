/*
 * Drives the SyraLioUtil facade against a TrustServerStub HTTP server started once for the whole
 * class, so every test shares its users, groups, policies and documents. Each test logs in through
 * admin() as a fresh session and names what it creates with its own prefix (u2, g3, p6, s9, r9) so
 * tests do not collide whatever order they run in. Failures are checked with refused(), which
 * wants the exact exception class, and files are written to a per-test TemporaryFolder by plain().
 */
package customer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import tw.com.syralio.stub.trustserver.TrustServerStub;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.*;

/** The SyraLioUtil facade (J1–J4, J6, J8) against the TrustServer stand-in. */
public class SyraLioUtilTest {
	/**
	 * Shared by every test; nothing is reset between tests.
	 */
	static HttpServer server;
	/**
	 * SyraLioUtil appends ":9082/tvud/rd" to the host it is given; the stand-in runs on a free port,
	 * so the host ends in '#' and the fixed suffix becomes the URL's fragment, which is not sent.
	 */
	static String host;
	/**
	 * The stub is started with this password, and admin() logs in with it.
	 */
	static final String PASSWORD = "s3cret";
	/**
	 * A new folder for each test, removed after it, so file paths never clash between tests.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; the chosen port is read back on the next line.
		server = TrustServerStub.start(0, PASSWORD);
		host = "localhost:" + server.getAddress().getPort() + "/tvud/rd#";
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/**
	 * Each call opens a new session, so a logout in one test leaves the others logged in.
	 */
	static SyraLioUtil admin() throws Exception {
		SyraLioUtil util = new SyraLioUtil(host);
		assertTrue(util.login("admin", PASSWORD));
		return util;
	}

	/**
	 * Compares getClass() for equality, so a subclass of the expected kind fails; a null message
	 * skips the message check. The AssertionError from fail() is an Error, not an Exception, so
	 * the catch does not swallow it.
	 */
	static void refused(Class<? extends Exception> kind, String message, Callable call) {
		try {
			call.run();
			fail("not refused");
		} catch (Exception ex) {
			assertEquals(kind, ex.getClass());
			if (message != null) {
				assertEquals(message, ex.getMessage());
			}
		}
	}

	/**
	 * Lets the lambdas throw checked exceptions and return nothing.
	 */
	interface Callable {
		void run() throws Exception;
	}

	/**
	 * Returns the VO from addGroup, which carries the server-assigned group id the asserts compare
	 * with.
	 */
	static TVGroupVO group(SyraLioUtil util, String name) throws Exception {
		TVGroupVO g = new TVGroupVO();
		g.setGroupName(name);
		return util.addGroup(g);
	}

	/**
	 * The password "pw-" + name is what j9Refusals uses to log in as the user made here.
	 */
	static TVUserVO user(String name) {
		TVUserVO u = new TVUserVO();
		u.setAccountName(name);
		u.setPassword("pw-" + name);
		return u;
	}

	@Test
	public void j1LoginAndLogout() throws Exception {
		SyraLioUtil util = admin();
		assertEquals("admin", util.getCurrentUser().getAccountName());
		// The same node id 51 is expected as the owner node of the documents created in j8.
		assertEquals(51, util.getCurrentUser().getNodes()[0].getNodeId());
		util.logout();
		// After logout the session is refused with NVException instead of returning a result.
		refused(NVException.class, null, () -> util.getUserByAccountName("admin"));

		SyraLioUtil other = new SyraLioUtil("unused");
		// The four-argument login takes the host itself, so it succeeds although the constructor
		// was given "unused".
		assertTrue(other.login(host, "admin", PASSWORD, "TVDbSam"));
		assertNotNull(other.getUserByAccountName("admin"));
		other.logout();

		// A wrong password throws NVException rather than returning false.
		refused(NVException.class, null, () -> new SyraLioUtil(host).login("admin", "wrong"));
	}

	@Test
	public void j2Users() throws Exception {
		SyraLioUtil util = admin();
		TVGroupVO g = group(util, "u2group");
		TVUserVO ann = util.addUser(user("u2ann"), "u2group");
		assertEquals(g.getGroupId(), ann.getPrimaryGroupNodeId());
		assertEquals(g.getGroupId(), ann.getGroups()[0].getNodeId());
		TVUserVO bob = util.addUser(user("u2bob"));
		// A user added without a group has primary group node id 0.
		assertEquals(0, bob.getPrimaryGroupNodeId());
		// An unknown group name gives null instead of an exception.
		assertNull(util.addUser(user("u2cid"), "no such group"));

		// Looking up "U2ANN" finds "u2ann", so account lookup ignores case.
		assertEquals(ann.getUserId(), util.getUserByAccountName("U2ANN").getUserId());
		assertEquals(bob.getUserId(), util.getUserByAccountNameAndSystemID("u2bob", 1).getUserId());
		// The same account under system id 2 is not found.
		assertNull(util.getUserByAccountNameAndSystemID("u2bob", 2));

		util.deleteUserByAccountName("u2bob");
		assertNull(util.getUserByAccountName("u2bob"));
		// Deleting an account that is already gone throws a plain Exception with this message.
		refused(Exception.class, "No user has been found.", () -> util.deleteUserByAccountName("u2bob"));
	}

	@Test
	public void j3Groups() throws Exception {
		SyraLioUtil util = admin();
		TVGroupVO one = group(util, "g3one");
		group(util, "g3two");
		assertEquals(one.getGroupId(), util.getGroupByName("G3ONE").getGroupId());
		// A group added this way sits directly under /root.
		assertEquals("/root/g3two", util.getGroupByNameAndSystemID("g3two", 1).getPath());
		assertNull(util.getGroupByNameAndSystemID("g3two", 2));

		util.deleteGroupByGroupName("g3one");
		assertNull(util.getGroupByName("g3one"));
		assertNotNull(util.getGroupByName("g3two"));
		refused(Exception.class, "No group has been found.", () -> util.deleteGroupByGroupName("g3one"));
	}

	@Test
	public void j4Roles() throws Exception {
		SyraLioUtil util = admin();
		TVRoleVO role = util.getRoleByName("administrator");
		assertEquals(2, role.getRoleId());
		assertTrue(role.getDocumentDelete() && role.getUserAdd() && role.getAcmLogin());
		assertNull(util.getRoleByName("no such role"));
	}

	@Test
	public void j6Policies() throws Exception {
		SyraLioUtil util = admin();
		group(util, "p6group");
		util.addUser(user("p6user"), "p6group");
		// A null policy starts a new one; each later call adds its element to the policy passed in
		// and returns it.
		TVPolicyVO policy = util.createPolicyForGroup(null, "p6group", 1, 2, 3, 4);
		policy = util.createPolicyForUser(policy, "p6user", 0, 1, 0, 0, true, "2026/12/01", 10);
		// The unknown group adds no element: the created policy still has two elements, one for
		// the group and one for the user.
		policy = util.createPolicyForGroup(policy, "no such group", 1, 1, 1, 1);
		policy = util.setUserForTemplate(policy, "p6user");
		policy = util.setGroupForTemplate(policy, "p6group");
		TVPolicyElementVO offline = policy.getAddPolicyElements()[1];
		// The offline element's end date is the given date moved forward by the last argument, 10
		// days, and the true flag gives an offline-readonly of -1.
		assertEquals("2026/12/11", offline.getEndDate());
		assertEquals(-1, offline.getOfflineReadonly());
		policy.setPolicyName("p6template");
		policy.setPolicyFolderId(100);
		policy.setOwnerNode(util.getUserByAccountName("p6user").getNodes()[0]);
		TVPolicyVO created = util.createPolicy(policy);
		assertEquals(2, created.getPolicyElements().length);
		assertEquals(2, created.getNodes().length);

		// queryTemplate gives the policy id, or 0 when no template has that name.
		assertEquals(created.getPolicyId(), util.queryTemplate("p6template"));
		assertEquals(0, util.queryTemplate("no such template"));
		TVPolicyVO byName = util.getTemplateByName("p6template");
		// The group element was made with (1, 2, 3, 4); the second number, 2, comes back as its
		// print count.
		assertEquals(2, byName.getPolicyElements()[0].getPrintCount());
		assertEquals(2, util.getTemplateByID(created.getPolicyId()).getNodes().length);
		assertNull(util.getTemplateByName("no such template"));
		assertNull(util.getTemplateByID(-5));
		assertEquals(created.getPolicyId(), util.getPolicyByName("p6template").getPolicyId());
		// Lookup is by policy name only; the owner's account name finds nothing.
		assertNull(util.getPolicyByName("p6user")); // its owner's name
		assertEquals("p6template", util.getPolicyByID(created.getPolicyId()).getPolicyName());
		assertNull(util.getPolicyByID(-5));

		// Only the id, description and nodes to delete are set; the asserts below show the other
		// fields, such as the name, keep their stored values.
		TVPolicyVO change = new TVPolicyVO();
		change.setPolicyId(created.getPolicyId());
		change.setDescription("changed");
		change.setDeleteNodes(new TVNodeVO[] {created.getNodes()[0]});
		TVPolicyVO changed = util.modifyPolicy(change);
		assertEquals("changed", changed.getDescription());
		assertEquals(1, changed.getNodes().length);
		assertEquals("p6template", changed.getPolicyName());
	}

	@Test
	public void j8DocumentsOnTheServer() throws Exception {
		SyraLioUtil util = admin();
		// The document name is the last component of the path, and the owner node is the admin's
		// node 51.
		TVDocumentVO doc = util.createSimpleDocument("/data/d8/report.doc", "quarterly", "admin", null);
		assertEquals("report.doc", doc.getDocName());
		assertEquals(51, doc.getOwnerNode().getNodeId());
		String firstKey = doc.getKeyHex();
		// Each createDocumentKey call yields a different key from the one made with the document.
		assertNotEquals(firstKey, util.createDocumentKey(doc).getKeyHex());
		doc.setPolicy(util.createPolicyForUser(null, "admin", 0, 5, 0, 0));
		TVDocumentVO uploaded = util.upload(doc);
		assertEquals(doc.getKeyHex(), uploaded.getKeyHex());
		// A Windows-style path with backslashes is also accepted.
		TVDocumentVO other = util.upload(util.createSimpleDocument("C:\\data\\d8\\memo.doc", "", "admin", null));
		assertNotEquals(uploaded.getDocId(), other.getDocId());

		assertEquals(uploaded.getDocId(), util.getDocumentByName("report.doc").getDocId());
		assertEquals(doc.getKeyHex(), util.retrieveDocument(uploaded).getKeyHex());
		// The print count 5 is the second number given to createPolicyForUser above.
		assertEquals(5, util.resolveDocument(uploaded).getResolvePolicyElement().getPrintCount());
		uploaded.setDescription("yearly");
		assertEquals("yearly", util.modifyDocument(uploaded).getDescription());

		// Recall with 0 gives status 0, after which resolving the document is refused.
		assertEquals(0, util.recallDocument("report.doc", 0).getDocStatus());
		refused(NVException.class, null, () -> util.resolveDocument(uploaded));
		refused(Exception.class, "Document not found.", () -> util.recallDocument("no such.doc", 0));
		refused(Exception.class, "Please input a full path!", () -> util.createSimpleDocument("report.doc", "", "admin", null));
		refused(Exception.class, "nobody were not found in the SyraLio System!",
				() -> util.createSimpleDocument("/data/report.doc", "", "nobody", null));
	}

	/**
	 * Both .pdf and .doc files get this same content, which ends with a non-ASCII character
	 * written as UTF-8, so the byte comparison after restore also checks multibyte data.
	 */
	File plain(String name) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), ("%PDF-1.4 body of " + name + " \u4e2d").getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** J9 through the facade: secure, renew (three forms), recall and restore a PDF and a DOC. */
	@Test
	public void j9SecureRenewRecallRestore() throws Exception {
		SyraLioUtil util = admin();
		TVPolicyVO template = util.createPolicyForUser(null, "admin", 0, 0, 1, 0);
		template.setPolicyName("s9template");
		template.setPolicyFolderId(100);
		int templateId = util.createPolicy(template).getPolicyId();
		for (String name : new String[] {"s9.pdf", "s9.doc"}) {
			String path = plain(name).getPath();
			byte[] original = Files.readAllBytes(new File(path).toPath());
			assertFalse(name, util.isSecureFile(path));
			TVDocumentVO doc = util.createSimpleDocument(path, "first", "admin", null);
			TVPolicyVO policy = util.createPolicyForUser(null, "admin", 0, 0, 1, 0);
			// Document policies here use folder 1, while the templates use folder 100.
			policy.setPolicyFolderId(1);
			doc.setPolicy(policy);
			TVDocumentVO secured = util.uploadAndEncrypt(doc);
			assertTrue(name, util.isSecureFile(path));
			assertEquals(secured.getDocId(), util.getFileInfo(path).getDocId());
			assertEquals("first", util.getDocumentByFile(path).getDescription());

			doc = util.createSimpleDocument(path, "second", "admin", null);
			doc.setPolicy(policy);
			// Renewal registers a new document, so its id differs from the first.
			TVDocumentVO renewed = util.renew(doc);
			assertNotEquals(secured.getDocId(), renewed.getDocId());
			assertEquals("second", util.getDocumentByFile(path).getDescription());
			util.renew(null, path, "third", "admin"); // the root group's default policy: no rights
			assertEquals(0, util.resolveDocument(util.getFileInfo(path)).getResolvePolicyElement().getSaveCount());
			util.renew(null, path, templateId, "fourth", "admin");
			assertEquals("fourth", util.getDocumentByFile(path).getDescription());

			// Status 0 blocks decryption; only after recallFile with 1 does decryptDocument
			// restore the file.
			assertEquals(0, util.recallFile(path, 0).getDocStatus());
			refused(NVException.class, null, () -> util.decryptDocument(path));
			assertEquals(1, util.recallFile(path, 1).getDocStatus());
			util.decryptDocument(path);
			assertFalse(name, util.isSecureFile(path));
			// The restored file must match the original byte for byte.
			assertArrayEquals(name, original, Files.readAllBytes(new File(path).toPath()));
		}
	}

	/** Restore without a save right, and renew or recall of a plain file, are refused. */
	@Test
	public void j9Refusals() throws Exception {
		SyraLioUtil util = admin();
		group(util, "r9group");
		util.addUser(user("r9user"), "r9group");
		// A second session as the ordinary group member, used to test rights the admin session
		// would have.
		SyraLioUtil reader = new SyraLioUtil(host);
		assertTrue(reader.login("r9user", "pw-r9user"));
		for (String name : new String[] {"r9.pdf", "r9.doc"}) {
			String path = plain(name).getPath();
			// Every form of renew, and recallFile, refuse a file that is not yet secured.
			refused(Exception.class, "Can't renew the non-secure file!(" + path + ")",
					() -> util.renew(util.createSimpleDocument(path, "", "admin", null)));
			refused(Exception.class, "Can't renew the non-secure file!(" + path + ")", () -> util.renew(null, path, "", "admin"));
			refused(Exception.class, "Can't renew the non-secure file!(" + path + ")", () -> util.renew(null, path, 1, "", "admin"));
			refused(Exception.class, "Can't recall a plain file: " + path + ")", () -> util.recallFile(path, 0));

			TVDocumentVO doc = util.createSimpleDocument(path, "", "admin", null);
			TVPolicyVO policy = util.createPolicyForGroup(null, "r9group", 0, 2, 0, 0);
			policy.setPolicyFolderId(1);
			doc.setPolicy(policy);
			util.uploadAndEncrypt(doc);
			// The reader gets the print count 2 granted to r9group through membership, but a save
			// count of 0.
			assertEquals(2, reader.resolveDocument(reader.getFileInfo(path)).getResolvePolicyElement().getPrintCount());
			// Without a save right the restore fails and the file stays secured.
			refused(Exception.class, "Restore failed.", () -> reader.decryptDocument(path));
			assertTrue(name, util.isSecureFile(path));
		}
	}
}
