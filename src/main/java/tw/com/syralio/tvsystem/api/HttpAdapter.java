package tw.com.syralio.tvsystem.api;

import java.util.Vector;

import tw.com.syralio.net.http.HttpClient2;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.transfer.ProtocolTransformer;
import tw.com.syralio.tvsystem.transfer.XMLEnvelope;
import tw.com.syralio.tvsystem.transfer.XMLJob;
import tw.com.syralio.tvsystem.transfer.XMLJobDetail;
import java.net.URLEncoder;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * Posts XML requests to the trustserver and parses the responses.
 */
public class HttpAdapter {
    /** trustserver URL */
    private String urlString;

    /** charset of HTTPClient */
    private String charset = "UTF-8";
    
    /**
     * The request body is form-encoded as xmlDoc=<URL-encoded XML>, using the charset below.
     */
    private static String xmlParamName = "xmlDoc";

    /** Depth of the current call's reposts on a busy server; at most MAX_RETRIES, RETRY_DELAY ms apart. */
    private int count = 0;
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY = 1000;
    /** Default Constructor */
    HttpAdapter() {
    };

    /**
     * Posts the XML content to the trustserver and returns the response objects.
     * @param xmlcontent
     * @return Vector
     * @throws NVException
    */
    public synchronized Vector multiHttpPost(String xmlcontent) throws NVException {
    	String postString;
    	try {
			// Each failure stage maps to its own code: 313001 encoding, 313002 client creation,
			// 313003 post, 313004 parsing; the cause is not kept.
			postString = xmlParamName + "=" + URLEncoder.encode(xmlcontent,charset);
		} catch (Exception ex) {
			throw new NVException("313001" ,"313001");
		}
    	HttpClient2 client;
    	try {
			client = new HttpClient2(urlString);
		} catch (Exception ex) {
			throw new NVException("313002", "313002");
		}
    	String receiveString;
    	try {
    		receiveString = client.post2(postString);
    	} catch (Exception ex) {
    		throw new NVException("313003", "313003");
    	}
    	
    	try {
            ProtocolTransformer transformer = new ProtocolTransformer();
            XMLEnvelope envelope = transformer.getProtocolEnvelope(receiveString);
            // Only the first job and its first detail are read; any others in the reply are
            // ignored.
            XMLJob job = (XMLJob) envelope.getEnvelopeBody().getJobs().get(0);
            XMLJobDetail jobdetail = (XMLJobDetail) job.getJobDetails().get(0);
            
            // Resend the request when the server responds 499302
            try {
            	TVResponseVO vo = (TVResponseVO) jobdetail.getObjects().get(0);
            	
            	// On 499302 the same XML is posted again by recursion, at most MAX_RETRIES times; the
            	// last busy reply is then returned, and its code tells the caller.
            	if (vo.getMessage().equals("499302") && count < MAX_RETRIES) {
            		Thread.sleep(RETRY_DELAY);
            		count++;
            		System.out.println("Retry:" + count);
            		try {
            			return multiHttpPost(xmlcontent);
            		} finally {
            			count--;
            		}
            	}
            } catch (NVException ex) {
            	throw ex;
            } catch (Exception ex){
            	System.out.println("..");	
            }
            
            return jobdetail.getObjects();
        } catch (Exception ex) {
        	throw new NVException("313004", "313004");
        }
    }

    public TVResponseVO httpPost(String xmlcontent) throws Exception {
        // An empty object list throws ArrayIndexOutOfBoundsException here rather than NVException.
        return (TVResponseVO) (multiHttpPost(xmlcontent).get(0));
    }

    public String getCharset() {
        return (charset);
    }

    public void setCharset(String ch) {
        charset = ch;
    }

    String getUrlString() {
        return (urlString);
    }

    void setUrlString(String url) {
        urlString = url;
    }
}
