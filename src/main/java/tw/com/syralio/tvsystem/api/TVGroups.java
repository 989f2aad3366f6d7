/*
 * Raw list of groups; item casts the indexed element to TVGroupVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVGroupVO;

public class TVGroups extends ArrayList {
  public TVGroupVO item(int index) {return (TVGroupVO)get(index);}
}
