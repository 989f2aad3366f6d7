package tw.com.syralio.tvsystem.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tw.com.syralio.tvsystem.vo.TVNodeVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;
import tw.com.syralio.tvsystem.vo.TVUserVO;

public class ProtocolTransformerTest {

    @Test
    public void responseWithUsersSurvivesTheRoundTrip() throws Exception {
        TVNodeVO node = new TVNodeVO();
        node.setNodeId(12);
        node.setName("alice & bob");
        node.setPath("/root/sales");
        node.setType(1);
        TVUserVO user = new TVUserVO();
        user.setUserId(7);
        user.setAccountName("alice");
        user.setNodes(new TVNodeVO[] { node });
        TVUserVO other = new TVUserVO();
        other.setAccountName("bob");
        TVResponseVO response = new TVResponseVO();
        response.setStatusCode("0");
        response.setResponseObjects(new TVUserVO[] { user, other });
        response.setRecordCount(42);
        response.setPageCount(5);

        XMLJobDetail detail = new XMLJobDetail();
        detail.setAction("QueryUsers");
        detail.addObject(response);
        XMLJob job = new XMLJob();
        job.setTarget("TVUserService");
        job.addJobDetail(detail);
        XMLEnvelopeBody body = new XMLEnvelopeBody();
        body.addJob(job);
        XMLEnvelopeHeader header = new XMLEnvelopeHeader();
        header.setSessionId("s-1");
        header.setServerTime("");
        header.setClientTime("2026/12/17 10:00:00");
        XMLEnvelope envelope = new XMLEnvelope();
        envelope.setEnvelopeHeader(header);
        envelope.setEnvelopeBody(body);

        ProtocolTransformer transformer = new ProtocolTransformer();
        XMLEnvelope back = transformer.getProtocolEnvelope(transformer.getProtocolXML(envelope));

        assertEquals("s-1", back.getEnvelopeHeader().getSessionId());
        XMLJob backJob = (XMLJob) back.getEnvelopeBody().getJobs().get(0);
        assertEquals("TVUserService", backJob.getTarget());
        XMLJobDetail backDetail = (XMLJobDetail) backJob.getJobDetails().get(0);
        assertEquals("QueryUsers", backDetail.getAction());
        TVResponseVO backResponse = (TVResponseVO) backDetail.getObjects().get(0);
        assertEquals("0", backResponse.getStatusCode());
        assertEquals(42, backResponse.getRecordCount());
        assertEquals(5, backResponse.getPageCount());
        assertTrue(backResponse.getResponseObjects() instanceof TVUserVO[]);
        TVUserVO[] users = (TVUserVO[]) backResponse.getResponseObjects();
        assertEquals(2, users.length);
        assertEquals("alice", users[0].getAccountName());
        assertEquals(7, users[0].getUserId());
        assertEquals("bob", users[1].getAccountName());
        TVNodeVO backNode = users[0].getNodes()[0];
        assertEquals(12, backNode.getNodeId());
        assertEquals("alice & bob", backNode.getName());
        assertEquals("/root/sales", backNode.getPath());
        assertEquals(1, backNode.getType());
    }
}
