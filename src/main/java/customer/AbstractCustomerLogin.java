/*
 * Logs a user into the TV system server and keeps the agent and the server, user and login-status
 * records returned by authentication for subclasses to use. login builds a connection and an
 * agent, authenticates, and stores each part of the reply. logout uses that same agent, so login
 * must be called first.
 */
package customer;

import tw.com.syralio.tvsystem.api.Agent;
import tw.com.syralio.tvsystem.api.TVConnection;
import tw.com.syralio.tvsystem.vo.TVAuthenticationResponseVO;
import tw.com.syralio.tvsystem.vo.TVAuthenticationVO;
import tw.com.syralio.tvsystem.vo.TVLoginStatusVO;
import tw.com.syralio.tvsystem.vo.TVServerInfoVO;
import tw.com.syralio.tvsystem.vo.TVUserVO;

/**
 * 抽象化登入
 */

public abstract class AbstractCustomerLogin {
	
	protected Agent _agent = null;
	protected TVServerInfoVO _serverInfoVO = null;
	protected TVUserVO _userVO = null;
	protected TVLoginStatusVO _statusVO = null;
	
	public AbstractCustomerLogin() {
		
	}
	
	/**
	 * base login
	 * @param serverURL
	 * @param authenticationVO
	 * @return
	 */
	public boolean login(String serverURL, TVAuthenticationVO authenticationVO) throws Exception
	{
		TVConnection tvConnection = new TVConnection();
		tvConnection.ServerURL = serverURL;
		// Each call to login replaces any earlier agent with a new one.
		_agent = new Agent();
		_agent.setConnection(tvConnection);

		//執行登入
		TVAuthenticationResponseVO authenticationResponseVO = 
			_agent.AuthenticationJob.Authentication(authenticationVO);

		// A missing reply or any missing part of it throws an exception, so login never returns
		// false.
		if(authenticationResponseVO == null) {
			throw new Exception("Authentication failed!" + "TVAuthenticationResponseVO is null");
		}
		
		_serverInfoVO = authenticationResponseVO.getServerInfo();
		if(_serverInfoVO == null) {
			throw new Exception("ServerInfoVO is null!");
		}
		_userVO = authenticationResponseVO.getUser();
		if(_userVO == null) {
			throw new Exception("UserVO is null!");
		}
		_statusVO = authenticationResponseVO.getLoginStatus();
		if(_statusVO == null) {
			throw new Exception("LoginStatusVO is null!");
		}
		
		// This is reached only when all three parts of the reply are present.
		_agent.setLoginStatusVO(_statusVO);

		return true;
	}

	/**
	 * 登出
	 */
	public void logout() throws Exception {
		_agent.LoginStatusJob.logout();
	}
	
}
