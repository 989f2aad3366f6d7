/*
 * Holds one server's fixed ID and location together with a run state that starts as RUN_STATE and
 * can be changed later through setState.
 */
package tw.com.syralio.tvsystem.common;

import java.io.Serializable;

/**
 * This class define a profile of TrustServer.
 */
public class TrustServerProfile implements Serializable {
    public static final int RUN_STATE = 1;
    public static final int STOP_STATE = 2;
    public static final int EXCLUSIVE_STATE = 3;

    private final String serverID;
    private final String location;
    private int state = RUN_STATE;
    private int loadFactor = 100;

    public TrustServerProfile(String pID, String pLocation) {
        serverID = pID;
        location = pLocation;
    }

    public String getLocation() {
        return location;
    }

    public String getID() {
        return serverID;
    }

    public int getState() {
        return state;
    }

    public synchronized void setState(int pState) {
        state = pState;
    }

    /**
     * Example: location srv1 and ID 7 in RUN_STATE give srv1?serverID=7&state=1.
     */
    public String toString() {
        return location + "?serverID=" + serverID + "&state=" + state;
    }
}
