package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public class TVAuthenticationVO extends AbstractTVVO {

    /**
     * <P>
     * desc: client send information
     *
     * <PRE>
     * authInfo : authentication data sent by the client
     * moduleName : module name
     * clientType : client type
     * </PRE>
     */
    private String[] authInfo = null;
    /**
     * Until set, authInfo is null, moduleName is the empty string and clientType is -9999. The
     * setters accept any value, including null.
     */
    private String moduleName = "";
    private int clientType = DBConstants.TV_NULL;

    public TVAuthenticationVO() {
    }

    public String[] getAuthInfo() {
        return authInfo;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getClientType() {
        return clientType;
    }

    public void setAuthInfo(String[] authInfo) {
        this.authInfo = authInfo;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

}
