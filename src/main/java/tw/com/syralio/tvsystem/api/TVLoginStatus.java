/*
 * Raw list of login states; item casts the indexed element to TVLoginStatusVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVLoginStatusVO;

public class TVLoginStatus extends ArrayList {
  public TVLoginStatusVO item(int index) {return (TVLoginStatusVO)get(index);}
}
