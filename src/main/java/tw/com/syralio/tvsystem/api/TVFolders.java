/*
 * Raw list whose item casts the indexed element to TVFolderVO.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.vo.TVFolderVO;

public class TVFolders extends ArrayList {
  public TVFolderVO item(int index) {return (TVFolderVO)get(index);}
}
