/*
 * Raw list of roles; item casts the indexed element to TVRoleVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVRoleVO;

public class TVRoles extends ArrayList {
  public TVRoleVO item(int index) {return (TVRoleVO)get(index);}
}
