/*
 * Raw list of events; item casts the indexed element to TVEventItemVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVEventItemVO;

public class TVEvents extends ArrayList {
  public TVEventItemVO item(int index) {return (TVEventItemVO)get(index);}
}
