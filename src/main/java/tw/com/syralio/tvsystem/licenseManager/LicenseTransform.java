/*
 * Converts license parameters to an XML string and back again. getLicenseXML builds a DOM tree
 * through setValue. setValue writes one element per value, with the value held in an attribute;
 * the tree is then serialized with the Xerces XMLSerializer. getLicenseXMLParms parses with the
 * Xerces DOMParser and reads each value back through getValue. getValue takes the first element
 * with a given tag name anywhere under the root. The static createServiceAutParmsByElement decodes
 * the actions element. The class keeps no fields, so one instance can serve any number of calls.
 */
package tw.com.syralio.tvsystem.licenseManager;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import tw.com.syralio.tvsystem.util.crypto.parameter.LicenseXMLParms;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

public class LicenseTransform {
	/**
	 * Produces the nested layout license > version, deadline, amountTrustServer, serverID, number
	 * (numType, total, api with its eight counts), sam (five auth elements), actions. Elements
	 * appear in the order the setValue calls append them.
	 */
	public String getLicenseXML(LicenseXMLParms parms) throws Exception {
		Document doc = new DocumentImpl();

		Element root = doc.createElement("license");
		doc.appendChild(root);

		// When a value is null, setValue omits the attribute, so a null version gives a bare
		// version element. On reading, getAttribute returns "" for that missing attribute, so the
		// version comes back as "" rather than null.
		setValue(doc, root, "version", "name", parms.getVersion());
		
		setValue(doc, root, "deadline", "date", parms.getDeadline());
		
		setValue(doc, root, "amountTrustServer", "amount", String.valueOf(parms.getAmountTrustServer()));

		setValue(doc, root, "serverID" , "value", String.valueOf(parms.getServerID()));
		
		// A null attribute name produces an empty container element. The returned element becomes
		// the parent for the numType, total and api calls that follow.
		Element elementNumber = setValue(doc, root, "number", null, null);

		setValue(doc, elementNumber, "numType", "type", String.valueOf(parms.getNumType()));
		
		setValue(doc, elementNumber, "total", "number", String.valueOf(parms.getNumTotal()));

		Element elementAPI = setValue(doc, elementNumber, "api", null, null);

		setValue(doc, elementAPI, "oapi", "number", String.valueOf(parms.getNumOAPI()));
		setValue(doc, elementAPI, "papi", "number", String.valueOf(parms.getNumPAPI()));
		setValue(doc, elementAPI, "mapi", "number", String.valueOf(parms.getNumMAPI()));
		setValue(doc, elementAPI, "wapi", "number", String.valueOf(parms.getNumWAPI()));
		setValue(doc, elementAPI, "thirdClient", "number", String.valueOf(parms.getNum3rdClient()));
		setValue(doc, elementAPI, "opac", "number", String.valueOf(parms.getNumOpac()));
		setValue(doc, elementAPI, "proe", "number", String.valueOf(parms.getNumProE()));
		setValue(doc, elementAPI, "autocad", "number", String.valueOf(parms.getNumAutoCad()));
		Element elementSAM = setValue(doc, root, "sam", null, null);

		// The flag attribute is written for every auth element, even when classname is null and
		// omitted. The reader needs all five flags.
		Element elementAuthLDAP = setValue(doc, elementSAM, "authLDAP", "classname", parms.getStrAuthLDAP());				
		elementAuthLDAP.setAttribute("flag", parms.isAuthLDAP() ? "true": "false");

		Element elementAuthNotes = setValue(doc, elementSAM, "authNotes", "classname", parms.getStrAuthNotes());				
		elementAuthNotes.setAttribute("flag", parms.isAuthNotes() ? "true": "false");
		
		Element elementAuthWindchill = setValue(doc, elementSAM, "authWindchill", "classname", parms.getStrAuthWindchill());				
		elementAuthWindchill.setAttribute("flag", parms.isAuthWindchill() ? "true": "false");
		
		Element elementAuthSyraLio = setValue(doc, elementSAM, "authSyraLio", "classname", parms.getStrAuthSyraLio());				
		elementAuthSyraLio.setAttribute("flag", parms.isAuthSyraLio() ? "true": "false");
		
		Element elementAuthCustom = setValue(doc, elementSAM, "authCustom", "classname", parms.getStrAuthCustom());				
		elementAuthCustom.setAttribute("flag", parms.isAuthCustom() ? "true": "false");

        // With full service, only full="true" is written and the action set is dropped. A non-full
        // set {"a","b"} gives two action children named "a" and "b", in the set's iteration order.
        if (parms.isFullService()) {
        	setValue(doc, root, "actions", "full", "true");
        } else {
        	Element elementActions = setValue(doc, root, "actions", "full", "false");

            Iterator actionIt = parms.getActionSet().iterator();
            while (actionIt.hasNext()) {
            	setValue(doc, elementActions, "action", "name", actionIt.next().toString());
            }
        }

		OutputFormat format = new OutputFormat(doc);
		StringWriter strOut = new StringWriter();

        XMLSerializer serial = new XMLSerializer(strOut, format);
        serial.asDOMSerializer();
		// The tree must be complete before this call, because the serializer writes the document
		// into strOut as it stands at that moment.
		serial.serialize(doc);

		return strOut.toString();
	}

