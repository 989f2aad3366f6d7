/*
 * Runs LdapUtils against an in-memory UnboundID directory with suffix o=Org, a bind user, and a
 * schema extended with the nodeid attribute and the tvperson and tvorganizationalunit classes.
 * startServer builds the server and the shared params table, and init registers those params again
 * before every test, because refusals removes them. directoryJob builds a small tree of groups and
 * persons, then reads, searches with and without paging, authenticates, renames and deletes.
 * refusals checks which calls must throw LDAPException.
 */
package tw.com.syralio.tvsystem.util.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import javax.naming.ldap.LdapName;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.controls.SimplePagedResultsControl;
import com.unboundid.ldap.sdk.schema.Schema;

import tw.com.syralio.ldap.DN;
import tw.com.syralio.ldap.LDAPException;

public class LdapUtilsTest {
  private static InMemoryDirectoryServer server;
  /**
   * Counted by the interceptor so that directoryJob can tell paging took place.
   */
  private static int pagedRequests;
  /**
   * Default connection settings; variants are made as clones so this table stays unchanged.
   */
  private static Hashtable params = new Hashtable();

  @BeforeClass
  public static void startServer() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=Org");
    // These credentials match the principal and credentials in params.
    config.addAdditionalBindCredentials("cn=Manager", "secret");
    // Port 0 lets the system choose a free port, which is read back for the url.
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
        InetAddress.getLoopbackAddress(), 0, null));
    // nodeid is a case-insensitive string. tvperson requires cn and tvorganizationalunit requires
    // ou, matching the person and group entries created below.
    config.setSchema(Schema.mergeSchemas(Schema.getDefaultStandardSchema(), new Schema(new Entry(
        "dn: cn=schema", "objectClass: top", "objectClass: subschema",
        "attributeTypes: ( 1.3.6.1.4.1.99999.1.1 NAME 'nodeid' EQUALITY caseIgnoreMatch"
        + " SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )",
        "objectClasses: ( 1.3.6.1.4.1.99999.2.1 NAME 'tvperson' SUP top STRUCTURAL MUST cn"
        + " MAY ( nodeid $ displayname $ userPassword ) )",
        "objectClasses: ( 1.3.6.1.4.1.99999.2.2 NAME 'tvorganizationalunit' SUP top STRUCTURAL"
        + " MUST ou MAY ( nodeid $ displayname ) )"))));
    // Counts only searches that carry the paged-results control.
    config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
      public void processSearchRequest(InMemoryInterceptedSearchRequest r) {
        if (r.getRequest().hasControl(SimplePagedResultsControl.PAGED_RESULTS_OID))
          pagedRequests++;
      }
    });
    server = new InMemoryDirectoryServer(config);
    server.add("dn: o=Org", "objectClass: organization", "o: Org");
    server.startListening();
    params.put("context", "com.sun.jndi.ldap.LdapCtxFactory");
    params.put("url", "ldap://localhost:" + server.getListenPort());
    params.put("authentication", "simple");
    params.put("principal", "cn=Manager");
    params.put("credentials", "secret");
    params.put("version", "3");
    params.put("batchsize", "10");
    params.put("maxsize", "0");
    // pagesize 2 makes searches through the default params paged, across several pages.
    params.put("pagesize", "2");
    params.put("baseName", "o=Org");
  }

  @AfterClass
  public static void stopServer() {
    server.shutDown(true);
  }

  @Before
  public void init() throws Exception {
    LdapUtils.init(params);
  }

  /**
   * Attributes for a new entry: the node id as a string and the display name.
   */
  private static Hashtable node(long id, String name) {
    Hashtable h = new Hashtable();
    h.put(LdapUtils.ATTRIB_NODEID, Long.toString(id));
    h.put(LdapUtils.ATTRIB_DISPLAYNAME, name);
    return h;
  }

  /**
   * Each DN is parsed by LdapName, so a malformed one throws, and then lower-cased. A TreeSet
   * makes the comparison ignore order and case.
   */
  private static TreeSet names(Vector dns) throws Exception {
    TreeSet set = new TreeSet();
    for (int i = 0; i < dns.size(); i++)
      set.add(new LdapName(dns.elementAt(i).toString()).toString().toLowerCase());
    return set;
  }

  private static TreeSet set(String... dns) {
    TreeSet set = new TreeSet();
    for (String dn : dns)
      set.add(dn.toLowerCase());
    return set;
  }

  @Test
  public void directoryJob() throws Exception {
    // A clone with pagesize 0, registered as "plain", gives an unpaged connection for comparing
    // results.
    Hashtable plain = (Hashtable) params.clone();
    plain.put("pagesize", "0");
    LdapUtils.setLDAPServerParams("plain", plain);
    LdapUtils lu = new LdapUtils();

    // JNDI would split a String name at '/'
    String sales = lu.addGroup("o=Org", " R/D ", node(10, "R/D"));
    // The group name " R/D " is trimmed, and the '/' stays inside the RDN.
    assertEquals("ou=R/D,o=Org", sales);
    String east = lu.addGroup(sales, "East", node(11, "East"));
    lu.addGroup("ou=West," + sales, node(12, "West"));
    String amy = lu.addPerson(sales, " Amy ", node(20, "Amy"));
    assertEquals("cn=Amy,ou=R/D,o=Org", amy);
    String bob = lu.addPerson(east, "Bob", node(21, "Bob"));
    lu.addPerson("cn=Cy," + sales, node(22, "Cy"));

    // getNodeID gives -1 for a missing entry, and getDN gives null for an unknown node id.
    // getObjectType reports cn for a person, ou for a group, and null for o=Org.
    assertEquals(20, lu.getNodeID(amy));
    assertEquals(-1, lu.getNodeID("cn=Nobody,o=Org"));
    assertEquals(new LdapName(bob), new LdapName(lu.getDN(21).toString()));
    assertNull(lu.getDN(99));
    DN read = lu.read(amy);
    assertArrayEquals(new String[] {"Amy"}, read.getAttribute(LdapUtils.ATTRIB_DISPLAYNAME));
    assertEquals("cn", lu.getObjectType(read));
    assertEquals("ou", lu.getObjectType(lu.read(east)));
    assertNull(lu.getObjectType(lu.read("o=Org")));

    // One argument returns only direct children, without R/D itself or Bob under East. The class
    // filter keeps the persons, and a third argument of 2 also reaches Bob; further down, 0
    // returns just the entry itself.
    assertEquals(set(east, "ou=West," + sales, amy, "cn=Cy," + sales),
                 names(lu.getTreeByNodeID(10)));
    assertEquals(set(amy, "cn=Cy," + sales), names(lu.getTreeByNodeID(10, "tvperson")));
    assertEquals(set(amy, bob, "cn=Cy," + sales), names(lu.getTreeByNodeID(10, "tvperson", 2)));
    assertTrue(lu.getTreeByNodeID(99).isEmpty());

    // paged (pagesize 2, several pages) and unpaged searches give the same entries
    LdapUtils unpaged = new LdapUtils("plain");
    pagedRequests = 0;
    // The spaces around the base are trimmed. Three groups and three persons give 6 entries, which
    // with page size 2 needs at least three paged requests.
    Vector paged = lu.search(" o=Org ", "(nodeid=*)", 2);
    assertTrue(pagedRequests >= 3);
    assertEquals(6, paged.size());
    assertEquals(names(unpaged.search("o=Org", "(nodeid=*)", 2)), names(paged));
    String[] only = {LdapUtils.ATTRIB_NODEID};
    // Asking only for nodeid leaves displayname out of the returned entries.
    Vector some = lu.search(sales, "(objectclass=tvperson)", 2, only);
    assertEquals(names(unpaged.search(sales, "(objectclass=tvperson)", 2, only)), names(some));
    assertEquals(3, some.size());
    assertNull(((DN) some.elementAt(0)).getAttribute(LdapUtils.ATTRIB_DISPLAYNAME));
    assertEquals(1, lu.search(amy, LdapUtils.FILTER_ALL, 0).size());

    // hasLeaf is true when the entry has children, as R/D does and Bob does not.
    assertTrue(lu.hasLeaf(sales));
    assertFalse(lu.hasLeaf(bob));

    Hashtable pw = new Hashtable();
    pw.put("userpassword", new Vector(java.util.List.of("pw1")));
    pw.put("userPassword", new Vector(java.util.List.of("pw1")));
    // Both spellings of the attribute name are given. authenticate then accepts the new password
    // and refuses a wrong or an empty one.
    lu.updateEntry(amy, pw);
    assertTrue(lu.authenticate(amy, "pw1"));
    assertFalse(lu.authenticate(amy, "wrong"));
    assertFalse(lu.authenticate(amy, ""));

    // a renamed group keeps its children, their attributes and its node id
    lu.renameTree(sales, "Sales/Marketing");
    String mkt = "ou=Sales/Marketing,o=Org";
    assertNull(lu.read(sales));
    assertEquals(10, lu.getNodeID(mkt));
    assertArrayEquals(new String[] {"Sales/Marketing"}, lu.read(mkt).getAttribute("ou"));
    assertEquals(set("cn=Bob,ou=East," + mkt), names(lu.getTreeByNodeID(21, "*", 0)));
    assertTrue(lu.authenticate("cn=Amy," + mkt, "pw1"));
    // After the rename R/D still has its four direct children, and Amy's password still works.
    assertEquals(4, lu.getTreeByNodeID(10).size());

    // deleteTree with false removes only the children, leaving the entry and its node id; true
    // also removes the entry. The last search shows no nodeid entries remain for refusals to find.
    lu.deleteEntryByNodeID(22);
    assertNull(lu.getDN(22));
    lu.deleteEntry("ou=West," + mkt);
    assertNull(lu.read("ou=West," + mkt));
    lu.deleteTree(mkt, false);
    assertFalse(lu.hasLeaf(mkt));
    assertEquals(10, lu.getNodeID(mkt));
    lu.deleteTree(mkt, true);
    assertNull(lu.read(mkt));
    assertTrue(lu.search("o=Org", "(nodeid=*)", 2).isEmpty());
    // refusals shows that a removed instance refuses any further reads.
    unpaged.remove();
  }

  @Test
  public void refusals() throws Exception {
    // Each bad row must be refused by both addPerson and addGroup, and the empty search afterwards
    // shows nothing was written.
    LdapUtils lu = new LdapUtils();
    // person DN not cn=, group DN not ou=; then a missing node id; then a missing display name
    String[][] bad = {{"ou=Amy,o=Org", "cn=Sales,o=Org", "20", "X"},
                      {"cn=Amy,o=Org", "ou=Sales,o=Org", null, "X"},
                      {"cn=Amy,o=Org", "ou=Sales,o=Org", "20", null}};
    for (String[] b : bad) {
      Hashtable h = new Hashtable();
      if (b[2] != null) h.put(LdapUtils.ATTRIB_NODEID, b[2]);
      if (b[3] != null) h.put(LdapUtils.ATTRIB_DISPLAYNAME, b[3]);
      refused(() -> lu.addPerson(b[0], h));
      refused(() -> lu.addGroup(b[1], h));
    }
    refused(() -> lu.renameTree("cn=Amy,o=Org", "Amy2"));
    assertTrue(lu.search("o=Org", "(nodeid=*)", 2).isEmpty());

    // An unregistered name is refused. init without baseName succeeds, but building an instance
    // from it is refused, while init without version is refused itself.
    refused(() -> new LdapUtils("never"));
    Hashtable noBase = (Hashtable) params.clone();
    noBase.remove("baseName");
    LdapUtils.init(noBase);
    refused(() -> new LdapUtils());
    Hashtable noVersion = (Hashtable) params.clone();
    noVersion.remove("version");
    refused(() -> LdapUtils.init(noVersion));

    // other is built while the default params are registered. Removing them makes its reads and
    // new instances fail, and a blank name is refused. Once params are registered again, the same
    // instance reads again, returning null for a missing entry.
    LdapUtils.init(params);
    LdapUtils other = new LdapUtils();
    LdapUtils.removeLDAPServerParams(LdapUtils.DEFAULT_LDAP);
    refused(() -> other.read("o=Org"));
    refused(() -> new LdapUtils());
    refused(() -> LdapUtils.removeLDAPServerParams(" "));
    LdapUtils.init(params);
    assertEquals(null, other.read("cn=Nobody,o=Org"));
    other.remove();
    refused(() -> other.read("o=Org"));
    // For cn=Manager, authenticate throws LDAPException rather than returning false.
    refused(() -> lu.authenticate("cn=Manager", "secret"));
  }

  interface Call { void run() throws Exception; }

  /**
   * Only LDAPException counts as refused; any other exception escapes and fails the test.
   */
  private static void refused(Call call) throws Exception {
    try {
      call.run();
      fail("not refused");
    } catch (LDAPException e) {
      // refused
    }
  }
}
