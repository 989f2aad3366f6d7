/*
 * Holds a message's jobs in order, and the set of their targets, for isServiceExist.
 */
package tw.com.syralio.tvsystem.transfer;

import java.util.HashSet;
import java.util.Vector;

/*
 * XMLEnvelopeBody 是存放XML轉換的餘料
 *  
 */
public class XMLEnvelopeBody {

	private Vector jobs;

	private HashSet jobNames;

	public XMLEnvelopeBody() {
		jobs = new Vector();
		jobNames = new HashSet();
	}

	public Vector getJobs() {
		return this.jobs;
	}

	public void addJob(XMLJob job) {
		jobs.add(job);
		// The target is read at add time, and later changes are not tracked.
		jobNames.add(job.getTarget());
	}

	public boolean isServiceExist(String name) {
		return this.jobNames.contains(name);
	}
}
