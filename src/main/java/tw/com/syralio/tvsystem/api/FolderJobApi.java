/*
 * Sends folder requests the same way as the other job APIs: set a job name and value object, post
 * the envelope, and throw an NVException for any status other than "0". Unlike the event and group
 * queries, query does not copy page or record counts back into its criteria. New or changed
 * folders are queued in the buffer, then sent together by batchAdd or batchModify.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVFolderCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVFolderVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * Trustserver API for Folder, including query, insert Folder data to buffer,
 * batchAdd(), batchModify(), delete a specified Folder.
 */
public class FolderJobApi extends AbstractSingleJobApi {

    /** Constructor */
    FolderJobApi() {
        super("tw.com.syralio.tvsystem.trustserver.service.TVFolderService");
    }

    /**
     * This queue of TVFolderVO items is filled by insertToBuffer and emptied by both batch
     * methods. It is a plain unsynchronized ArrayList, so concurrent callers on one instance share
     * it.
     */
    ArrayList buffer = new ArrayList();

    /**
     * folder Query
     * @param FolderCriteriaVO
     * @return Folder
    */
    public TVFolders query(TVFolderCriteriaVO FolderCriteriaVO) throws Exception {

        setJobDetial("QueryFolder", FolderCriteriaVO);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());


        if (responsevo.getStatusCode().equals("0")) {

            TVFolders Folders = new TVFolders();

            // A null object array gives an empty TVFolders. Each element must be a TVFolderVO or
            // the cast throws.
            if (responsevo.getResponseObjects() != null) {
                for (int i = 0; i < responsevo.getResponseObjects().length; i++)
                    Folders.add((TVFolderVO) (responsevo.getResponseObjects())[i]);
            }

            return Folders;
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Folder add to buffer
     * @param FolderVO
    */
    public void insertToBuffer(TVFolderVO FolderVO) {
        buffer.add(FolderVO);
    }

    /**
     * Batch add Folders
     * @return addFoldersResponseVOs
    */
    public TVFolderVO[] batchAdd() throws Exception {
        setBatchJobDetials("AddFolder", buffer);
        // The buffer is cleared before the post, so a batch is never sent twice. After a failure
        // the items must be queued again.
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());


        if (responsevo.getStatusCode().equals("0")) {
            // This is null if the response carries no objects.
            return (TVFolderVO[]) responsevo.getResponseObjects();
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Batch modify Folders
     * @return ModifyFoldersResponseVOs
    */
    public TVFolderVO[] batchModify() throws Exception {
        setBatchJobDetials("ModifyFolder", buffer);
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            return (TVFolderVO[]) responsevo.getResponseObjects();
        } else
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Delete a specified folder
     * @param FolderID
     * @return TVFolderVO[]
    */
    public TVFolderVO[] delete(String FolderID) throws Exception {
        TVFolderVO Foldervo = new TVFolderVO();
        // The folder is identified only by its object ID. A non-numeric string throws
        // NumberFormatException before the request.
        Foldervo.setObjectId(Integer.parseInt(FolderID));

        setJobDetial("DeleteFolder", Foldervo);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // Success gives an empty array and no details about the removed folder.
            return new TVFolderVO[0];
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }
}
