/*
 * ContentException subtype built from a reason, a code and a file name; CODE_WRONG_TS holds code
 * "200".
 */
package tw.com.syralio.tvsystem.api.content;

public class OapiException
  extends ContentException
{
  public static String CODE_WRONG_TS = "200";

  public OapiException(String reason, String code, String filename) {
    super(reason, code, filename);
  }
}
