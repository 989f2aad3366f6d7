/*
 * Sends login and logout requests to the authentication service. On a successful login it writes
 * the returned login status and server info back into the owning Agent, which gives every other
 * job the new session.
 */
package tw.com.syralio.tvsystem.api;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVAuthenticationResponseVO;
import tw.com.syralio.tvsystem.vo.TVAuthenticationVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * 身分認證相關的API
 */
public class AuthenticationJobApi extends AbstractSingleJobApi {

	/**
	 * This is set only by the constructor that takes an Agent. Authentication writes its result
	 * through it, so the no-argument constructor leaves it unusable for login.
	 */
	Agent agent;
	AuthenticationJobApi() {
		super("tw.com.syralio.tvsystem.trustserver.service.TVAuthenticationService");
	}

	AuthenticationJobApi(Agent agent) {
		super("tw.com.syralio.tvsystem.trustserver.service.TVAuthenticationService");
		this.agent = agent;
	}
	
	/**
	 * 進行身份認證<br>
	 * @param AuthenticationVO TVAuthenticationVO
	 * @return TVAuthenticationResponseVO
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */
	public TVAuthenticationResponseVO Authentication(TVAuthenticationVO AuthenticationVO) throws Exception {
		
		setJobDetial("Authenticate",
				AuthenticationVO);
		
		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		// Status "0" marks success, and the first response object is taken as the authentication
		// result. Any other code becomes an NVException carrying the server's code and message.
		if (responsevo.getStatusCode().equals(
				"0")) {
			TVAuthenticationResponseVO tvarvo = (TVAuthenticationResponseVO) responsevo
					.getResponseObjects()[0];
			agent.setLoginStatusVO(tvarvo.getLoginStatus());
			agent.setServerInfoVO(tvarvo.getServerInfo());
			return (TVAuthenticationResponseVO) responsevo.getResponseObjects()[0];
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}
	
	/**
	 * 登出TrustServer
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */	
	public void Logout() throws Exception {

		// An empty authentication VO is sent only because the job detail needs an object. The
		// session to end is identified by the session id already in the envelope header.
		setJobDetial("Logout",
				new TVAuthenticationVO());
		
		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			return;
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}		
	}
}
