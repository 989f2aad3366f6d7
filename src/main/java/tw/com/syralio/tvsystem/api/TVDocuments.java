/*
 * Raw list whose item method casts the element at an index to TVDocumentVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVDocumentVO;

public class TVDocuments extends ArrayList {
  public TVDocumentVO item(int index) {return (TVDocumentVO)get(index);}
}
