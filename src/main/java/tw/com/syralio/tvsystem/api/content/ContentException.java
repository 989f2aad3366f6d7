/*
 * Checked exception carrying a reason, a code and a file name. The message joins them; for
 * example, reason "General Error", code "-5" and file "a.pdf" give "General Error Code=-5
 * File=a.pdf".
 */
package tw.com.syralio.tvsystem.api.content;

public class ContentException extends Exception {
  private String code = "";
  private String reason = "";
  private String filename = "";

  public ContentException(String reason, String code, String filename) {
    super("" + reason + " Code=" + code + " File=" + filename);
    this.code = code;
    this.reason = reason;
    this.filename = filename;
  }

  public String getReason() {
    return this.reason;
  }

  public String getCode() {
    return this.code;
  }

  public String getFilename() {
    return this.filename;
  }
}
