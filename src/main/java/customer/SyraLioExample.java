package customer;

import java.io.File;

import tw.com.syralio.tvsystem.vo.TVDocumentVO;
import tw.com.syralio.tvsystem.vo.TVGroupVO;
import tw.com.syralio.tvsystem.vo.TVPolicyElementVO;
import tw.com.syralio.tvsystem.vo.TVPolicyVO;
import tw.com.syralio.tvsystem.vo.TVUserVO;

/**
 * Example: the administrator adds a group and a user in it, makes a policy for the group and
 * secures a PDF with it; the user of the group restores the PDF.
 * 
 * Usage: SyraLioExample host adminPassword pdfFile (the TrustServer listens on host:9082)
 */
public class SyraLioExample {

	static final String GROUP_NAME = "example group";
	static final String USER_NAME = "example";
	static final String USER_PASSWORD = "example";

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.out.println("Usage: SyraLioExample host adminPassword pdfFile");
			return;
		}
		String host = args[0];
		String fileName = new File(args[2]).getAbsolutePath();

		// login
		SyraLioUtil admin = new SyraLioUtil(host);
		admin.login("admin", args[1]);
		System.out.println("Logged in to " + host + " as " + admin.getCurrentUser().getAccountName());

		// a group and a user in it (kept when they exist already)
		TVGroupVO group = admin.getGroupByName(GROUP_NAME);
		if (group == null) {
			group = new TVGroupVO();
			group.setGroupName(GROUP_NAME);
			group = admin.addGroup(group);
		}
		System.out.println("Group " + group.getPath() + " (id " + group.getGroupId() + ")");
		TVUserVO user = admin.getUserByAccountName(USER_NAME);
		if (user == null) {
			user = new TVUserVO();
			user.setAccountName(USER_NAME);
			user.setPassword(USER_PASSWORD);
			user = admin.addUser(user, GROUP_NAME);
		}
		System.out.println("User " + user.getAccountName() + " (id " + user.getUserId() + ") in " + GROUP_NAME);

		// a policy for the group: print twice, save once
		TVPolicyVO policy = admin.createPolicyForGroup(null, GROUP_NAME, 0, 2, 1, 0);
		policy.setPolicyFolderId(1);
		System.out.println("Policy for " + GROUP_NAME + ": print 2, save 1");

		// secure the PDF
		TVDocumentVO doc = admin.createSimpleDocument(fileName, "SyraLio example", "admin", null);
		doc.setPolicy(policy);
		System.out.println(fileName + " secured before: " + admin.isSecureFile(fileName));
		doc = admin.uploadAndEncrypt(doc);
		System.out.println("Secured " + doc.getDocName() + " as document " + doc.getDocId());

		// show it is secured
		TVDocumentVO header = admin.getFileInfo(fileName);
		System.out.println(fileName + " secured now: " + admin.isSecureFile(fileName) + ", document "
				+ header.getDocId() + " owned by " + header.getOwnerNode().getName());
		admin.logout();
		System.out.println("Logged out admin");

		// the user of the group restores it
		SyraLioUtil member = new SyraLioUtil(host);
		member.login(USER_NAME, USER_PASSWORD);
		System.out.println("Logged in as " + member.getCurrentUser().getAccountName());
		TVPolicyElementVO rights = member.resolveDocument(member.getFileInfo(fileName)).getResolvePolicyElement();
		System.out.println("Rights of " + USER_NAME + ": print " + rights.getPrintCount() + ", save " + rights.getSaveCount());
		member.decryptDocument(fileName);
		System.out.println("Restored " + fileName + ", secured now: " + member.isSecureFile(fileName));
		member.logout();
		System.out.println("Logged out " + USER_NAME);
	}
}
