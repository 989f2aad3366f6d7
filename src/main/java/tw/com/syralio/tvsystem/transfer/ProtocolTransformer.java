/*
 * Turns an XMLEnvelope into a protocol XML string and parses such a string back into an
 * XMLEnvelope, with Digester handling every PropertyObject payload. The tree is SyraLio, then
 * Envelope holding an EnvelopeHeader (session and time attributes plus header objects) and an
 * EnvelopeBody of Job elements. Each Job holds JobDetail elements with an Action text child
 * followed by payload objects. getProtocolEnvelope(String) stores the input in a field that the
 * private overload then parses, so on one instance they run in that order.
 */
package tw.com.syralio.tvsystem.transfer;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 * 實做XML 轉換成class 以及class轉換成XML的抓取資料類別
 *  
 */
public class ProtocolTransformer {

	public final String ATTRIBUTE_HEADER_USERID = "UserID";

	public final String ATTRIBUTE_HEADER_SESSIONID = "SessionID";

	public final String ATTRIBUTE_HEADER_SERVERTIME = "ServerTime";
	
	public final String ATTRIBUTE_HEADER_CLIENTTIME = "ClientTime";

	public final String ELEMENT_ROOT = "SyraLio";

	public final String ELEMENT_ENVELOPE = "Envelope";

	public final String ELEMENT_ENVELOPE_HEADER = "EnvelopeHeader";

	public final String ELEMENT_ENVELOPE_BODY = "EnvelopeBody";

	public final String ELEMENT_JOB = "Job";

	public final String ATTRIBUTE_JOB_ORIGIN = "Origin";

	public final String ATTRIBUTE_JOB_DESTINATION = "Destination";

	public final String ATTRIBUTE_JOB_TARGET = "Target";

	public final String ATTRIBUTE_JOB_REQUSETID = "RequestID";

	public final String ATTRIBUTE_JOBDETAIL_ID = "JobDetailID";

	public final String ELEMENT_JOBDETAIL = "JobDetail";

	public final String ELEMENT_JOBDETAIL_ACTION = "Action";
	
	/**
	 * This is the same tag as Digester.ELEMENT_PROPERTY_OBJECT, and the parser matches payload
	 * children by it, so the two must stay equal.
	 */
	public final String ELEMENT_PROPERTY_OBJECT = "PropertyObject";

	private InputSource inputSource;

	/**
	 * 傳送Exception XML
	 */
	public String getExceptionXML(Object obj) {
		// Uses a fresh header whose session and time fields are all null.
		return this.getExceptionXML(obj, new XMLEnvelopeHeader());
	}

