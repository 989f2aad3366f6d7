/*
 * Runs user operations against a remote user service. Each call fills the job detail through the
 * inherited setJobDetial or setBatchJobDetials, posts the envelope XML through the adapter and
 * reads back a TVResponseVO. A status code of "0" means success; any other code is thrown as
 * NVException with that code and the reply message. Creates and modifications are queued with
 * insertToBuffer and sent together by batchAdd or batchModify, both of which empty the queue.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVNodeVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;
import tw.com.syralio.tvsystem.vo.TVUserCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVUserVO;

public class UserJobApi
        extends AbstractSingleJobApi {
  /**
   * Pending users for the next batch call. The buffer is shared by batchAdd and batchModify, so
   * either one sends everything queued since the last batch of either kind.
   */
  private ArrayList buffer = new ArrayList();

  UserJobApi() {
    super("tw.com.syralio.tvsystem.trustserver.service.TVUserService");
  }

  public TVUsers query(TVUserCriteriaVO UserCritrriaVO) throws Exception {
    setJobDetial("QueryUsers", UserCritrriaVO);
    TVResponseVO responsevo = this.adapter.httpPost(getEnvelopeXML());
    if (responsevo.getStatusCode().equals("0")) {
      // The paging totals from the reply are written back into the caller's criteria object, so
      // the caller reads them there after the call.
      UserCritrriaVO.setPageCount(responsevo.getPageCount());
      UserCritrriaVO.setRecordCount(responsevo.getRecordCount());
      TVUsers users = new TVUsers();
      if (responsevo.getResponseObjects() != null) {
        for (int i = 0; i < responsevo.getResponseObjects().length; i++) {
          users.add((TVUserVO) responsevo.getResponseObjects()[i]);
        }
      }
      return users;
    }
    throw new NVException(responsevo.getStatusCode(), responsevo.getMessage());
  }

  public TVNodeVO[] queryUserNodes(TVUserCriteriaVO UserCritrriaVO) throws Exception {
    setJobDetial("QueryUserNodes", UserCritrriaVO);
    TVResponseVO responsevo = this.adapter.httpPost(getEnvelopeXML());
    TVNodeVO[] results = null;
    if (responsevo.getStatusCode().equals("0")) {
      UserCritrriaVO.setPageCount(responsevo.getPageCount());
      UserCritrriaVO.setRecordCount(responsevo.getRecordCount());
      if (responsevo.getResponseObjects() != null) {
        // The response array is cast as a whole, so it must really be a TVNodeVO[] or a
        // ClassCastException follows. A null array becomes an empty one.
        results = (TVNodeVO[]) responsevo.getResponseObjects();
      } else
        results = new TVNodeVO[0];
      return results;
    }
    throw new NVException(responsevo.getStatusCode(), responsevo.getMessage());
  }

  public void insertToBuffer(TVUserVO UserVO) {
    this.buffer.add(UserVO);
  }

  /**
   * With an empty buffer the batch job is still built and posted.
   */
  public TVUserVO[] batchAdd() throws Exception {
    setBatchJobDetials("CreateUser", this.buffer);
    // The buffer is emptied before the post, whether or not the post succeeds, so retrying after a
    // failure needs the users queued again.
    this.buffer.clear();
    TVResponseVO responsevo = this.adapter.httpPost(getEnvelopeXML());
    if (responsevo.getStatusCode().equals("0")) {
      // Unlike query, a null response array is returned here as null.
      return (TVUserVO[]) responsevo.getResponseObjects();
    }
    throw new NVException(responsevo.getStatusCode(), responsevo.getMessage());
  }

  public TVUserVO[] batchModify() throws Exception {
    setBatchJobDetials("ModifyUser", this.buffer);
    this.buffer.clear();
    TVResponseVO responsevo = this.adapter.httpPost(getEnvelopeXML());
    if (responsevo.getStatusCode().equals("0")) {
      return (TVUserVO[]) responsevo.getResponseObjects();
    }
    throw new NVException(responsevo.getStatusCode(), responsevo.getMessage());
  }

  public TVUserVO[] delete(String userID) throws Exception {
    TVUserVO userVO = new TVUserVO();
    // userID must be a decimal integer string, or Integer.parseInt throws NumberFormatException
    // before anything is posted.
    userVO.setUserId(Integer.parseInt(userID));
    setJobDetial("DeleteUser", userVO);
    TVResponseVO responsevo = this.adapter.httpPost(getEnvelopeXML());
    if (responsevo.getStatusCode().equals("0")) {
      // Success returns an empty array, not the deleted user.
      return new TVUserVO[0];
    }
    throw new NVException(responsevo.getStatusCode(), responsevo.getMessage());
  }
}
