/*
 * Sends role requests to the role service: query roles, queue roles for a batch add or modify, and
 * delete a role by ID. Each method sets a job detail, posts getEnvelopeXML() with
 * adapter.httpPost, and throws an NVException unless the status code is "0". The query does not
 * write paging totals back into its criteria.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVResponseVO;
import tw.com.syralio.tvsystem.vo.TVRoleCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVRoleVO;

public class RoleJobApi extends AbstractSingleJobApi {
	/** API buffer */
	private ArrayList buffer = new ArrayList();

	/** Constructor */
	RoleJobApi() {
		// This service name picks the role service for every job this instance sends.
		super("tw.com.syralio.tvsystem.trustserver.service.TVRoleService");
	}

	public TVRoles query(TVRoleCriteriaVO roleCritrriaVO) throws Exception {

		setJobDetial("QueryRoles", roleCritrriaVO);

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

		if (responsevo.getStatusCode().equals("0")) {

			TVRoles roles = new TVRoles();

			// A null object array gives an empty TVRoles. Each element is cast to TVRoleVO.
			if (responsevo.getResponseObjects() != null)
				for (int i = 0; i < responsevo.getResponseObjects().length; i++)
					roles.add((TVRoleVO) (responsevo.getResponseObjects())[i]);

			return roles;
		} else {
			throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
		}
	}

	public void insertToBuffer(TVRoleVO roleVO) {
		// This queues the role in the private buffer, which is shared by batchAdd and batchModify.
		buffer.add(roleVO);
	}

	public TVRoleVO[] batchAdd() throws Exception {
		setBatchJobDetials("AddRole", buffer);
		// The buffer is cleared before posting, so each batch call sends only roles queued since
		// the last one.
		buffer.clear();

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

		if (responsevo.getStatusCode().equals("0")) {
			// This is null when the response carries no objects.
			return (TVRoleVO[]) responsevo.getResponseObjects();
		} else
			throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
	}

	public TVRoleVO[] batchModify() throws Exception {
		setBatchJobDetials("ModifyRole", buffer);
		buffer.clear();

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

		if (responsevo.getStatusCode().equals("0")) {
			return (TVRoleVO[]) responsevo.getResponseObjects();
		} else
			throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
	}

	public TVRoleVO[] delete(String roleID) throws Exception {
		TVRoleVO roleVO = new TVRoleVO();
		// A non-numeric or null ID throws NumberFormatException before the request.
		roleVO.setRoleId(Integer.parseInt(roleID));

		setJobDetial("DeleteRole", roleVO);

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

		if (responsevo.getStatusCode().equals("0")) {
			// Success gives an empty array, not the deleted role.
			return new TVRoleVO[0];
		} else
			throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
	}
}
