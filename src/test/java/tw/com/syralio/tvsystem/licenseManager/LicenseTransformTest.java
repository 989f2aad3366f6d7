/*
 * Round-trips LicenseXMLParms through LicenseTransform's XML writer and reader. The first test
 * sets every count, two authentication entries and full service and expects each back; unset flags
 * come back false, the unset Notes class name as "" and the action set empty. The second sets only
 * two actions and expects them back case-sensitively, with the reader's defaults for the fields
 * left unset.
 */
package tw.com.syralio.tvsystem.licenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import tw.com.syralio.tvsystem.util.crypto.parameter.LicenseXMLParms;

public class LicenseTransformTest {

  @Test
  public void fullLicenseSurvivesTheXml() throws Exception {
    LicenseXMLParms parms = new LicenseXMLParms();
    parms.setVersion("3.0");
    parms.setDeadline("2027/12/31");
    parms.setAmountTrustServer(2);
    parms.setServerID("TS-1");
    parms.setNumType(2);
    parms.setNumTotal(100);
    parms.setNumOAPI(10);
    parms.setNumPAPI(20);
    parms.setNumMAPI(30);
    parms.setNumWAPI(40);
    parms.setNum3rdClient(5);
    parms.setNumOpac(6);
    parms.setNumProE(7);
    parms.setNumAutoCad(8);
    parms.setAuthLDAP(true);
    parms.setStrAuthLDAP("a.LdapAuth");
    parms.setAuthCustom(true);
    parms.setStrAuthCustom("a.CustomAuth");
    parms.setFullService(true);

    LicenseTransform transform = new LicenseTransform();
    // Written to XML and parsed straight back by the same transform.
    LicenseXMLParms back = transform.getLicenseXMLParms(transform.getLicenseXML(parms));
    assertEquals("3.0", back.getVersion());
    assertEquals("2027/12/31", back.getDeadline());
    assertEquals(2, back.getAmountTrustServer());
    assertEquals("TS-1", back.getServerID());
    assertEquals(2, back.getNumType());
    assertEquals(100, back.getNumTotal());
    // The eight counts are compared as one list, so order matters: OAPI, PAPI, MAPI, WAPI,
    // third-party client, Opac, ProE, AutoCad.
    assertEquals(Arrays.asList(10, 20, 30, 40, 5, 6, 7, 8),
        Arrays.asList(back.getNumOAPI(), back.getNumPAPI(), back.getNumMAPI(), back.getNumWAPI(),
            back.getNum3rdClient(), back.getNumOpac(), back.getNumProE(), back.getNumAutoCad()));
    assertTrue(back.isAuthLDAP() && back.isAuthCustom());
    assertFalse(back.isAuthNotes() || back.isAuthWindchill() || back.isAuthSyraLio());
    assertEquals("a.LdapAuth", back.getStrAuthLDAP());
    assertEquals("a.CustomAuth", back.getStrAuthCustom());
    assertEquals("", back.getStrAuthNotes());
    assertTrue(back.isFullService());
    // Full service is set with no actions, so the action set comes back empty.
    assertTrue(back.getActionSet().isEmpty());
  }

  @Test
  public void partialLicenseKeepsItsActionsAndDefaults() throws Exception {
    LicenseXMLParms parms = new LicenseXMLParms();
    // setAction adds to the set, so two calls give two actions.
    parms.setAction("Print");
    parms.setAction("View");
    LicenseTransform transform = new LicenseTransform();
    String xml = transform.getLicenseXML(parms);
    LicenseXMLParms back = transform.getLicenseXMLParms(xml);
    assertFalse(back.isFullService());
    assertEquals(new HashSet<String>(Arrays.asList("Print", "View")), back.getActionSet());
    assertTrue(back.isAction("View"));
    // Action lookup is case-sensitive: "view" does not match "View".
    assertFalse(back.isAction("view"));
    // An unset count comes back as -9999 and an unset numType as 1.
    assertEquals(-9999, back.getNumOAPI());
    assertEquals(1, back.getNumType());
    // a missing version is written without its attribute and read back as ""
    assertEquals("", back.getVersion());
  }
}