	/**
	 * Starts from a fresh LicenseXMLParms, so any value whose element is absent keeps that class's
	 * default. Integer.parseInt throws NumberFormatException for text that is not a number, and
	 * that exception reaches the caller. For example, an oapi element with no number attribute
	 * gives "", and parsing "" throws.
	 */
	public LicenseXMLParms getLicenseXMLParms(String xmlString) throws Exception {
		LicenseXMLParms parms = new LicenseXMLParms();

	    InputSource input = new InputSource(new StringReader(xmlString));
		DOMParser parser = new DOMParser();
		// Reject DOCTYPE declarations so no external entities get resolved
		parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    // Malformed XML, or any DOCTYPE, makes parse throw. That exception also propagates out of
	    // this method.
	    parser.parse(input);
	    Document doc = parser.getDocument();
	    Element root = doc.getDocumentElement();

	    // getValue searches the whole tree for the first element with this name. Each tag name
	    // read here must therefore occur only once in the document, or only its first occurrence
	    // counts.
	    String version = getValue(root, "version", "name");
	    if (version != null) {
	    	parms.setVersion(version);
	    } 
	    // Each log line at level 4 shows the value actually held, which is the default when the
	    // element was absent.
	    DefaultLogger.out.loglnWithTime("version = " + parms.getVersion(), 4);
	    String date = getValue(root, "deadline", "date");
	    if (date != null) {
	    	parms.setDeadline(date);
	    }
	    DefaultLogger.out.loglnWithTime("date = " + parms.getDeadline(), 4);
	    
	    String amount = getValue(root, "amountTrustServer", "amount");
	    if (amount != null) {
	    	parms.setAmountTrustServer( Integer.parseInt(amount));
	    }
	    DefaultLogger.out.loglnWithTime("amount = " + parms.getAmountTrustServer(), 4);
	    String serverID = getValue(root, "serverID", "value");
	    if (serverID != null) {
	    	parms.setServerID(serverID );
	    }
	    DefaultLogger.out.loglnWithTime("serverID = " + parms.getServerID(), 4);
	    
	    String type = getValue(root, "numType", "type");
	    if (type != null) {
	    	parms.setNumType(Integer.parseInt(type));
	    }
	    DefaultLogger.out.loglnWithTime("type = " + parms.getNumType(), 4);
	    
	    String numTotal = getValue(root, "total", "number");
	    if (numTotal != null) {
	    	parms.setNumTotal(Integer.parseInt(numTotal));
	    }
	    DefaultLogger.out.loglnWithTime("numTotal = " + parms.getNumTotal(), 4);
	    String numOAPI = getValue(root, "oapi", "number");
	    if (numOAPI != null) {
	    	parms.setNumOAPI(Integer.parseInt(numOAPI));
	    }
	    DefaultLogger.out.loglnWithTime("numOAPI = " + parms.getNumOAPI(), 4);
	    String numPAPI = getValue(root, "papi", "number");
	    if (numPAPI != null) {
	    	parms.setNumPAPI(Integer.parseInt(numPAPI));
	    }
	    DefaultLogger.out.loglnWithTime("numPAPI = " + parms.getNumPAPI(), 4);
	    String numMAPI = getValue(root, "mapi", "number");
	    if (numMAPI != null) {
	    	parms.setNumMAPI(Integer.parseInt(numMAPI));
	    }
	    DefaultLogger.out.loglnWithTime("numMAPI = " + parms.getNumMAPI(), 4);
	    String numWAPI = getValue(root, "wapi", "number");
	    if (numWAPI != null) {
	    	parms.setNumWAPI(Integer.parseInt(numWAPI));
	    }
	    DefaultLogger.out.loglnWithTime("numWAPI = " + parms.getNumWAPI(), 4);
	    String num3rdClient = getValue(root, "thirdClient", "number");
	    if (num3rdClient != null) {
	    	parms.setNum3rdClient(Integer.parseInt(num3rdClient));
	    }
	    DefaultLogger.out.loglnWithTime("num3rdClient = " + parms.getNum3rdClient(), 4);
	    String numOpac = getValue(root, "opac", "number");
	    if (numOpac != null) {
	    	parms.setNumOpac(Integer.parseInt(numOpac));
	    }
	    DefaultLogger.out.loglnWithTime("numOpac = " + parms.getNumOpac(), 4);
	    String numProE = getValue(root, "proe", "number");
	    if (numProE != null) {
	    	parms.setNumProE(Integer.parseInt(numProE));
	    }
	    DefaultLogger.out.loglnWithTime("numProE = " + parms.getNumProE(), 4);
	    String numAutoCad = getValue(root, "autocad", "number");
	    if (numAutoCad != null) {
	    	parms.setNumAutoCad(Integer.parseInt(numAutoCad));
	    }
	    DefaultLogger.out.loglnWithTime("numAutoCad = " + parms.getNumAutoCad(), 4);
	    
	    // Unlike the counts, these flags have no null check. If an authLDAP, authNotes,
	    // authWindchill, authSyraLio or authCustom element is missing, getValue returns null and
	    // equals throws NullPointerException, so all five are required. Only the exact lowercase
	    // "true" sets a flag.
	    boolean flagAuthLDAP = getValue(root, "authLDAP", "flag").equals("true");
	    // A class name that was null on writing comes back as "", because its element exists but
	    // has no classname attribute.
	    String classAuthLDAP = getValue(root, "authLDAP", "classname");				
	    parms.setAuthLDAP(flagAuthLDAP);
	    parms.setStrAuthLDAP(classAuthLDAP);
	    DefaultLogger.out.loglnWithTime("flagAuthLDAP = " + parms.isAuthLDAP(), 4);
	    DefaultLogger.out.loglnWithTime("classAuthLDAP = " + parms.getStrAuthLDAP(), 4);

	    boolean flagAuthNotes = getValue(root, "authNotes", "flag").equals("true");
	    String classAuthNotes = getValue(root, "authNotes", "classname");				
	    parms.setAuthNotes(flagAuthNotes);
	    parms.setStrAuthNotes(classAuthNotes);
	    DefaultLogger.out.loglnWithTime("flagAuthNotes = " + parms.isAuthNotes(), 4);
	    DefaultLogger.out.loglnWithTime("classAuthNotes = " + parms.getStrAuthNotes(), 4);

	    boolean flagAuthWindchill = getValue(root, "authWindchill", "flag").equals("true");
	    String classAuthWindchill = getValue(root, "authWindchill", "classname");				
	    parms.setAuthWindchill(flagAuthWindchill);
	    parms.setStrAuthWindchill(classAuthWindchill);
	    DefaultLogger.out.loglnWithTime("flagAuthWindchill = " + parms.isAuthWindchill(), 4);
	    DefaultLogger.out.loglnWithTime("classAuthWindchill = " + parms.getStrAuthWindchill(), 4);
	    
	    boolean flagAuthSyraLio = getValue(root, "authSyraLio", "flag").equals("true");
	    String classAuthSyraLio = getValue(root, "authSyraLio", "classname");				
	    parms.setAuthSyraLio(flagAuthSyraLio);
	    parms.setStrAuthSyraLio(classAuthSyraLio);
	    DefaultLogger.out.loglnWithTime("flagAuthSyraLio = " + parms.isAuthSyraLio(), 4);
	    DefaultLogger.out.loglnWithTime("classAuthSyraLio = " + parms.getStrAuthSyraLio(), 4);	    
	    
	    boolean flagAuthCustom = getValue(root, "authCustom", "flag").equals("true");
	    String classAuthCustom = getValue(root, "authCustom", "classname");				
	    parms.setAuthCustom(flagAuthCustom);
	    parms.setStrAuthCustom(classAuthCustom);
	    DefaultLogger.out.loglnWithTime("flagAuthCustom = " + parms.isAuthCustom(), 4);
	    DefaultLogger.out.loglnWithTime("classAuthCustom = " + parms.getStrAuthCustom(), 4);
	    
        //Get Services List
       NodeList rootList = root.getElementsByTagName("actions");
       // Only the first actions element is used. If there is none, fullService and the action set
       // keep the defaults from LicenseXMLParms.
       if( rootList!=null && rootList.getLength() != 0 ){
           Element element = (Element) rootList.item(0);
           // The helper builds a separate LicenseXMLParms, and only its fullService flag and
           // action set are copied across.
           LicenseXMLParms ServiceAutParms = createServiceAutParmsByElement(element);
			parms.setFullService(ServiceAutParms.isFullService());
			parms.setActionSet(ServiceAutParms.getActionSet());
       }
	    DefaultLogger.out.loglnWithTime("FullService = " + parms.isFullService(), 4);
	    Iterator actionIt = parms.getActionSet().iterator();
        while (actionIt.hasNext()) {
    	    DefaultLogger.out.loglnWithTime("Action = " + actionIt.next(), 4);
        }
	    return parms;
	}

