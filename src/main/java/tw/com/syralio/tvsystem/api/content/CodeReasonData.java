package tw.com.syralio.tvsystem.api.content;

/**
 * Immutable pair of an error code and its reason text, used as values in error tables.
 */
public class CodeReasonData {
  private String code;
  private String reason;

  public CodeReasonData(String c, String r) {
    this.code = c;
    this.reason = r;
  }

  public String getCode() {
    return this.code;
  }

  public String getReason() {
    return this.reason;
  }
}
