package tw.com.syralio.tvsystem.vo;

import java.io.Serializable;

/**
 * AbstractTVVO does not implement Serializable, so its additionVO is not written out. After
 * deserialization it is null, set by AbstractTVVO's no-argument constructor.
 */
public class TVEventAddendumVO extends AbstractTVVO implements Serializable {

	public TVEventAddendumVO() {
		super();
	}
	public TVEventAddendumVO(int eID, int eAID, String pText) {
		eventID = eID;
		eventAddID = eAID;
		text = pText;
	}
	/**
	 * Returns text unchanged, so a null text makes toString return null.
	 */
	public String toString() {
		return this.toCSV();
	}
	public String toCSV() {
		return text;
	}


	private int eventID;

	private int eventAddID;

	private String text;
	/**
	 * @return Returns the eventAddID.
	 */
	public int getEventAddID() {
		return eventAddID;
	}
	/**
	 * @param pEventAddID The eventAddID to set.
	 */
	public void setEventAddID(int pEventAddID) {
		this.eventAddID = pEventAddID;
	}
	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param pText The text to set.
	 */
	public void setText(String pText) {
		this.text = pText;
	}
	/**
	 * @return Returns the eventID.
	 */
	public int getEventID() {
		return eventID;
	}
	/**
	 * @param pEventID The eventID to set.
	 */
	public void setEventID(int pEventID) {
		this.eventID = pEventID;
	}
}