	/**
	 * The full attribute is compared without regard to case, so "TRUE" counts as full; the auth
	 * flags, by contrast, require the exact string "true". A missing full attribute reads as "",
	 * which means not full, so the action children are then collected.
	 */
	public static LicenseXMLParms createServiceAutParmsByElement(Element element) {
		LicenseXMLParms param = new LicenseXMLParms();
		
		// full attribute
		if (element.getAttribute("full").equalsIgnoreCase("true")){
			param.setFullService(true);
		} else {
			param.setFullService(false);
			
			// <action>
		    NodeList list = element.getElementsByTagName("action");
		    // getElementsByTagName returns matching descendants at any depth, in document order.
		    // Each name is passed to setAction, and an action without a name attribute passes "".
		    for (int i = 0; i < list.getLength(); i++) {
		        Node node = list.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if (node.getNodeName().equals("action")) {
						// set name attribute value
						param.setAction(((Element) node).getAttribute("name"));
					}
				}
			}
		}
		return param;
	}
	
	/**
	 * The attribute is set only when both attrName and value are non-null. The new element is
	 * returned so callers can nest children under it or add further attributes.
	 */
	private Element setValue(Document doc, Element parent, String elementName, String attrName, String value) {
		Element element = doc.createElement(elementName);

		if (attrName != null && value != null)
			element.setAttribute(attrName, value);
		
		parent.appendChild(element);
		
		return element;
	}
	
	/**
	 * Returns the named attribute of the first element, in document order, named tagName under
	 * root. If the element exists but lacks the attribute, the result is "". If no element
	 * matches, item(0) is null and the cast dereference throws. That exception, like any other in
	 * this block, is turned into a null result. For example, on an oapi element with number="5",
	 * the call with "oapi" and "number" returns "5".
	 */
	private String getValue(Element root, String tagName, String attrName) {
		try{
			NodeList rootList = root.getElementsByTagName(tagName);
			Element element = (Element) rootList.item(0);
			String value = element.getAttribute(attrName);
			return value;
		}catch(Exception ex){
			return null;
		}
	}
}
