/*
 * Raw list whose item casts the indexed element to TVPolicyVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVPolicyVO;

public class TVPolicies extends ArrayList {
  public TVPolicyVO item(int index) {return (TVPolicyVO)get(index);}
}
