package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

/**
 * Paging and ordering of a query: the page asked for and its size, and the page and record
 * counts that come back.
 */
public class TVQueryInfoVO extends AbstractTVVO {
  private String orderBy = "";
  private int pageNumber = DBConstants.TV_NULL;
  private int pageSize = DBConstants.TV_NULL;
  private int pageCount = DBConstants.TV_NULL;
  private int recordCount = DBConstants.TV_NULL;

  public String getOrderBy() {
    return orderBy;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getPageCount() {
    return pageCount;
  }

  public int getRecordCount() {
    return recordCount;
  }

  public void setOrderBy(String orderBy) {
    this.orderBy = orderBy;
  }

  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  public void setRecordCount(int recordCount) {
    this.recordCount = recordCount;
  }
}