	/**
	 * 傳送Exception XML
	 */
	public String getExceptionXML(Object obj, XMLEnvelopeHeader header) {
		try {

			XMLEnvelope envelope = new XMLEnvelope();

			XMLJobDetail jobDetail = new XMLJobDetail();
			// The object becomes the sole payload of a single job detail in a single job, with
			// action ServerResponse.
			jobDetail.addObject(obj);
			jobDetail.setAction("ServerResponse");

			XMLJob job = new XMLJob();
			job.addJobDetail(jobDetail);

			XMLEnvelopeBody envelopeBody = new XMLEnvelopeBody();
			envelopeBody.addJob(job);
			envelope.setEnvelopeBody(envelopeBody);

			envelope.setEnvelopeHeader(header);

			return this.getProtocolXML(envelope);

		} catch (Exception ex) {
			// Checked exceptions are rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * class 轉換 XML
	 */
	public String getProtocolXML(XMLEnvelope envelope) throws Exception {
		
		// Digester has no instance fields, so a new one per call costs nothing in shared state.
		Digester digester = new Digester();

		Document doc = new DocumentImpl();
		Element root = doc.createElement(ELEMENT_ROOT);
		doc.appendChild(root);

		Element elementEnvelope = doc.createElement(ELEMENT_ENVELOPE);
		root.appendChild(elementEnvelope);

		Element elementEnvelopeHeader = doc.createElement(ELEMENT_ENVELOPE_HEADER);

		// Header and body must both be set on the envelope, since neither is checked for null
		// here.
		XMLEnvelopeHeader envelopeHeader = envelope.getEnvelopeHeader();

		// Only session id, server time and client time are written; the header's client IP and
		// session do not appear in the XML.
		elementEnvelopeHeader.setAttribute(ATTRIBUTE_HEADER_SESSIONID, envelopeHeader.getSessionId());

		elementEnvelopeHeader.setAttribute(ATTRIBUTE_HEADER_SERVERTIME, envelopeHeader.getServerTime());
		
		elementEnvelopeHeader.setAttribute(ATTRIBUTE_HEADER_CLIENTTIME, envelopeHeader.getClientTime());

		elementEnvelope.appendChild(elementEnvelopeHeader);

		Vector headerPropertyObjects = envelopeHeader.getPropertyObjects();
		for (int i = 0; i < headerPropertyObjects.size(); i++) {
			// Each header object becomes a PropertyObject child of EnvelopeHeader, in vector
			// order.
			elementEnvelopeHeader.appendChild(digester.getObjectElement(doc, headerPropertyObjects.get(i), null));
		}

		Element elementEnvelopeBody = doc.createElement(ELEMENT_ENVELOPE_BODY);

		XMLEnvelopeBody envelopeBody = envelope.getEnvelopeBody();

		Vector jobs = envelopeBody.getJobs();
		for (int i = 0; i < jobs.size(); i++) {
			Object objJob = jobs.get(i);

			// Entries of the raw job vector that are not XMLJob are skipped silently, and
			// non-XMLJobDetail entries are skipped the same way below.
			if (objJob instanceof XMLJob) {
				XMLJob job = (XMLJob) objJob;
				Element elementJob = doc.createElement(ELEMENT_JOB);

				elementJob.setAttribute(ATTRIBUTE_JOB_ORIGIN, job.getOrigin());
				elementJob.setAttribute(ATTRIBUTE_JOB_DESTINATION, job.getDestination());
				elementJob.setAttribute(ATTRIBUTE_JOB_TARGET, job.getTarget());
				elementJob.setAttribute(ATTRIBUTE_JOB_REQUSETID, job.getRequestID());

				Vector jobDetails = job.getJobDetails();
				for (int j = 0; j < jobDetails.size(); j++) {
					Object objJobDetail = jobDetails.get(j);

					if (objJobDetail instanceof XMLJobDetail) {
						XMLJobDetail jobDetail = (XMLJobDetail) objJobDetail;

						Element elementJobDetail = doc.createElement(ELEMENT_JOBDETAIL);
						elementJobDetail.setAttribute(ATTRIBUTE_JOBDETAIL_ID, jobDetail.getJobDetailID());
						// Action is written as a text child ahead of the payload objects. The
						// parser finds it by tag name, not by position.
						Element elementAction = doc.createElement(ELEMENT_JOBDETAIL_ACTION);
						elementAction.appendChild(doc.createTextNode(jobDetail.getAction()));
						elementJobDetail.appendChild(elementAction);

						Vector jobDetailPropertyObjects = jobDetail.getObjects();
						for (int k = 0; k < jobDetailPropertyObjects.size(); k++) {
							elementJobDetail.appendChild(digester.getObjectElement(doc, jobDetailPropertyObjects.get(k), null));
						}

						elementJob.appendChild(elementJobDetail);
					}
				}

				elementEnvelopeBody.appendChild(elementJob);
			}
		}

		elementEnvelope.appendChild(elementEnvelopeBody);

		// The finished tree is serialized as UTF-8 without indentation into an in-memory string.
		OutputFormat format = new OutputFormat(doc, "utf-8", false);
		StringWriter stringOut = new StringWriter();

		XMLSerializer serial = new XMLSerializer(stringOut, format);
		serial.asDOMSerializer();
		serial.serialize(doc);

		return stringOut.toString();
	}

	/**
	 * XML 轉回Envelope
	 */
	public XMLEnvelope getProtocolEnvelope(String XMLStream) throws Exception {
		inputSource = new InputSource(new StringReader(XMLStream));

		return getProtocolEnvelope();
	}

	private XMLEnvelope getProtocolEnvelope() throws Exception {
		DOMParser parser = new DOMParser();

		// Configure the parser.
		try {
			// These features switch off deferred node building, DTD and schema validation and
			// namespace handling, so tags are matched by their plain names.
			parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
			parser.setFeature("http://xml.org/sax/features/validation", false);
			parser.setFeature("http://xml.org/sax/features/namespaces", false);
			parser.setFeature("http://apache.org/xml/features/validation/schema", false);
			parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", false);
			// 不解析外部實體及外部 DTD
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (org.xml.sax.SAXException saxEx) {
			// A feature the parser rejects only prints a stack trace, and parsing goes ahead with
			// whatever settings did apply.
			saxEx.printStackTrace();
		}
		// Parse the XML.
		try {
			parser.parse(inputSource);

		} catch (org.xml.sax.SAXException saxEx) {
			// Malformed XML is printed and then rethrown to the caller.
			saxEx.printStackTrace();
			throw saxEx;
		}

		Document document = parser.getDocument();

		Element root = document.getDocumentElement();

		// getElementsByTagName searches all descendants, so exactly one Envelope must occur
		// anywhere in the document. Otherwise a message-less Exception is thrown, and the same
		// rule holds for EnvelopeHeader and EnvelopeBody below.
		NodeList envelopeList = root.getElementsByTagName(ELEMENT_ENVELOPE);
		if (envelopeList.getLength() != 1)
			throw new Exception();

		Element elementEnvelope = (Element) envelopeList.item(0);
		
		XMLEnvelope envelope = new XMLEnvelope();		

		Digester digester = new Digester();

		// The header is looked up from the root rather than from the Envelope element.
		NodeList envelopeHeaderList = root.getElementsByTagName(ELEMENT_ENVELOPE_HEADER);
		if (envelopeHeaderList.getLength() != 1)
			throw new Exception();

		Element elementEnvelopeHeader = (Element) envelopeHeaderList.item(0);
		XMLEnvelopeHeader envelopeHeader = new XMLEnvelopeHeader();
		// A missing attribute reads as an empty string here, not null.
		envelopeHeader.setSessionId(elementEnvelopeHeader.getAttribute(ATTRIBUTE_HEADER_SESSIONID));
		envelopeHeader.setServerTime(elementEnvelopeHeader.getAttribute(ATTRIBUTE_HEADER_SERVERTIME));		
		envelopeHeader.setClientTime(elementEnvelopeHeader.getAttribute(ATTRIBUTE_HEADER_CLIENTTIME));

		NodeList pos = elementEnvelopeHeader.getChildNodes();

		for (int i = 0; i < pos.getLength(); i++) {
			// Every element child of the header is decoded as a payload object whatever its tag,
			// while text and whitespace nodes are skipped.
			if (pos.item(i).getNodeType() == Node.ELEMENT_NODE) {

				Object obj = digester.getValueObject((Element) pos.item(i));

				envelopeHeader.addPropertyObject(obj);
			}
		}

		envelope.setEnvelopeHeader(envelopeHeader);

		NodeList envelopeBodyList = root.getElementsByTagName(ELEMENT_ENVELOPE_BODY);

		if (envelopeBodyList.getLength() != 1)
			throw new Exception();

		Element elementEnvelopeBody = (Element) envelopeBodyList.item(0);

		XMLEnvelopeBody envelopeBody = new XMLEnvelopeBody();
		NodeList elementjobs = elementEnvelopeBody.getChildNodes();

		for (int i = 0; i < elementjobs.getLength(); i++) {
			if (elementjobs.item(i).getNodeType() == Node.ELEMENT_NODE) {
				Element elementJob = (Element) elementjobs.item(i);

				// Only Job children of the body, and JobDetail children of a job, are read; other
				// elements are ignored.
				if (elementJob.getNodeName().equals(ELEMENT_JOB)) {
					XMLJob job = new XMLJob();
					// Target is set before addJob because XMLEnvelopeBody records a job's target
					// only at the moment it is added.
					job.setDestination(elementJob.getAttribute(ATTRIBUTE_JOB_DESTINATION));
					job.setOrigin(elementJob.getAttribute(ATTRIBUTE_JOB_ORIGIN));
					job.setRequestID(elementJob.getAttribute(ATTRIBUTE_JOB_REQUSETID));
					job.setTarget(elementJob.getAttribute(ATTRIBUTE_JOB_TARGET));

					NodeList elementJobDetails = elementJob.getChildNodes();
					for (int j = 0; j < elementJobDetails.getLength(); j++) {
						if (elementJobDetails.item(j).getNodeType() == Node.ELEMENT_NODE) {
							Element elementJobDetail = (Element) elementJobDetails.item(j);
							if (elementJobDetail.getNodeName().equals(ELEMENT_JOBDETAIL)) {
								XMLJobDetail jobDetail = new XMLJobDetail();
								jobDetail.setJobDetailID(elementJobDetail.getAttribute(ATTRIBUTE_JOBDETAIL_ID));

								NodeList elementPOS = elementJobDetail.getChildNodes();

								for (int k = 0; k < elementPOS.getLength(); k++) {

									if (elementPOS.item(k).getNodeType() == Node.ELEMENT_NODE) {
										Element elementPo = (Element) elementPOS.item(k);

										if (elementPo.getNodeName().equals(ELEMENT_JOBDETAIL_ACTION)) {
											// getTextContent joins all text under Action, and if
											// several Action elements appear the last one wins.
											jobDetail.setAction(elementPo.getTextContent());
										} else if (elementPo.getNodeName().equals(ELEMENT_PROPERTY_OBJECT)) {
											// Payload objects keep their document order. An error
											// that Digester does not catch itself, such as a
											// refused class, ends the whole parse.
											Object obj = digester.getValueObject(elementPo);
											jobDetail.addObject(obj);
										}
									}
								}
								job.addJobDetail(jobDetail);
							}
						}
					}
					envelopeBody.addJob(job);
				}
			}
		}

		envelope.setEnvelopeBody(envelopeBody);		

		return envelope;

	}
}
