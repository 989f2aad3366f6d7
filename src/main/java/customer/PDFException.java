/*
 * An exception that carries an error code plus a header and a body message, passed unchanged to
 * PapiException.
 */
package customer;

import tw.com.syralio.tvsystem.api.content.PapiException;

/**
 * Handle Exception Class
 */

public class PDFException extends PapiException
{

	public PDFException(String errorcode, String errormessageHeader,
			String errormessageBody) {
		super(errorcode, errormessageHeader, errormessageBody);
	}

}
