/*
 * Acts as the single entry point of the client: it holds one instance of every job API and keeps
 * the login state they share. A caller first gives it a connection, either through the constructor
 * or setConnection, and that copies the server URL into every job. Next comes Authentication,
 * which delegates to AuthenticationJob. That job calls back into setLoginStatusVO, so the session
 * id reaches every job's envelope header. DocumentJob later reads the server info stored here to
 * choose its ContentFactory, so the document methods that use it need a prior successful
 * Authentication.
 */
package tw.com.syralio.tvsystem.api;

import tw.com.syralio.tvsystem.vo.TVAuthenticationResponseVO;
import tw.com.syralio.tvsystem.vo.TVAuthenticationVO;
import tw.com.syralio.tvsystem.vo.TVLoginStatusVO;
import tw.com.syralio.tvsystem.vo.TVServerInfoVO;
import tw.com.syralio.tvsystem.vo.TVUserVO;

/**
 * 此類別為 TVSystemAPI 的進入點 <br>
 * Agent 包含了所有 Job 的 API，以及 TVConnection、TVLoginStatusVO、TVServerInfoVO，以方便使用各個 Job 之間的共通物件
 */
public class Agent 
{
	private TVConnection connection = null;
	private TVLoginStatusVO loginStatusVO = null;
	private TVServerInfoVO serverInfoVO = null;
	private TVUserVO loginUserVO = null;

	/**
	 * Each job object owns its own HTTP adapter and envelope, so the URL and session have to be
	 * pushed into each of them one by one. DocumentJob and AuthenticationJob also receive this
	 * agent, so they can read and update its state.
	 */
	public UserJobApi UserJob = new UserJobApi();
	public GroupJobApi GroupJob = new GroupJobApi();
	public RoleJobApi RoleJob = new RoleJobApi();
	public FolderJobApi FolderJob = new FolderJobApi();
	public PolicyJobApi PolicyJob = new PolicyJobApi();
	public NodeJobApi NodeJob = new NodeJobApi();
	public DocumentJobApi DocumentJob = new DocumentJobApi(this);
	public AuthorizationJobApi AuthorizationJob = new AuthorizationJobApi();
	public AuthenticationJobApi AuthenticationJob = new AuthenticationJobApi(this);
	public EventJobApi EventJob = new EventJobApi();
	public ConnectionRecordJobApi RecordJob = new ConnectionRecordJobApi();
	public LoginStatusJobApi LoginStatusJob = new LoginStatusJobApi();
	public ServerInfoJobApi ServerInfoJob = new ServerInfoJobApi();

	/**
	 * 建構子
	 * @param conn 連線物件
	 */
	public Agent(TVConnection conn) 
	{
		// Calling this() first runs the field initializers that create the job objects, so
		// setConnection then has targets to write the URL into.
		this();
		setConnection(conn);
		connection = conn;
	}
	
	/**
	 * 進行身份認證<br>
	 * 同時進行 ServerInfoVO、LoginStatusVO 和登入帳號的設定
	 * @param authenticationVO TVAuthenticationVO
	 * @return TVAuthenticationResponseVO
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */
	public TVAuthenticationResponseVO Authentication(TVAuthenticationVO authenticationVO) throws Exception
 	{
		// The inner call has already passed the login status to every job through setLoginStatusVO
		// and stored the server info. The assignments below record the same values again and also
		// keep the logged-in user, which only this method sets.
		TVAuthenticationResponseVO authResponse = AuthenticationJob.Authentication(authenticationVO);
		serverInfoVO = authResponse.getServerInfo(); 
		loginStatusVO = authResponse.getLoginStatus(); 
		loginUserVO = authResponse.getUser();
		return authResponse;
	}
	
	/**
	 * Every job is left without a server URL, so setConnection must be called before any job sends
	 * a request.
	 */
	public Agent() 
	{
		
	}
	
	/**
	 * 設定連線物件
	 * @param conn
	 */
	public void setConnection(TVConnection conn) 
	{
		connection = conn;
		
		// All thirteen jobs receive the same ServerURL. A job field added above must also be
		// listed here and in setLoginStatusVO, or it will not share the connection or session.
		UserJob.setConnectionUrl(conn.ServerURL);
		GroupJob.setConnectionUrl(conn.ServerURL);
		RoleJob.setConnectionUrl(conn.ServerURL);
		FolderJob.setConnectionUrl(conn.ServerURL);
		PolicyJob.setConnectionUrl(conn.ServerURL);
		NodeJob.setConnectionUrl(conn.ServerURL);
		DocumentJob.setConnectionUrl(conn.ServerURL);
		AuthorizationJob.setConnectionUrl(conn.ServerURL);
		AuthenticationJob.setConnectionUrl(conn.ServerURL);
		EventJob.setConnectionUrl(conn.ServerURL);
		RecordJob.setConnectionUrl(conn.ServerURL);
		LoginStatusJob.setConnectionUrl(conn.ServerURL);
		ServerInfoJob.setConnectionUrl(conn.ServerURL);
	}

	/**
	 * 設定登入狀態物件
	 * @param loginStatusVO TVLoginStatusVO
	 */
	public void setLoginStatusVO(TVLoginStatusVO loginStatusVO) 
	{
		// Each job copies the session id of this object into its own envelope header, so every
		// later request from any job carries this session.
		this.loginStatusVO = loginStatusVO;
		
		UserJob.setLoginStatusVO(loginStatusVO);
		GroupJob.setLoginStatusVO(loginStatusVO);
		RoleJob.setLoginStatusVO(loginStatusVO);
		FolderJob.setLoginStatusVO(loginStatusVO);
		PolicyJob.setLoginStatusVO(loginStatusVO);
		NodeJob.setLoginStatusVO(loginStatusVO);
		DocumentJob.setLoginStatusVO(loginStatusVO);
		AuthorizationJob.setLoginStatusVO(loginStatusVO);
		AuthenticationJob.setLoginStatusVO(loginStatusVO);
		EventJob.setLoginStatusVO(loginStatusVO);
		RecordJob.setLoginStatusVO(loginStatusVO);
		LoginStatusJob.setLoginStatusVO(loginStatusVO);
		ServerInfoJob.setLoginStatusVO(loginStatusVO);
	}
	
	/**
	 * 取得登入狀態物件
	 * @return TVLoginStatusVO
	 */
	public TVLoginStatusVO getLoginStatusVO() 
	{
		return loginStatusVO;
	}
	
	/**
	 * 設定ServerInfoVO物件
	 * @param serverInfoVO TVServerInfoVO
	 */
	public void setServerInfoVO(TVServerInfoVO serverInfoVO) 
	{
		// This is only stored here. DocumentJob reads its TS id to pick a ContentFactory, so it
		// must be set before documents are created, updated or restored.
		this.serverInfoVO = serverInfoVO;
	}
	
	/**
	 * 取得ServerInfoVO物件
	 * @return TVServerInfoVO
	 */
	public TVServerInfoVO getServerInfoVO() 
	{
		return serverInfoVO;
	}

	/**
	 * 取得登入帳號的TVUserVO
	 * @return TVUserVO
	 */
	public TVUserVO getLoginUserVO() 
	{
		return loginUserVO;
	}

	/**
	 * 設定登入帳號的TVUserVO
	 * @param loginUserVO TVUserVO
	 */
	public void setLoginUserVO(TVUserVO loginUserVO) 
	{
		this.loginUserVO = loginUserVO;
	}
	
	/**
	 * 取得連線物件
	 * @return TVConnection
	 */
	public TVConnection getConnection() {
		return connection;
	}
	
	
}
