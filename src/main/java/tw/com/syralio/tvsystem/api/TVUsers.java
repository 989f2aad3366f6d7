/*
 * Raw list returned by UserJobApi.query; item casts to TVUserVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVUserVO;

public class TVUsers extends ArrayList {
  public TVUserVO item(int index) {return (TVUserVO)get(index);}
}
