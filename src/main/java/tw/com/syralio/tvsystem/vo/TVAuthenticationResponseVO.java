/*
 * Carries the reply to an authentication request in three parts, the login status, the user and
 * the server info, each set separately.
 */
package tw.com.syralio.tvsystem.vo;

public class TVAuthenticationResponseVO extends AbstractTVVO {

    public TVAuthenticationResponseVO() {
    }

    public TVLoginStatusVO getLoginStatus() {
        return loginStatus;
    }

    public TVUserVO getUser() {
        return user;
    }

    public TVServerInfoVO getServerInfo() {
        return serverInfo;
    }

    public void setLoginStatus(TVLoginStatusVO loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setUser(TVUserVO user) {
        this.user = user;
    }

    public void setServerInfo(TVServerInfoVO serverInfo) {
        this.serverInfo = serverInfo;
    }

    /**
     * All three start null and stay null until set, so readers must check each one.
     */
    TVUserVO user = null;
    TVLoginStatusVO loginStatus = null;
    TVServerInfoVO serverInfo = null;
}
