/*
 * Carries server and client settings: an id, versions, a download URL, boolean switches that all
 * start false, an action list, watermark settings and two lists of TVScreenCaptureVO window
 * descriptions. The constructor fills both two-slot lists with fixed entries, and the setters can
 * replace either list as a whole. Accessors hand out and store references directly.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.util.IOUtility;

public class TVServerInfoVO extends AbstractTVVO {

	/**
	 * Field initializers run before this body, so blackList and whiteList already hold two-element
	 * arrays and indices 0 and 1 are valid here. Each slot gets its own TVScreenCaptureVO with
	 * fixed exe, class and caption text: blackList takes the first two and whiteList the next two.
	 */
	public TVServerInfoVO() {
		TVScreenCaptureVO scVO = new TVScreenCaptureVO();
		scVO.setExeName("BigBird.exe");
		scVO.setWinClass("ShitBird.class");
		scVO.setWinCaption("BirdBird");
		blackList[0] = scVO;

		TVScreenCaptureVO scVO1 = new TVScreenCaptureVO();
		scVO1.setExeName("BigBird-1.exe");
		scVO1.setWinClass("ShitBird-1.class");
		scVO1.setWinCaption("BirdBird-1");
		blackList[1] = scVO1;

		TVScreenCaptureVO scVO2 = new TVScreenCaptureVO();
		scVO2.setExeName("BigBird-2.exe");
		scVO2.setWinClass("ShitBird-2.class");
		scVO2.setWinCaption("BirdBird-2");
		whiteList[0] = scVO2;

		TVScreenCaptureVO scVO3 = new TVScreenCaptureVO();
		scVO3.setExeName("BigBird-3.exe");
		scVO3.setWinClass("ShitBird-3.class");
		scVO3.setWinCaption("BirdBird-3");
		whiteList[1] = scVO3;

	}

	public boolean isAllowDocDelete() {
		return allowDocDelete;
	}

	public boolean isAllowSameFilePath() {
		return allowSameFilePath;
	}

	public boolean isAuthorFollowPolicy() {
		return authorFollowPolicy;
	}

	public int getClientType() {
		return clientType;
	}

	public String getClientVer() {
		return clientVer;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getServerVer() {
		return serverVer;
	}

	public boolean isShowAllAccInfo() {
		return showAllAccInfo;
	}

	public String getTsId() {
		return tsId;
	}

	public boolean isAllowClientCreatePolicy() {
		return allowClientCreatePolicy;
	}

	public void setAllowDocDelete(boolean allowDocDelete) {
		this.allowDocDelete = allowDocDelete;
	}

	public void setAllowSameFilePath(boolean allowSameFilePath) {
		this.allowSameFilePath = allowSameFilePath;
	}

	public void setAuthorFollowPolicy(boolean authorFollowPolicy) {
		this.authorFollowPolicy = authorFollowPolicy;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setServerVer(String serverVer) {
		this.serverVer = serverVer;
	}

	public void setShowAllAccInfo(boolean showAllAccInfo) {
		this.showAllAccInfo = showAllAccInfo;
	}

	public void setTsId(String tsId) {
		this.tsId = tsId;
	}

	public void setAllowClientCreatePolicy(boolean allowClientCreatePolicy) {
		this.allowClientCreatePolicy = allowClientCreatePolicy;
	}

	public String[] getActions() {
		return actions;
	}

	/**
	 * Because the getter is named isIsFullActions, JavaBeans introspection sees a property
	 * isFullActions rather than fullActions, and renaming either accessor changes the property
	 * name it reports.
	 */
	public boolean isIsFullActions() {
		return isFullActions;
	}

	public void setActions(String[] actions) {
		this.actions = actions;
	}

	public void setIsFullActions(boolean isFullActions) {
		this.isFullActions = isFullActions;
	}

	public boolean isShowPrimaryUserOnly() {
		return showPrimaryUserOnly;
	}

	public void setShowPrimaryUserOnly(boolean showPrimaryUserOnly) {
		this.showPrimaryUserOnly = showPrimaryUserOnly;
	}

	public boolean isWin98Support() {
		return win98Support;
	}

	public void setWin98Support(boolean win98Support) {
		this.win98Support = win98Support;
	}

	/**
	 * Returns the array itself, so writing into it changes this object's list.
	 */
	public TVScreenCaptureVO[] getBlackList() {
		return blackList;
	}

	public TVScreenCaptureVO[] getWhiteList() {
		return whiteList;
	}

	/**
	 * Replaces the whole array, dropping the two entries the constructor made, and stores null as
	 * given.
	 */
	public void setBlackList(TVScreenCaptureVO[] blackList) {
		this.blackList = blackList;
	}

	public void setWhiteList(TVScreenCaptureVO[] whiteList) {
		this.whiteList = whiteList;
	}

	public boolean isGroupEditCopyPrint() {
		return groupEditCopyPrint;
	}

	public boolean isPrintWaterMark() {
		return printWaterMark;
	}

	public boolean isShowWaterMark() {
		return showWaterMark;
	}

	public void setGroupEditCopyPrint(boolean groupEditCopyPrint) {
		this.groupEditCopyPrint = groupEditCopyPrint;
	}

	public void setPrintWaterMark(boolean printWaterMark) {
		this.printWaterMark = printWaterMark;
	}

	public void setShowWaterMark(boolean showWaterMark) {
		this.showWaterMark = showWaterMark;
	}

	public String getCurrentWaterMarkXML() {
		return currentWaterMarkXML;
	}

	public void setCurrentWaterMarkXML(String currentWaterMarkXML) {
		this.currentWaterMarkXML = currentWaterMarkXML;
	}
	
	
	
	

	private String tsId = "";

	/**
	 * Starts at DBConstants.TV_NULL until setClientType is called, while the string settings
	 * around it start empty rather than null.
	 */
	private int clientType = DBConstants.TV_NULL;

	private String clientVer = "";

	private String serverVer = "";

	private String downloadUrl = "";

	private boolean showAllAccInfo = false;

	private boolean authorFollowPolicy = false;

	private boolean allowSameFilePath = false;

	private boolean allowDocDelete = false;

	private boolean allowClientCreatePolicy = false;

	/**
	 * Has no default, so getActions returns null until setActions is called.
	 */
	private String[] actions;

	private boolean isFullActions = false;

	private boolean showPrimaryUserOnly = false;
	
	private boolean win98Support = false;
	
	private boolean groupEditCopyPrint = false;
	
	private boolean showWaterMark = false;
	
	private boolean printWaterMark = false;
	
	/**
	 * Defaults to the hex text that IOUtility.bytesToHex makes from a fixed literal's bytes in the
	 * platform default charset. setCurrentWaterMarkXML replaces it with whatever string it is
	 * given.
	 */
	private String currentWaterMarkXML = IOUtility.bytesToHex("I am XML".getBytes());

	/**
	 * Both lists are sized to two here, which the constructor relies on when it fills slots 0 and
	 * 1.
	 */
	private TVScreenCaptureVO[] blackList = new TVScreenCaptureVO[2];

	private TVScreenCaptureVO[] whiteList = new TVScreenCaptureVO[2];
	
	

}
