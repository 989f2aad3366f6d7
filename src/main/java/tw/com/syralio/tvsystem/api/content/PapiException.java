/*
 * Defines the exception raised for PAPI failures and a table that turns a PAPI return code into
 * the system's own error code and message. The static block fills the table once, when the class
 * loads, keyed by the PAPI code strings. Lookups match by string equality, so a raw return value
 * such as "-201" finds its entry. The constructor hands the reason, code and file name to
 * ContentException.
 */
package tw.com.syralio.tvsystem.api.content;

import java.util.Hashtable;

public class PapiException extends ContentException {
	// General error code
	public static String CODE_OTHER_PDF = "100";
	public static String PAPIS_ERR_EXCEPTION = "-1";
	/**
	 * Each ERRCODE value is 1000 plus the magnitude of its PAPI code: -1 gives 1001, -201 gives
	 * 1201, and -511 gives 1511.
	 */
	public static String ERRCODE_EXCEPTION = "1001";
	public static String PAPIS_ERR_OUT_OF_MEMORY = "-2";
	public static String ERRCODE_OUT_OF_MEMORY = "1002";
	private static String PAPIS_ERR_INVALID_DATA = "-3";
	public static String ERRCODE_INVALID_DATA = "1003";

	// Encrypt/Decrypt file error code
	public static String PAPIS_ERR_FILE_OPEN_FAILED = "-201";
	public static String ERRCODE_FILE_OPEN_FAILED = "1201";
	public static String PAPIS_ERR_FILE_SAVE_FAILED = "-202";
	public static String ERRCODE_FILE_SAVE_FAILED = "1202";

	public static String PAPIS_ERR_SRC_AND_DST_DOC_MISMATCH = "-203";
	public static String ERRCODE_SRC_AND_DST_DOC_MISMATCH = "1203";
	public static String PAPIS_ERR_NON_SYRALIO_DOC = "-204";
	public static String ERRCODE_NON_SYRALIO_DOC = "1204";
	public static String PAPIS_ERR_ALREADY_ENCRYPTED = "-205";
	public static String ERRCODE_ALREADY_ENCRYPTED = "1205";
	public static String TE_ERR_UNKNOWN_ACROBAT = "-511";
	public static String ERRCODE_UNKNOWN_ACROBAT = "1511";
	public static String TE_ERR_UNKNOWN_PAPIS = "-512";
	public static String ERRCODE_UNKNOWN_PAPIS = "1512";
	/**
	 * Raw Hashtable from a PAPI code string to CodeReasonData; Hashtable rejects null keys and
	 * values, so each code constant put here must be non-null when the class loads.
	 */
	public static Hashtable errorCodeTable = new Hashtable();

	static {
		errorCodeTable.put(PAPIS_ERR_EXCEPTION, new CodeReasonData(ERRCODE_EXCEPTION, "Papi exception."));
		errorCodeTable.put(PAPIS_ERR_OUT_OF_MEMORY, new CodeReasonData(ERRCODE_OUT_OF_MEMORY, "Out of memory."));
		errorCodeTable.put(PAPIS_ERR_INVALID_DATA, new CodeReasonData(ERRCODE_INVALID_DATA, "Invalid data."));
		errorCodeTable.put(PAPIS_ERR_FILE_OPEN_FAILED, new CodeReasonData(ERRCODE_FILE_OPEN_FAILED, "Can not open file."));
		errorCodeTable.put(PAPIS_ERR_FILE_SAVE_FAILED, new CodeReasonData(ERRCODE_FILE_SAVE_FAILED, "Can not save file."));
		errorCodeTable.put(PAPIS_ERR_SRC_AND_DST_DOC_MISMATCH, new CodeReasonData(ERRCODE_SRC_AND_DST_DOC_MISMATCH, "TrustServer mismatch."));
		errorCodeTable.put(PAPIS_ERR_NON_SYRALIO_DOC, new CodeReasonData(ERRCODE_NON_SYRALIO_DOC, "The file is not syralio file."));
		errorCodeTable.put(PAPIS_ERR_ALREADY_ENCRYPTED, new CodeReasonData(ERRCODE_ALREADY_ENCRYPTED, "The file is encrypted."));
		errorCodeTable.put(TE_ERR_UNKNOWN_ACROBAT, new CodeReasonData(ERRCODE_UNKNOWN_ACROBAT, "Can not find Acrobat."));
		errorCodeTable.put(TE_ERR_UNKNOWN_PAPIS, new CodeReasonData(ERRCODE_UNKNOWN_PAPIS, "Can not find PapiS."));
	}

	public PapiException(String reason, String code, String filename) {
		super(reason, code, filename);
	}
}
