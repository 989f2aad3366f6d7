/*
 * Pairs a source and a destination group TVNodeVO with an int type code; both nodes start null and
 * the type starts at DBConstants.TV_NULL, and the accessors store and return references as given
 * with no checks.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public class TVTransferGroupVO extends AbstractTVVO {
  private TVNodeVO sourceGroup = null;
  private TVNodeVO destinationGroup = null;
  private int type = DBConstants.TV_NULL;

  public TVNodeVO getDestinationGroup() {
    return destinationGroup;
  }

  public TVNodeVO getSourceGroup() {
    return sourceGroup;
  }

  public int getType() {
    return type;
  }

  public void setDestinationGroup(TVNodeVO vo) {
    this.destinationGroup = vo;
  }

  public void setSourceGroup(TVNodeVO vo) {
    this.sourceGroup = vo;
  }

  public void setType(int type) {
    this.type = type;
  }

}
