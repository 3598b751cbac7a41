/*
 * Builds SQL expression fragments in the syntax of the database type that Config reports, escapes
 * strings into SQL literals and double-quoted strings, sorts SQLExceptions into integer
 * categories, and parses XSD number, boolean and dateTime lexical forms. Every member is static.
 * The dialect helpers read Config.getDatabaseType() on each call, and when the type is unknown
 * they log a warning and use a default form. classifySQLException depends on two lookup maps that
 * the static initializer at the end of the class fills from the SQLSTATE_* constants.
 * parseXSDDateTime checks a dateTime string, shifts it to UTC and packs the fields into one long
 * with helper daysInMonth.
 */
package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.math.BigInteger;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class SQLUtils {
    /**
     * Used only for the warnings logged by the default branches of the dialect switches.
     */
    private static Logger log = Logger.getLogger(SQLUtils.class);
    /**
     * Each SQLSTATE_* value is a two-character SQLSTATE class read as a base-36 number; the static
     * initializer turns it back into its key with Integer.toString(value, 36). For example, 0 is
     * class "00" and 1 is class "01".
     */
    public final static int SQLSTATE_SUCCESSFUL_COMPLETION = 0;
    public final static int SQLSTATE_WARNING = 1;
    public final static int SQLSTATE_NO_DATA = 2;
    public final static int SQLSTATE_DYNAMIC_SQL_ERROR = 7;
    public final static int SQLSTATE_CONNECTION_EXCEPTION = 8;
    public final static int SQLSTATE_TRIGGERED_ACTION_EXCEPTION = 9;
    /**
     * 10 is the single base-36 digit "A", which the initializer pads to class "0A".
     */
    public final static int SQLSTATE_FEATURE_NOT_SUPPORTED = 10;
    public final static int SQLSTATE_INVALID_TRANSACTION_INITIATION = 11;
    public final static int SQLSTATE_INVALID_TARGET_TYPE_SPECIFICATION = 13;
    public final static int SQLSTATE_INVALID_SCHEMA_NAME_LIST_SPECIFICATION = 14;
    public final static int SQLSTATE_LOCATOR_EXCEPTION = 15;
    public final static int SQLSTATE_RESIGNAL_WHEN_HANDLER_NOT_ACTIVE = 20;
    public final static int SQLSTATE_INVALID_GRANTOR = 21;
    public final static int SQLSTATE_INVALID_SQL_INVOKED_PROCEDURE_REFERENCE = 22;
    public final static int SQLSTATE_SQL_XML_MAPPING_ERROR = 23;
    public final static int SQLSTATE_INVALID_ROLE_SPECIFICATION = 25;
    public final static int SQLSTATE_INVALID_TRANSFORM_GROUP_NAME_SPECIFICATION = 28;
    public final static int SQLSTATE_TARGET_TABLE_DISAGREES_WITH_CURSOR_SPECIFICATION = 29;
    public final static int SQLSTATE_ATTEMPT_TO_ASSIGN_TO_NON_UPDATABLE_COLUMN = 30;
    public final static int SQLSTATE_ATTEMPT_TO_ASSIGN_TO_ORDERING_COLUMN = 31;
    public final static int SQLSTATE_PROHIBITED_STATEMENT_ENCOUNTERED_DURING_TRIGGER_EXECUTION = 32;
    public final static int SQLSTATE_INVALID_FOREIGN_SERVER_SPECIFICATION = 33;
    public final static int SQLSTATE_PASS_THROUGH_SPECIFIC_CONDITION = 34;
    public final static int SQLSTATE_DIAGNOSTICS_EXCEPTION = 35;
    /**
     * From here the classes start with a digit above 1: 72 = 2*36 + 0 gives "20", and the next two
     * values give "21" and "22".
     */
    public final static int SQLSTATE_CASE_NOT_FOUND_FOR_CASE_STATEMENT = 72;
    public final static int SQLSTATE_CARDINALITY_VIOLATION = 73;
    public final static int SQLSTATE_DATA_EXCEPTION = 74;
    public final static int SQLSTATE_INTEGRITY_CONSTRAINT_VIOLATION = 75;
    public final static int SQLSTATE_INVALID_CURSOR_STATE = 76;
    public final static int SQLSTATE_INVALID_TRANSACTION_STATE = 77;
    public final static int SQLSTATE_INVALID_SQL_STATEMENT_NAME = 78;
    public final static int SQLSTATE_TRIGGERED_DATA_CHANGE_VIOLATION = 79;
    public final static int SQLSTATE_INVALID_AUTHORIZATION_SPECIFICATION = 80;
    public final static int SQLSTATE_DIRECT_SQL_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION = 82;
    public final static int SQLSTATE_DEPENDENT_PRIVILEGE_DESCRIPTORS_STILL_EXIST = 83;
    public final static int SQLSTATE_INVALID_CHARACTER_SET_NAME = 84;
    public final static int SQLSTATE_INVALID_TRANSACTION_TERMINATION = 85;
    public final static int SQLSTATE_INVALID_CONNECTION_NAME = 86;
    public final static int SQLSTATE_SQL_ROUTINE_EXCEPTION = 87;
    public final static int SQLSTATE_INVALID_COLLATION_NAME = 89;
    /**
     * 108 = 3*36 + 0 gives class "30"; letters follow: 111 is "33" and 115 is "37".
     */
    public final static int SQLSTATE_INVALID_SQL_STATEMENT_IDENTIFIER = 108;
    public final static int SQLSTATE_INVALID_SQL_DESCRIPTOR_NAME = 111;
    public final static int SQLSTATE_INVALID_CURSOR_NAME = 112;
    public final static int SQLSTATE_INVALID_CONDITION_NUMBER = 113;
    public final static int SQLSTATE_CURSOR_SENSITIVITY_EXCEPTION = 114;
    public final static int SQLSTATE_DYNAMIC_SQL_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION = 115;
    public final static int SQLSTATE_EXTERNAL_ROUTINE_EXCEPTION = 116;
    public final static int SQLSTATE_EXTERNAL_ROUTINE_INVOCATION_EXCEPTION = 117;
    // 118 is missing
    public final static int SQLSTATE_SAVEPOINT_EXCEPTION = 119;
    public final static int SQLSTATE_AMBIGUOUS_CURSOR_NAME = 120;
    public final static int SQLSTATE_INVALID_CATALOG_NAME = 121;
    // 122 is missing
    public final static int SQLSTATE_INVALID_SCHEMA_NAME = 123;
    // 124...143 is missing
    public final static int SQLSTATE_TRANSACTION_ROLLBACK = 144;
    // 145 is missing
    public final static int SQLSTATE_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION = 146;
    // 147 is missing
    public final static int SQLSTATE_WITH_CHECK_OPTION_VIOLATION = 148;
    public final static int SQLSTATE_UNHANDLED_USER_DEFINED_EXCEPTION = 149;
    public final static int SQLSTATE_OLB_SPECIFIC_ERROR = 150;
    /**
     * These two share 150 (class "46") with SQLSTATE_OLB_SPECIFIC_ERROR. classifySQLException
     * returns 150 for that class, so callers cannot tell the three apart.
     */
    public final static int SQLSTATE_JAVA_DDL = 150;
    public final static int SQLSTATE_JAVA_EXECUTION = 150;
    // 151...180 is missing
    public final static int SQLSTATE_INVALID_APPLICATION_STATE = 181;
    // 182 is missing
    public final static int SQLSTATE_INVALID_OPERAND_OR_INCONSISTENT_SPECIFICATION = 183;
    public final static int SQLSTATE_SQL_OR_PRODUCT_LIMIT_EXCEEDED = 184;
    public final static int SQLSTATE_OBJECT_NOT_IN_PREREQUISITE_STATE = 185;
    public final static int SQLSTATE_MISCELLANEOUS_SQL_OR_PRODUCT_ERROR = 186;
    public final static int SQLSTATE_RESOURCE_NOT_AVALIABLE_OR_OPERATOR_INTERVENTION = 187;
    public final static int SQLSTATE_SYSTEM_ERROR = 188;
    // 189...251 is missing
    public final static int SQLSTATE_QUERY_INTERRUPTED = 252;
    // 253...642 is missing
    public final static int SQLSTATE_FDW_SPECIFIC_CONDITION = 643;
    public final static int SQLSTATE_DATALINK_EXCEPTION = 644;
    // 645 is missing
    public final static int SQLSTATE_CLI_SPECIFIC_CONDITION = 646;
    public final static int SQLSTATE_REMOTE_DATABASE_ACCESS = 647;
    /**
     * Matches the -1 that classifySQLException returns when a state is missing, malformed or not
     * in either map.
     */
    public final static int SQLSTATE_OTHER = -1;
    
    /**
     * sqlStateMap maps a two-character class to its Integer constant. specialSqlStateMap maps a
     * full five-character state to its Integer constant and is checked first. The static
     * initializer fills both.
     */
    protected static HashMap sqlStateMap, specialSqlStateMap;
    /**
     * Holds 69 entries. Index 0 is never assigned, so it keeps the default 0
     * (SQLSTATE_SUCCESSFUL_COMPLETION), and that default is what gives class "00" an entry in
     * sqlStateMap.
     */
    protected static int[] supportedSQLStateValues;
    
    /**
     * Get the mod expression in the syntax of the configured database.
     * @param ex1 The expression to be get the mod value
     * @param ex2 The expression denotes mod value
     * @return the expression as mod expression
     */
    public static String getModExpression(String ex1, String ex2) {
        // The database type is read on every call, so the generated syntax follows whatever Config
        // reports at that moment. Both operands are pasted in verbatim and wrapped in their own
        // parentheses, which keeps operator precedence inside ex1 and ex2 intact.
        switch (Config.getDatabaseType()) {
            case Config.DERBY_DATABASE:
            case Config.ORACLE_DATABASE:
            case Config.DB2_DATABASE:
                // For example, ex1 "a+b" and ex2 "3" give "MOD((a+b), (3))".
                return new StringBuffer("MOD((").append(ex1).append("), (").append(ex2).append("))").toString();
            case Config.MYSQL_DATABASE:
            case Config.SQL_SERVER_DATABASE:
                // The same input gives "((a+b) % (3))".
                return new StringBuffer("((").append(ex1).append(") % (").append(ex2).append("))").toString();
            default:
                // The unknown-database branch falls back to the MOD function form and logs a
                // warning on every call.
                log.warn("System made a guess on the mod syntax of the unknown underlying database.");
                return new StringBuffer("MOD((").append(ex1).append("), (").append(ex2).append("))").toString();
        }
    }
    
    /**
     * Get the string version of a numeric expression
     * @param ex The expression to be transferred
     * @return the string version of the numberic expression
     */
    public static String getNumericToStringExpression(String ex) {
        // ex is inserted verbatim and must already be valid SQL. Derby, DB2 and unknown share
        // RTRIM(CHAR(...)), which strips trailing blanks from the converted value. Unknown types
        // also log a warning on every call.
        switch (Config.getDatabaseType()) {
            case Config.DERBY_DATABASE:
                return new StringBuffer("RTRIM(CHAR(").append(ex).append("))").toString();
            case Config.MYSQL_DATABASE:
                // In MySQL's form the expression comes first and the target type second.
                return new StringBuffer("CONVERT(").append(ex).append(", CHAR)").toString();
            case Config.ORACLE_DATABASE:
                return new StringBuffer("TO_CHAR(").append(ex).append(")").toString();
            case Config.SQL_SERVER_DATABASE:
                // SQL Server's CONVERT takes the type first and the expression second. The CHAR
                // result is trimmed on the right, as in the Derby and DB2 forms.
                return new StringBuffer("RTRIM(CONVERT(CHAR, ").append(ex).append("))").toString();
            case Config.DB2_DATABASE:
                return new StringBuffer("RTRIM(CHAR(").append(ex).append("))").toString();
            default:
                log.warn("System made a guess on the number to string convert syntax of the unknown underlying database.");
                return new StringBuffer("RTRIM(CHAR(").append(ex).append("))").toString();
        }
    }
    
    /**
     * Get the result of concatenating two string literals/expressions/variables.
     * @param ex1 The first string
     * @param ex2 The second string
     * @return the expression concatenating both strings
     */
    public static String getStringConcatenateExpression(String ex1, String ex2) {
        switch (Config.getDatabaseType()) {
            case Config.DERBY_DATABASE:
            case Config.MYSQL_DATABASE:
            case Config.ORACLE_DATABASE:
            case Config.DB2_DATABASE:
                // Each operand is parenthesized separately, so "a" and "b" give "((a) || (b))".
                return new StringBuffer("((").append(ex1).append(") || (").append(ex2).append("))").toString();
            case Config.SQL_SERVER_DATABASE:
                // Only the SQL Server branch uses "+" as the concatenation operator.
                return new StringBuffer("((").append(ex1).append(") + (").append(ex2).append("))").toString();
            default:
                log.warn("System made a guess on the string concatenate syntax of the unknown underlying database.");
                return new StringBuffer("((").append(ex1).append(") || (").append(ex2).append("))").toString();
        }
    }
    
    /**
     * Double the single quote characters (') if any exist in the input string.
     * @param s a SQL string before correction
     * @return the string after correction
     */
    public static String getSQLStringConstant(String s) {
        // Wraps s in single quotes after doubling every embedded quote: it's becomes 'it''s'. s
        // must not be null, because replace calls indexOf on it.
        return new StringBuffer("'").append(replace(s, "'", "''")).append("'").toString();
    }
    
    /**
     * Change the input string into a double quoted string. Correct the control characters appearing in the 
     * input string and doubly add back slashes (\) to encode the original back slashes in the input string and
     * to encode the possible double quotes (\") in the input string.
     * @param s an Unicode string before correction
     * @return the string after correction
     */
    public static String getDoubleQuotedString(String s) {
        // The order of replacement matters. Backslashes are doubled first; if that step ran later,
        // it would double the backslashes added for quotes and control characters. For example,
        // a"b followed by a newline becomes "a\"b\n" with the quotes included. Other control
        // characters pass through unchanged.
        return new StringBuffer("\"").append(replace(replace(replace(replace(replace(s, 
                "\\", "\\\\"), 
                "\"", "\\\""), 
                "\n", "\\n"), 
                "\r", "\\r"), 
                "\t", "\\t")).append("\"").toString();
    }
    
    /**
     * Literal, non-regex replacement of every non-overlapping occurrence of find, scanning left to
     * right. The text inserted from replace is never searched again. When find does not occur, the
     * same input object is returned without copying.
     */
    protected static String replace(String input, String find, String replace) {
        // pos always marks the start of the occurrence most recently replaced.
        int pos = input.indexOf(find), temp, findLength;
        if (pos == -1)
            return input;
        StringBuffer output = new StringBuffer(input.substring(0, pos));
        findLength = find.length();
        while (true) {
            output.append(replace);
            // The search resumes just past the matched text. Tracing replace("a'b'c", "'", "''"):
            // the first match at 1 emits "a''", the next match at 3 emits "b''", and the tail adds
            // "c", giving "a''b''c".
            temp = input.indexOf(find, pos + findLength);
            if (temp == -1)
                break;
            // Copies the text that lies between the previous occurrence and the next one.
            output.append(input.substring(pos + findLength, temp));
            pos = temp;
        }
        // After the last occurrence, the remainder of input is appended.
        output.append(input.substring(pos + findLength));
        return output.toString();
    }
    
    /**
     * Returns one of the SQLSTATE_* values for e, or -1. States that are null or not exactly five
     * characters long are rejected at once. An exact match in specialSqlStateMap comes before the
     * lookup by the two-character class. The lookup is case-sensitive, and the keys are uppercase.
     */
    public static int classifySQLException(SQLException e) {
        String s = e.getSQLState();
        if (s == null || s.length() != 5)
            return -1;
        // The exact-state table is consulted first. Without it, "S0002" would fall to class "S0"
        // (28*36 = 1008), which has no constant, and the method would return -1.
        Integer code = (Integer)specialSqlStateMap.get(s);
        // For example, state "42S02" falls back to class "42" and yields 146.
        if (code == null)
            code = (Integer)sqlStateMap.get(s.substring(0, 2));
        if (code != null)
            return code.intValue();
        return -1;
    }
    
    /**
     * Converts an XSD numeric literal to a double according to the full datatype URI, which is
     * Vocabulary.XSD_NS plus a local name. An unlisted datatype, or a lexical form that does not
     * fit the type, raises IllegalArgumentException. Values too large for a double lose precision
     * rather than failing.
     */
    public static double parseXSDNumber(String lexical, String datatype) {
        double number;
        if (datatype.equals(Vocabulary.XSD_NS + "double"))
            try {
                number = Double.parseDouble(lexical);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid literal lexical form for xsd:double");
            }
        else if (datatype.equals(Vocabulary.XSD_NS + "float"))
            try {
                // The value is parsed at float precision and then widened, so "0.1" yields
                // 0.10000000149011612 and not 0.1.
                number = Float.parseFloat(lexical);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid literal lexical form for xsd:float");
            }
        else if (datatype.equals(Vocabulary.XSD_NS + "decimal"))
            try {
                // xsd:decimal goes through the double parser, so digits beyond double precision
                // are rounded.
                number = Double.parseDouble(lexical);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid literal lexical form for xsd:decimal");
            }
        else if (datatype.equals(Vocabulary.XSD_NS + "integer")
                || datatype.equals(Vocabulary.XSD_NS + "long")
                || datatype.equals(Vocabulary.XSD_NS + "int")
                || datatype.equals(Vocabulary.XSD_NS + "short")
                || datatype.equals(Vocabulary.XSD_NS + "byte")
                || datatype.equals(Vocabulary.XSD_NS + "nonPositiveInteger")
                || datatype.equals(Vocabulary.XSD_NS + "negativeInteger")
                || datatype.equals(Vocabulary.XSD_NS + "nonNegativeInteger")
                || datatype.equals(Vocabulary.XSD_NS + "positiveInteger")
                || datatype.equals(Vocabulary.XSD_NS + "unsignedLong")
                || datatype.equals(Vocabulary.XSD_NS + "unsignedInt")
                || datatype.equals(Vocabulary.XSD_NS + "unsignedShort")
                || datatype.equals(Vocabulary.XSD_NS + "unsignedByte")) {
            // For the integer family, the literal is checked by hand: one optional leading sign,
            // then one or more ASCII digits only. Spaces, decimal points and exponents are
            // rejected.
            int sign = 1, i;
            String digits;
            boolean zero = true;
            digits = lexical;
            // When lexical is empty, digits stays empty and the length check just below throws.
            if (lexical.length() > 0)
                if (lexical.charAt(0) == '-') {
                    sign = -1;
                    digits = lexical.substring(1);
                } else if (lexical.charAt(0) == '+')
                    digits = lexical.substring(1);
            // A lone "+" or "-" leaves no digits and is rejected.
            if (digits.length() == 0)
                throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
            for (i = 0; i < digits.length(); i++) {
                if (digits.charAt(i) < '0' || digits.charAt(i) > '9')
                    throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                else if (digits.charAt(i) > '0')
                    zero = false;
            }
            // An all-zero value such as "-0" or "+000" gets sign 0, so the range checks below
            // treat it as zero regardless of the sign that was written.
            if (zero)
                sign = 0; // refine the sign
            // For xsd:integer and the four sign-restricted types, the value is digits times sign,
            // which gives 0 for a zero value. No size limit is applied, so very long numbers
            // simply lose precision.
            if (datatype.equals(Vocabulary.XSD_NS + "integer"))
                try {
                    number = Double.parseDouble(digits) * sign; 
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("This literal of xsd:" + datatype.substring(Vocabulary.XSD_NS.length()) + " cannot be transferred to a double value.");
                }
            else if (datatype.equals(Vocabulary.XSD_NS + "nonPositiveInteger")) {
                // xsd:nonPositiveInteger accepts zero and negative values, so "-0" and "0" pass
                // and "5" throws.
                if (sign > 0)
                    throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                try {
                    number = Double.parseDouble(digits) * sign; 
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("This literal of xsd:" + datatype.substring(Vocabulary.XSD_NS.length()) + " cannot be transferred to a double value.");
                }
            } else if (datatype.equals(Vocabulary.XSD_NS + "negativeInteger")) {
                // xsd:negativeInteger needs sign -1, so "-0" is rejected because its sign was
                // reset to 0.
                if (sign >= 0)
                    throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                try {
                    number = Double.parseDouble(digits) * sign; 
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("This literal of xsd:" + datatype.substring(Vocabulary.XSD_NS.length()) + " cannot be transferred to a double value.");
                }
            } else if (datatype.equals(Vocabulary.XSD_NS + "nonNegativeInteger")) {
                // xsd:nonNegativeInteger accepts "0", "-0" and positive values and rejects "-1".
                if (sign < 0)
                    throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                try {
                    number = Double.parseDouble(digits) * sign; 
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("This literal of xsd:" + datatype.substring(Vocabulary.XSD_NS.length()) + " cannot be transferred to a double value.");
                }
            } else if (datatype.equals(Vocabulary.XSD_NS + "positiveInteger")) {
                // xsd:positiveInteger needs sign 1, so "0" and "+0" are rejected.
                if (sign <= 0)
                    throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                try {
                    number = Double.parseDouble(digits) * sign; 
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("This literal of xsd:" + datatype.substring(Vocabulary.XSD_NS.length()) + " cannot be transferred to a double value.");
                }
            } else {
                // The unsigned types reject any negative value. A negative zero has sign 0 at this
                // point and passes.
                if ((datatype.equals(Vocabulary.XSD_NS + "unsignedLong")
                        || datatype.equals(Vocabulary.XSD_NS + "unsignedInt")
                        || datatype.equals(Vocabulary.XSD_NS + "unsignedShort")
                        || datatype.equals(Vocabulary.XSD_NS + "unsignedByte")) && sign < 0)
                    throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                // The minus sign is prepended only when sign is -1, so a zero value is built as a
                // plain, unsigned zero.
                BigInteger big = new BigInteger((sign == -1 ? "-" : "") + digits);
                // bitLength counts bits without the sign bit, and a negative value is measured in
                // two's complement. For unsignedByte, 255 has 8 bits and passes, while 256 has 9
                // and fails.
                if (datatype.equals(Vocabulary.XSD_NS + "unsignedLong")) {
                    if (big.bitLength() > 64)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                } else if (datatype.equals(Vocabulary.XSD_NS + "unsignedInt")) {
                    if (big.bitLength() > 32)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                } else if (datatype.equals(Vocabulary.XSD_NS + "unsignedShort")) {
                    if (big.bitLength() > 16)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                } else if (datatype.equals(Vocabulary.XSD_NS + "unsignedByte")) {
                    if (big.bitLength() > 8)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                } else if (datatype.equals(Vocabulary.XSD_NS + "long")) {
                    // The signed limits are one bit narrower than the type size. For long, -2^63
                    // has 63 bits and passes, while 2^63 has 64 and fails. For byte, 127 and -128
                    // both have 7 bits, and 128 and -129 have 8.
                    if (big.bitLength() > 63)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                } else if (datatype.equals(Vocabulary.XSD_NS + "int")) {
                    if (big.bitLength() > 31)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                } else if (datatype.equals(Vocabulary.XSD_NS + "short")) {
                    if (big.bitLength() > 15)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                } else if (datatype.equals(Vocabulary.XSD_NS + "byte"))
                    if (big.bitLength() > 7)
                        throw new IllegalArgumentException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()));
                // Values above 2^53, such as a large unsignedLong, are rounded to the nearest
                // double.
                number = big.doubleValue();
            }
        } else
            throw new IllegalArgumentException("The datatype is not one of the valid xsd numeric datatypes: " + datatype);
        return number;
    }
    
    /**
     * Accepts exactly the four XSD lexical forms. The match is case-sensitive and nothing is
     * trimmed, so "TRUE" and " true" throw.
     */
    public static boolean parseXSDBoolean(String lexical) {
        if (lexical.equals("true") || lexical.equals("1"))
            return true;
        else if (lexical.equals("false") || lexical.equals("0"))
            return false;
        else
            throw new IllegalArgumentException("Invalid literal lexical form for xsd:boolean");
    }
    
    /**
     * Parses yyyy-mm-ddThh:mm:ss[.fff][zone], converts the value to UTC and packs it into a long.
     * The bits are year (signed, from bit 36 up), month (bits 32-35), day (27-31), hour (22-26),
     * minute (16-21), second (10-15) and millisecond (0-9). Because the year holds the top, signed
     * bits and every other field is normalized, comparing the longs orders the instants. For
     * example, "2000-01-01T00:00:00Z" gives 2000<<36 | 1<<32 | 1<<27 = 137443382657024.
     */
    public static long parseXSDDateTime(String lexical) throws IllegalArgumentException {
        int index = 0;
        int sign, year, month, day, hour, minute, second, millisecond, digit;
        // With no zone designator, the offset stays zero, so the time is treated as UTC.
        int tHour = 0, tMinute = 0; // timezone_hour, timezone_minute
        boolean leadingZero;
        
        // All reads use charAt without checking the length. Input that ends early triggers
        // StringIndexOutOfBoundsException, and the catch at the end turns that into one generic
        // IllegalArgumentException.
        try {
            // The optional minus applies only to the year; sign is reused later for the zone
            // offset, after the year has already been multiplied by it.
            if (lexical.charAt(index) == '-') {
                sign = -1;
                index++;
            } else
                sign = 1;
            // Records whether the year starts with '0', so the digit-count check can tell "0999"
            // from "01999".
            leadingZero = lexical.charAt(index) == '0';
            // The bound is checked inside the loop, so the int accumulator stops before it could
            // overflow. The final range check applies the exact limits.
            for (year = 0; lexical.charAt(index) >= '0' && lexical.charAt(index) <= '9'; index++) {
                year = year * 10 + (lexical.charAt(index) - '0');
                if (year > 134217728)
                    throw new IllegalArgumentException("The absolute value of year is too big.");
            }
            year *= sign;
            // index also counts a leading '-', so both branches require at least four year digits:
            // "999" and "-999" fail.
            if ((sign == 1 && index < 4) || (sign == -1 && index < 5))
                throw new IllegalArgumentException("The year must have at least 4 digits.");
            else if (leadingZero && ((sign == 1 && index > 4) || (sign == -1 && index > 5)))
                throw new IllegalArgumentException("Leading zeros in year are prohibited except to bring the digit count up to four");
            // A year that is followed by something other than '-' is rejected, for example a fifth
            // character that is not a digit.
            if (lexical.charAt(index) != '-')
                throw new IllegalArgumentException("Missing delimiter '-' after the year value.");
            index++;
            // month
            if (lexical.charAt(index) < '0' || lexical.charAt(index) > '9'
                    || lexical.charAt(index + 1) < '0'
                    || lexical.charAt(index + 1) > '9')
                throw new IllegalArgumentException("The month value must contain exact two digits.");
            // Each two-digit field is checked as ASCII digits first and then computed
            // arithmetically. The same pattern repeats for day, hour, minute, second and the zone
            // fields.
            month = (lexical.charAt(index) - '0') * 10 + (lexical.charAt(index + 1) - '0');
            index += 2;
            if (month < 1 || month > 12)
                throw new IllegalArgumentException("The month value must be in the range of [1, 12].");
            if (lexical.charAt(index) != '-')
                throw new IllegalArgumentException("Missing delimiter '-' after the month value.");
            index++;
            // day
            if (lexical.charAt(index) < '0' || lexical.charAt(index) > '9'
                    || lexical.charAt(index + 1) < '0'
                    || lexical.charAt(index + 1) > '9')
                throw new IllegalArgumentException("The day value must contain exact two digits.");
            day = (lexical.charAt(index) - '0') * 10 + (lexical.charAt(index + 1) - '0');
            index += 2;
            // The day is checked against the real length of its month, including leap years for
            // the signed year. "2001-02-29" fails with range [1, 28].
            if (day < 1 || day > daysInMonth(year, month))
                throw new IllegalArgumentException("The day value must be in the range of [1, " + daysInMonth(year, month) + "].");
            if (lexical.charAt(index) != 'T')
                throw new IllegalArgumentException("Missing delimiter 'T' after the day value.");
            index++;
            // hour
            if (lexical.charAt(index) < '0' || lexical.charAt(index) > '9'
                    || lexical.charAt(index + 1) < '0'
                    || lexical.charAt(index + 1) > '9')
                throw new IllegalArgumentException("The hour value must contain exact two digits.");
            hour = (lexical.charAt(index) - '0') * 10 + (lexical.charAt(index + 1) - '0');
            index += 2;
            // 24 is accepted here and is narrowed below to the exact form 24:00:00.
            if (hour > 24)
                throw new IllegalArgumentException("The hour value must be in the range of [0, 24].");
            if (lexical.charAt(index) != ':')
                throw new IllegalArgumentException("Missing delimiter ':' after the hour value.");
            index++;
            // minute
            if (lexical.charAt(index) < '0' || lexical.charAt(index) > '9'
                    || lexical.charAt(index + 1) < '0'
                    || lexical.charAt(index + 1) > '9')
                throw new IllegalArgumentException("The minute value must contain exact two digits.");
            minute = (lexical.charAt(index) - '0') * 10 + (lexical.charAt(index + 1) - '0');
            index += 2;
            if (minute > 59)
                throw new IllegalArgumentException("The minute value must be in the range of [0, 59].");
            if (lexical.charAt(index) != ':')
                throw new IllegalArgumentException("Missing delimiter ':' after the minute value.");
            index++;
            // second
            if (lexical.charAt(index) < '0' || lexical.charAt(index) > '9'
                    || lexical.charAt(index + 1) < '0'
                    || lexical.charAt(index + 1) > '9')
                throw new IllegalArgumentException("The second value must contain exact two digits.");
            second = (lexical.charAt(index) - '0') * 10 + (lexical.charAt(index + 1) - '0');
            index += 2;
            if (second > 59)
                throw new IllegalArgumentException("The second value must be in the range of [0, 59].");
            // millisecond
            if (index < lexical.length() && lexical.charAt(index) == '.') {
                index++;
                digit = 0;
                millisecond = 0;
                while (index < lexical.length() 
                        && lexical.charAt(index) >= '0'
                        && lexical.charAt(index) <= '9') {
                    // For example, ".1234" gives 100 + 20 + 3 = 123 with no rounding, while
                    // ".9996" gives 999 + 1 = 1000, which is carried into the seconds below.
                    switch (++digit) {
                        case 1: millisecond += (lexical.charAt(index) - '0') * 100; break;
                        case 2: millisecond += (lexical.charAt(index) - '0') * 10; break;
                        case 3: millisecond += (lexical.charAt(index) - '0'); break;
                        case 4: if (lexical.charAt(index) >= '5') millisecond++; break;
                        default: break;
                    }
                    index++;
                }
                // A '.' with no digit after it, as in "12:00:00.", is rejected.
                if (digit == 0)
                    throw new IllegalArgumentException("There must be at least one digit after decimal point if decimal point exists.");
            } else
                millisecond = 0;
            // 24:00:00 is allowed only when every smaller field is zero. Normalization then rolls
            // it over to 00:00 of the next day.
            if (hour == 24 && (minute != 0 || second != 0 || millisecond != 0))
                throw new IllegalArgumentException("The hour value is allowed to be 24 only when representing the end of day, that is, \"24:00:00\".");
            // timezone
            if (index == lexical.length()) {
                tHour = 0;
                tMinute = 0;
            } else if (lexical.charAt(index) == 'Z') {
                tHour = 0;
                tMinute = 0;
                index++;
            } else if (lexical.charAt(index) == '+'
                    || lexical.charAt(index) == '-') {
                // Reusing sign is harmless here, because the year was already multiplied by it.
                if (lexical.charAt(index) == '+')
                    sign = 1;
                else
                    sign = -1;
                index++;
                if (lexical.charAt(index) < '0' || lexical.charAt(index) > '9'
                        || lexical.charAt(index + 1) < '0'
                        || lexical.charAt(index + 1) > '9')
                    throw new IllegalArgumentException("The timezone hour value must contain exact two digits.");
                tHour = (lexical.charAt(index) - '0') * 10 + (lexical.charAt(index + 1) - '0');
                index += 2;
                // The zone hour is limited to 14. The zone minute only needs to be at most 59, and
                // both take the zone's sign.
                if (tHour > 14)
                    throw new IllegalArgumentException("The timezone hour absolute value must be in the range of [0, 14].");
                if (lexical.charAt(index) != ':')
                    throw new IllegalArgumentException("Missing delimiter ':' after the timezone hour value.");
                index++;
                if (lexical.charAt(index) < '0' || lexical.charAt(index) > '9'
                        || lexical.charAt(index + 1) < '0'
                        || lexical.charAt(index + 1) > '9')
                    throw new IllegalArgumentException("The timezone minute value must contain exact two digits.");
                tMinute = (lexical.charAt(index) - '0') * 10 + (lexical.charAt(index + 1) - '0');
                index += 2;
                if (tMinute > 59)
                    throw new IllegalArgumentException("The timezone minute value must be in the range of [0, 59].");
                // Both parts carry the sign, so "-05:30" subtracts -5 hours and -30 minutes. In
                // effect it adds 5:30 to reach UTC.
                tHour *= sign;
                tMinute *= sign;
            } else
                throw new IllegalArgumentException("Illegal timezone format.");			
            // see if the string is consumed up
            if (index != lexical.length())
                throw new IllegalArgumentException("Trailing characters after datetime string are not allowed.");
            // adjust for timezone
            hour -= tHour;
            // After the shift, minute can fall anywhere from -59 to 118 and hour from -14 to 38.
            // The loops below bring each field back into range, carrying between fields from
            // seconds upward.
            minute -= tMinute;
            // redistribute
            if (millisecond == 1000) {
                // Rounding the fraction can produce 1000 ms. This turns it into an extra second,
                // which may cascade upward.
                millisecond = 0;
                second++;
            }
            // Before this step second is at most 60, and only when rounding carried into it, so a
            // single subtraction is enough.
            if (second >= 60) {
                second -= 60;
                minute++;
            }
            // Carries whole hours out of a minute value that the offset pushed past 59.
            while (minute >= 60) {
                minute -= 60;
                hour++;
            }
            // Borrows hours when the offset made minute negative, for example 10 - 45 = -35
            // becomes 25 with the hour reduced by one.
            while (minute < 0) {
                minute += 60;
                hour--;
            }
            // Carries into the day. This is also how 24:00:00 becomes 00:00:00 of the next day.
            while (hour >= 24) {
                hour -= 24;
                day++;
            }
            // For example, "2000-01-01T01:30:00+05:00" gives hour 1 - 5 = -4, which becomes 20 on
            // day 0.
            while (hour < 0) {
                hour += 24;
                day--;
            }
            // The length of the current month is read before month advances, and the year advances
            // when month wraps past 12.
            while (day > daysInMonth(year, month)) {
                day -= daysInMonth(year, month);
                if (++month == 13) {
                    month = 1;
                    year++;
                }
            }
            // The borrow uses the length of the previous month. Continuing the example, day 0 of
            // January 2000 becomes 31 December 1999, giving 1999-12-31T20:30:00Z.
            while (day < 1) {
                if (--month == 0) {
                    month = 12;
                    year--;
                }						
                day += daysInMonth(year, month);
            }
            // The parse-time bound only prevented overflow. This check enforces the signed 28-bit
            // year field, [-2^27, 2^27 - 1], after the zone shift may have moved the year by one.
            if (year < -134217728 || year > 134217727)
                throw new IllegalArgumentException("The absolute value of year is too big.");
        } catch (StringIndexOutOfBoundsException e) {
            // Covers every case where the input ends before a required character, including an
            // empty string.
            throw new IllegalArgumentException("The input is not a valid xsd:datetime value.");
        }		
        // Casting each field to long before shifting keeps the high bits. A negative year
        // sign-extends through bits 36 to 63, and the fields below it never overlap it.
        return (((long)year) << 36) | (((long)month) << 32) | 
        (((long)day) << 27) | (((long)hour) << 22) | 
        (((long)minute) << 16) | (((long)second) << 10) | 
        (millisecond);
    }
    
    /**
     * Returns the month's length under the Gregorian leap rule, applied to the signed year as
     * given.
     */
    private static int daysInMonth(int year, int month) {
        switch (month) {
            case 1: case 3: case 5: case 7: case 8: case 10: case 12: 
                return 31;
            case 4: case 6: case 9: case 11: 
                return 30;
            case 2: 
                // Java's % keeps the sign of the dividend, but the == 0 tests still work for
                // negative years: -4 and -400 count as leap years, -100 does not, and year 0 does.
                return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 29 : 28;
            // parseXSDDateTime never reaches this branch, because it validates month before the
            // first call and its normalization keeps month within 1..12.
            default: throw new IllegalArgumentException();
        }
    }
    
    static {
        // Index 0 is left at its default value of 0 on purpose, so the successful-completion class
        // is included in the map built below.
        supportedSQLStateValues = new int[69];
        supportedSQLStateValues[1] = SQLSTATE_WARNING;
        supportedSQLStateValues[2] = SQLSTATE_NO_DATA;
        supportedSQLStateValues[3] = SQLSTATE_DYNAMIC_SQL_ERROR;
        supportedSQLStateValues[4] = SQLSTATE_CONNECTION_EXCEPTION;
        supportedSQLStateValues[5] = SQLSTATE_TRIGGERED_ACTION_EXCEPTION;
        supportedSQLStateValues[6] = SQLSTATE_FEATURE_NOT_SUPPORTED;
        supportedSQLStateValues[7] = SQLSTATE_INVALID_TRANSACTION_INITIATION;
        supportedSQLStateValues[8] = SQLSTATE_INVALID_TARGET_TYPE_SPECIFICATION;
        supportedSQLStateValues[9] = SQLSTATE_INVALID_SCHEMA_NAME_LIST_SPECIFICATION;
        supportedSQLStateValues[10] = SQLSTATE_LOCATOR_EXCEPTION;
        supportedSQLStateValues[11] = SQLSTATE_RESIGNAL_WHEN_HANDLER_NOT_ACTIVE;
        supportedSQLStateValues[12] = SQLSTATE_INVALID_GRANTOR;
        supportedSQLStateValues[13] = SQLSTATE_INVALID_SQL_INVOKED_PROCEDURE_REFERENCE;
        supportedSQLStateValues[14] = SQLSTATE_SQL_XML_MAPPING_ERROR;
        supportedSQLStateValues[15] = SQLSTATE_INVALID_ROLE_SPECIFICATION;
        supportedSQLStateValues[16] = SQLSTATE_INVALID_TRANSFORM_GROUP_NAME_SPECIFICATION;
        supportedSQLStateValues[17] = SQLSTATE_TARGET_TABLE_DISAGREES_WITH_CURSOR_SPECIFICATION;
        supportedSQLStateValues[18] = SQLSTATE_ATTEMPT_TO_ASSIGN_TO_NON_UPDATABLE_COLUMN;
        supportedSQLStateValues[19] = SQLSTATE_ATTEMPT_TO_ASSIGN_TO_ORDERING_COLUMN;
        supportedSQLStateValues[20] = SQLSTATE_PROHIBITED_STATEMENT_ENCOUNTERED_DURING_TRIGGER_EXECUTION;
        supportedSQLStateValues[21] = SQLSTATE_INVALID_FOREIGN_SERVER_SPECIFICATION;
        supportedSQLStateValues[22] = SQLSTATE_PASS_THROUGH_SPECIFIC_CONDITION;
        supportedSQLStateValues[23] = SQLSTATE_DIAGNOSTICS_EXCEPTION;
        supportedSQLStateValues[24] = SQLSTATE_CASE_NOT_FOUND_FOR_CASE_STATEMENT;
        supportedSQLStateValues[25] = SQLSTATE_CARDINALITY_VIOLATION;
        supportedSQLStateValues[26] = SQLSTATE_DATA_EXCEPTION;
        supportedSQLStateValues[27] = SQLSTATE_INTEGRITY_CONSTRAINT_VIOLATION;
        supportedSQLStateValues[28] = SQLSTATE_INVALID_CURSOR_STATE;
        supportedSQLStateValues[29] = SQLSTATE_INVALID_TRANSACTION_STATE;
        supportedSQLStateValues[30] = SQLSTATE_INVALID_SQL_STATEMENT_NAME;
        supportedSQLStateValues[31] = SQLSTATE_TRIGGERED_DATA_CHANGE_VIOLATION;
        supportedSQLStateValues[32] = SQLSTATE_INVALID_AUTHORIZATION_SPECIFICATION;
        supportedSQLStateValues[33] = SQLSTATE_DIRECT_SQL_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION;
        supportedSQLStateValues[34] = SQLSTATE_DEPENDENT_PRIVILEGE_DESCRIPTORS_STILL_EXIST;
        supportedSQLStateValues[35] = SQLSTATE_INVALID_CHARACTER_SET_NAME;
        supportedSQLStateValues[36] = SQLSTATE_INVALID_TRANSACTION_TERMINATION;
        supportedSQLStateValues[37] = SQLSTATE_INVALID_CONNECTION_NAME;
        supportedSQLStateValues[38] = SQLSTATE_SQL_ROUTINE_EXCEPTION;
        supportedSQLStateValues[39] = SQLSTATE_INVALID_COLLATION_NAME;
        supportedSQLStateValues[40] = SQLSTATE_INVALID_SQL_STATEMENT_IDENTIFIER;
        supportedSQLStateValues[41] = SQLSTATE_INVALID_SQL_DESCRIPTOR_NAME;
        supportedSQLStateValues[42] = SQLSTATE_INVALID_CURSOR_NAME;
        supportedSQLStateValues[43] = SQLSTATE_INVALID_CONDITION_NUMBER;
        supportedSQLStateValues[44] = SQLSTATE_CURSOR_SENSITIVITY_EXCEPTION;
        supportedSQLStateValues[45] = SQLSTATE_DYNAMIC_SQL_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION;
        supportedSQLStateValues[46] = SQLSTATE_EXTERNAL_ROUTINE_EXCEPTION;
        supportedSQLStateValues[47] = SQLSTATE_EXTERNAL_ROUTINE_INVOCATION_EXCEPTION;
        supportedSQLStateValues[48] = SQLSTATE_SAVEPOINT_EXCEPTION;
        supportedSQLStateValues[49] = SQLSTATE_AMBIGUOUS_CURSOR_NAME;
        supportedSQLStateValues[50] = SQLSTATE_INVALID_CATALOG_NAME;
        supportedSQLStateValues[51] = SQLSTATE_INVALID_SCHEMA_NAME;
        supportedSQLStateValues[52] = SQLSTATE_TRANSACTION_ROLLBACK;
        supportedSQLStateValues[53] = SQLSTATE_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION;
        supportedSQLStateValues[54] = SQLSTATE_WITH_CHECK_OPTION_VIOLATION;
        supportedSQLStateValues[55] = SQLSTATE_UNHANDLED_USER_DEFINED_EXCEPTION;
        supportedSQLStateValues[56] = SQLSTATE_OLB_SPECIFIC_ERROR;
        supportedSQLStateValues[57] = SQLSTATE_INVALID_APPLICATION_STATE;
        supportedSQLStateValues[58] = SQLSTATE_INVALID_OPERAND_OR_INCONSISTENT_SPECIFICATION;
        supportedSQLStateValues[59] = SQLSTATE_SQL_OR_PRODUCT_LIMIT_EXCEEDED;
        supportedSQLStateValues[60] = SQLSTATE_OBJECT_NOT_IN_PREREQUISITE_STATE;
        supportedSQLStateValues[61] = SQLSTATE_MISCELLANEOUS_SQL_OR_PRODUCT_ERROR;
        supportedSQLStateValues[62] = SQLSTATE_RESOURCE_NOT_AVALIABLE_OR_OPERATOR_INTERVENTION;
        supportedSQLStateValues[63] = SQLSTATE_SYSTEM_ERROR;
        supportedSQLStateValues[64] = SQLSTATE_QUERY_INTERRUPTED;
        supportedSQLStateValues[65] = SQLSTATE_FDW_SPECIFIC_CONDITION;
        supportedSQLStateValues[66] = SQLSTATE_DATALINK_EXCEPTION;
        supportedSQLStateValues[67] = SQLSTATE_CLI_SPECIFIC_CONDITION;
        supportedSQLStateValues[68] = SQLSTATE_REMOTE_DATABASE_ACCESS;
        
        // Each supported value is turned back into its two-character class key.
        sqlStateMap = new HashMap();
        for (int i = 0; i < supportedSQLStateValues.length; i++) {
            // Base 36 with uppercase letters restores the class text: 74 becomes "22", 643 becomes
            // "HV" and 150 becomes "46".
            String key = Integer.toString(supportedSQLStateValues[i], 36).toUpperCase();
            // Values below 36 give one character, so 7 becomes "07", 10 becomes "0A" and 0 becomes
            // "00".
            if (key.length() == 1)
                key = '0' + key;
            // Class "46" appears only once in the array, through SQLSTATE_OLB_SPECIFIC_ERROR, even
            // though three constants hold 150.
            sqlStateMap.put(key, new Integer(supportedSQLStateValues[i]));
        }
        
        // These full states are matched before the class lookup and are all classified as syntax
        // or access-rule violations. Their class "S0" has no entry of its own in sqlStateMap.
        specialSqlStateMap = new HashMap();
        specialSqlStateMap.put("S0001", new Integer(SQLSTATE_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION));
        specialSqlStateMap.put("S0002", new Integer(SQLSTATE_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION));
        specialSqlStateMap.put("S0005", new Integer(SQLSTATE_SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION));
    }
}
