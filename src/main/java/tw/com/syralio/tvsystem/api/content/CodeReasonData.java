/*
 * Immutable pair of an error code and its reason text, looked up as values of PapiException's
 * error code table.
 */
package tw.com.syralio.tvsystem.api.content;

public class CodeReasonData {
  private String code;
  private String reason;

  public CodeReasonData(String code, String reason) {
    this.code = code;
    this.reason = reason;
  }

  public String getCode() {
    return this.code;
  }

  public String getReason() {
    return this.reason;
  }
}
