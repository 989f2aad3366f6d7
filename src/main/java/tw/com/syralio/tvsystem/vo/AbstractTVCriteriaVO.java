/*
 * Base for search-criteria objects: subclasses implement generateWhereCmd and build its text by
 * passing operator-prefixed string arrays to the parse helpers, which append one comparison per
 * element to a shared StringBuffer, joined by AND or by OR. Each element starts with a numeric
 * operator code of DBConstants.OPERATOR_LENGTH characters, followed by the value. The hex variants
 * first pass the value through IOUtility.toDatabase. Quoted values are upper-cased along with the
 * column unless case sensitivity is on, set either per call or by the caseSensitive field. Paging
 * and ordering live in a TVQueryInfoVO created on first access, and the page and order accessors
 * delegate to it.
 */
package tw.com.syralio.tvsystem.vo;

import java.util.Vector;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.util.StringUtility;

public abstract class AbstractTVCriteriaVO extends AbstractTVVO {

    public int                DEFAULT_PAGE_SIZE = 20;

    /**
     * <BR>
     * method: generateWhereCmd
     * <P>
     * -----------------------------------------------------------------
     * <P>
     * action : generate Where Command for DAO to get items.
     * <P>
     *
     * @return String : SQL command
     *
     * exceptions: None
     */
    abstract public String generateWhereCmd();

    /**
     * <BR>
     * method: parseCriteriaStringArrayValue
     * <P>
     * -----------------------------------------------------------------
     * <P>
     * action : String transform, 去掉每個元素前兩碼的運算子
     * <P>
     *
     * @return String[] : 回傳結果
     *
     */
    public String[] parseCriteriaStringArrayValue(String[] arr) {
        // Strips the operator-code prefix of DBConstants.OPERATOR_LENGTH characters from every
        // element and returns the remaining values in the same order. An empty input gives an
        // empty array. An element shorter than the prefix throws StringIndexOutOfBoundsException.
        Vector v = new Vector();
        for (int i = 0; i < arr.length; i++) {
            v.add(arr[i].substring(DBConstants.OPERATOR_LENGTH, arr[i].length()));
        }

        String[] returnArray = new String[v.size()];
        returnArray = (String[]) v.toArray(returnArray);

        return returnArray;
    }

    /**
     * <P>
     * desc: 專門處理直接取出的 hex string array
     *
     * <PRE>
     * 預設 isUTF16Hex = true
     * </PRE>
     *
     */
    public void parseCriteriaHexStringArray(StringBuffer sb,
                                            String columnName,
                                            String[] fields,
                                            boolean quoted) {
        // The four-argument overloads take case sensitivity from the caseSensitive field, which
        // starts false, so by default quoted comparisons are case-insensitive.
        parseCriteriaStringArray(sb, columnName, fields, quoted, true, caseSensitive);
    }

    public void parseCriteriaHexStringArray(StringBuffer sb,
                                            String columnName,
                                            String[] fields,
                                            boolean quoted,
                                            boolean case_sensitive) {
        parseCriteriaStringArray(sb, columnName, fields, quoted, true, case_sensitive);
    }

    public void parseCriteriaStringArray(StringBuffer sb,
                                         String columnName,
                                         String[] fields,
                                         boolean quoted) {
        // Plain variant: values are used as given, with no hex conversion, and conditions are
        // joined with AND.
        parseCriteriaStringArray(sb, columnName, fields, quoted, false, caseSensitive);
    }

    public void parseCriteriaStringArray(StringBuffer sb,
                                         String columnName,
                                         String[] fields,
                                         boolean quoted,
                                         boolean case_sensitive) {
        parseCriteriaStringArray(sb, columnName, fields, quoted, false, case_sensitive);
    }

