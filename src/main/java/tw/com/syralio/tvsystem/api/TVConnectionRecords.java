/*
 * Raw list of connection records; item casts the element at an index to TVConnectionRecordVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVConnectionRecordVO;

public class TVConnectionRecords extends ArrayList {
  public TVConnectionRecordVO item(int index) {return (TVConnectionRecordVO)get(index);}
}
