package tw.com.syralio.tvsystem.vo;

import static org.junit.Assert.*;

import org.junit.Test;

public class AbstractTVVOTest {

	/** J26: printSelf lists the set properties, nested value objects and arrays. */
	@Test
	public void printSelf() {
		TVNodeVO node = new TVNodeVO();
		node.setNodeId(5);
		node.setName("sales");
		TVTransferGroupVO vo = new TVTransferGroupVO();
		vo.setSourceGroup(node);
		vo.setType(1);
		String n = "tw.com.syralio.tvsystem.vo.";
		assertEquals("<" + n + "TVTransferGroupVO>\n   <" + n + "TVNodeVO>\n      <name>sales</name>\n"
				+ "      <nodeId>5</nodeId>\n      <path></path>\n      <type>-9999</type>\n   </" + n + "TVNodeVO>\n"
				+ "   <type>1</type>\n</" + n + "TVTransferGroupVO>\n", vo.printSelf());

		// array properties are listed element by element, each level three spaces deeper
		TVResponseVO response = new TVResponseVO();
		response.setResponseObjects(new AbstractTVVO[] {vo});
		assertTrue(response.printSelf().contains("\n   <" + n + "TVTransferGroupVO>\n      <" + n + "TVNodeVO>\n"
				+ "         <name>sales</name>\n"));

		// elements that are not value objects are printed as plain properties
		TVUserCriteriaVO criteria = new TVUserCriteriaVO();
		criteria.setAccountName(new String[] {"jdoe", "mlin"});
		assertTrue(criteria.printSelf().startsWith("<" + n + "TVUserCriteriaVO>\n   <accountName>jdoe</accountName>\n"
				+ "   <accountName>mlin</accountName>\n   <caseSensitive>"));
	}
}
