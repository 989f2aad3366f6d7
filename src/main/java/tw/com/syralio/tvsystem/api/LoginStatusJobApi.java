/*
 * Sends session jobs to the session service: list every session, force-log-out selected sessions,
 * and log out the current one. The first two throw an NVException when the status code is not "0".
 * logout does not check the status code.
 */
package tw.com.syralio.tvsystem.api;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVLoginStatusVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * Session query, including forcelogout a user.
 */
public class LoginStatusJobApi extends AbstractSingleJobApi {
	LoginStatusJobApi() {
		super("tw.com.syralio.tvsystem.trustserver.service.TVSessionService");
	}

	/**
	 * forceLogout a specified(selected) user
	 * 
	 * @param loginStatusArray
	 */
	public void forceLogout(TVLoginStatusVO[] loginStatusArray) throws Exception {
		// The whole array goes into one batch job. There is no buffer here.
		setBatchJobDetials("KickOutUser", loginStatusArray);
		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

		if (responsevo.getStatusCode().equals("0")) {
			return;
		} else
			throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
	}

	/**
	 * getAllSessions
	 * 
	 * @return loginStatus
	 */
	public TVLoginStatus query() throws Exception {

		// A new, empty TVLoginStatusVO is the job's value object, with no filter fields set.
		setJobDetial("GetAllSessions", new TVLoginStatusVO());
		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

		if (responsevo.getStatusCode().equals("0")) {
			TVLoginStatus loginStatus = new TVLoginStatus();

			// A null object array gives an empty TVLoginStatus. Each element is cast to
			// TVLoginStatusVO.
			if (responsevo.getResponseObjects() != null) {
				for (int i = 0; i < responsevo.getResponseObjects().length; i++)
					loginStatus.add((TVLoginStatusVO) (responsevo.getResponseObjects())[i]);
			}
			return loginStatus;
		} else
			throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
	}
	
	/**
	 * logout the current session
	 */
	public void logout() throws Exception{
		setJobDetial("Logout", new TVLoginStatusVO());
		// The response is ignored, so a non-zero status does not throw. Only exceptions thrown by
		// httpPost itself reach the caller.
		adapter.httpPost(getEnvelopeXML());
	}
}