    /**
     * Appends one comparison per element to sb, as column, operator, value. An element is dropped
     * without trace when its hex conversion fails or when an unquoted value is not numeric.
     * Example, quoted and case-insensitive, with the LIKE code followed by O'Neil%: UPPER (NAME)
     * LIKE 'O''NEIL%' is appended, preceded by AND if sb already held text.
     */
    private void parseCriteriaStringArray(StringBuffer sb,
                                          String columnName,
                                          String[] fields,
                                          boolean quoted,
                                          boolean isUTF16Hex,
                                          boolean case_sensitive) {
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            // The prefix must parse as an int, or NumberFormatException escapes and the rest of
            // the array is not processed. Conditions already appended stay in sb.
            int oper = Integer.parseInt(field.substring(0, DBConstants.OPERATOR_LENGTH));
            String value = field.substring(DBConstants.OPERATOR_LENGTH, field.length());

            if (isUTF16Hex) {
                // 給定 begin / end 的永遠用在 UTF-16 Hex, char 可以不用lowercase
                boolean isStart = false;
                boolean isEnd = false;
                // Leading and trailing % wildcards are set aside before conversion and put back
                // after it, so only the text between them reaches IOUtility.toDatabase; for %ABCD%
                // the result is % plus the converted ABCD plus %.
                if (value.startsWith("%")) {
                    isStart = true;
                    value = value.substring(1);
                }
                if (value.endsWith("%")) {
                    isEnd = true;
                    value = value.substring(0, value.length() - 1);
                }

                try {
                    value = IOUtility.toDatabase(value);
                }
                catch (Exception ex) {
                    // 給定起始 value 不是正確 hex string, 不予處理
                    continue;
                }

                if (isStart) {
                    value = "%" + value;
                }
                if (isEnd) {
                    value += "%";
                }
            }

            // Unquoted values go into the SQL bare, so they are trimmed and must parse as a
            // BigDecimal. On the hex path it is the converted value that gets checked. Text such
            // as abc, or an empty value, is skipped.
            if (!quoted) {
                value = value.trim();
                if (!isNumeric(value)) {
                    // 未加引號的 value 必須為數值, 不予處理
                    continue;
                }
            }

            // The joiner depends only on whether sb is empty, not on the loop index, so several
            // calls on one buffer chain all their conditions together.
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            // Upper-casing both the column and the quoted value makes the match case-insensitive;
            // unquoted numeric values are never wrapped.
            if (quoted && !case_sensitive) {
                sb.append("UPPER (" + columnName + ")");
            }
            else {
                sb.append(columnName);
            }

            // 前兩碼為運算子代碼
            switch (oper) {
                case DBConstants.LIKE_OPERATOR:
                    sb.append(" LIKE ");
                    break;
                case DBConstants.GREATER_THAN_OPERATOR:
                    sb.append(" > ");
                    break;
                case DBConstants.GREATER_AND_EQUAL_OPERATOR:
                    sb.append(" >= ");
                    break;
                case DBConstants.LESS_THAN_OPERATOR:
                    sb.append(" < ");
                    break;
                case DBConstants.LESS_AND_EQUAL_OPERATOR:
                    sb.append(" <= ");
                    break;
                case DBConstants.NOT_EQUAL_OPERATOR:
                    sb.append(" <> ");
                    break;
                case DBConstants.EQUAL_OPERATOR:
                // An unknown operator code falls back to =, the same as the explicit equal code.
                default:
                    sb.append(" = ");
                    break;
            }
            if (quoted) {
                sb.append("'");
                // Single quotes in the value are doubled before it is wrapped in quotes, and for
                // case-insensitive matching the value is upper-cased after the doubling.
                if (!case_sensitive) {
                    sb.append(StringUtility.replaceAll(value, "'", "''").toUpperCase());
                }
                else {
                    sb.append(StringUtility.replaceAll(value, "'", "''"));
                }
            }
            else {
                sb.append(value);
            }
            if (quoted) {
                sb.append("'");
            }
        }
    }

    /**
     * <P>
     * desc: 專門處理直接取出的 hex string array for OR condition
     *
     * <PRE>
     * 預設 isUTF16Hex = true
     * </PRE>
     *
     */
    public void parseCriteriaHexStringArrayForOR(StringBuffer sb,
                                                 String columnName,
                                                 String[] fields,
                                                 boolean quoted) {
        // OR counterpart of the hex overloads, taking case sensitivity from the caseSensitive
        // field.
        parseCriteriaStringArrayForOR(sb, columnName, fields, quoted, true, caseSensitive);
    }

    public void parseCriteriaHexStringArrayForOR(StringBuffer sb,
                                                 String columnName,
                                                 String[] fields,
                                                 boolean quoted,
                                                 boolean case_sensitive) {
        parseCriteriaStringArrayForOR(sb, columnName, fields, quoted, true, case_sensitive);
    }

    public void parseCriteriaStringArrayForOR(StringBuffer sb,
                                              String columnName,
                                              String[] fields,
                                              boolean quoted) {
        parseCriteriaStringArrayForOR(sb, columnName, fields, quoted, false, caseSensitive);
    }

    public void parseCriteriaStringArrayForOR(StringBuffer sb,
                                              String columnName,
                                              String[] fields,
                                              boolean quoted,
                                              boolean case_sensitive) {
        parseCriteriaStringArrayForOR(sb, columnName, fields, quoted, false, case_sensitive);
    }

    /**
     * Same steps as the AND builder above, with each appended condition joined by OR. Example: two
     * quoted equal-code elements A and B on an empty buffer, case-insensitive, give UPPER(COL) =
     * 'A' OR UPPER(COL) = 'B'.
     */
    private void parseCriteriaStringArrayForOR(StringBuffer sb,
                                               String columnName,
                                               String[] fields,
                                               boolean quoted,
                                               boolean isUTF16Hex,
                                               boolean case_sensitive) {
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            int oper = Integer.parseInt(field.substring(0, DBConstants.OPERATOR_LENGTH));
            String value = field.substring(DBConstants.OPERATOR_LENGTH, field.length());

            if (isUTF16Hex) {
                // 給定 begin / end 的永遠用在 UTF-16 Hex, char 可以不用lowercase
                boolean isStart = false;
                boolean isEnd = false;
                if (value.startsWith("%")) {
                    isStart = true;
                    value = value.substring(1);
                }
                if (value.endsWith("%")) {
                    isEnd = true;
                    value = value.substring(0, value.length() - 1);
                }

                try {
                    value = IOUtility.toDatabase(value);
                }
                catch (Exception ex) {
                    // 給定起始 value 不是正確 hex string, 不予處理
                    continue;
                }

                if (isStart) {
                    value = "%" + value;
                }
                if (isEnd) {
                    value += "%";
                }
            }

            if (!quoted) {
                value = value.trim();
                if (!isNumeric(value)) {
                    // 未加引號的 value 必須為數值, 不予處理
                    continue;
                }
            }

            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            if (quoted && !case_sensitive) {
                sb.append("UPPER(" + columnName + ")");
            }
            else {
                sb.append(columnName);
            }

            // 前兩碼為運算子代碼
            switch (oper) {
                case DBConstants.LIKE_OPERATOR:
                    sb.append(" LIKE ");
                    break;
                case DBConstants.GREATER_THAN_OPERATOR:
                    sb.append(" > ");
                    break;
                case DBConstants.GREATER_AND_EQUAL_OPERATOR:
                    sb.append(" >= ");
                    break;
                case DBConstants.LESS_THAN_OPERATOR:
                    sb.append(" < ");
                    break;
                case DBConstants.LESS_AND_EQUAL_OPERATOR:
                    sb.append(" <= ");
                    break;
                case DBConstants.NOT_EQUAL_OPERATOR:
                    sb.append(" <> ");
                    break;
                case DBConstants.EQUAL_OPERATOR:
                default:
                    sb.append(" = ");
                    break;
            }
            if (quoted) {
                sb.append("'");
                if (!case_sensitive) {
                    sb.append(StringUtility.replaceAll(value, "'", "''").toUpperCase());
                }
                else {
                    sb.append(StringUtility.replaceAll(value, "'", "''"));
                }
            }
            else {
                sb.append(value);
            }
            if (quoted) {
                sb.append("'");
            }
        }
    }

    private static boolean isNumeric(String value) {
        // BigDecimal accepts signs, decimals and exponents, so -5, 0.25 and 1E3 count as numeric,
        // while an empty string or 12abc does not.
        try {
            new java.math.BigDecimal(value);
            return true;
        }
        catch (NumberFormatException ex) {
            return false;
        }
    }

    public boolean getCaseSensitive() {
        return caseSensitive;
    }
    public void setCaseSensitive(boolean val) {
        caseSensitive = val;
    }

    // Return TVQueryInfoVO, created on first use
    public TVQueryInfoVO getQueryInfo() {
        // Lazily creates the query info, so this getter and every delegating accessor below never
        // see null.
        if (queryInfo == null) {
            queryInfo = new TVQueryInfoVO();
        }
        return queryInfo;
    }

    public void setQueryInfo(TVQueryInfoVO vo) {
        // Null is replaced by a fresh TVQueryInfoVO, which keeps the non-null rule. Any paging
        // values held by the previous object are dropped with it.
        if (vo == null) {
            vo = new TVQueryInfoVO();
        }
        queryInfo = vo;
    }

    // Method of TVQueryInfoVO
    public String getOrderBy() {
        // Each paging and ordering accessor goes through getQueryInfo. A setter called before any
        // query info exists therefore creates one, and a later setQueryInfo call replaces what
        // those setters stored.
        return getQueryInfo().getOrderBy();
    }

    public int getPageNumber() {
        return getQueryInfo().getPageNumber();
    }

    public int getPageSize() {
        return getQueryInfo().getPageSize();
    }

    public int getPageCount() {
        return getQueryInfo().getPageCount();
    }

    public int getRecordCount() {
        return getQueryInfo().getRecordCount();
    }

    public void setOrderBy(String orderBy) {
        getQueryInfo().setOrderBy(orderBy);
    }

    public void setPageNumber(int pageNumber) {
        getQueryInfo().setPageNumber(pageNumber);
    }

    public void setPageSize(int pageSize) {
        getQueryInfo().setPageSize(pageSize);
    }

    public void setPageCount(int pageCount) {
        getQueryInfo().setPageCount(pageCount);
    }

    public void setRecordCount(int recordCount) {
        getQueryInfo().setRecordCount(recordCount);
    }


    // Field
    private TVQueryInfoVO queryInfo;
    /**
     * Default for the four-argument parse overloads; false means quoted comparisons are
     * upper-cased on both sides.
     */
    private boolean     caseSensitive = false;
}
