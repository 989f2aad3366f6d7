/*
 * Holds the header and body of one protocol message. ProtocolTransformer fills both when parsing
 * and reads both without null checks when writing, so both must be set before serializing.
 */
package tw.com.syralio.tvsystem.transfer;

/*
 * 
 * XMLEnvelope 是解析XMLProtocol得來物件
 * <SyraLio><Envelope>
 * <EnvelopeHeader></EnvelopeHeader>
 *   <EnvelopeBody></EnvelopeBody></Envelope></SyraLio>
 */
public class XMLEnvelope {

	private XMLEnvelopeBody envelopeBody;

	private XMLEnvelopeHeader envelopeHeader;

	public XMLEnvelopeBody getEnvelopeBody() {
		return this.envelopeBody;
	}

	public XMLEnvelopeHeader getEnvelopeHeader() {
		return this.envelopeHeader;
	}

	public void setEnvelopeBody(XMLEnvelopeBody envelopeBody) {
		this.envelopeBody = envelopeBody;
	}

	public void setEnvelopeHeader(XMLEnvelopeHeader envelopeHeader) {
		this.envelopeHeader = envelopeHeader;
	}

}
