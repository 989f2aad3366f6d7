/*
 * Raw list filled by ServerInfoJobApi; item casts the indexed element to TVServerInfoVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVServerInfoVO;

public class TVServerInfo extends ArrayList {
  public TVServerInfoVO item(int index) {return (TVServerInfoVO)get(index);}
}
