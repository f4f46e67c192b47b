/*
 * Defines the client identity document types, each with a numeric code, a short code, a localized
 * label and the allowed length bounds for its number. Every constant reads its label and lengths
 * from the app resources through SCApplication.getInstance() when the enum class is first
 * initialized, so that instance must exist before this enum is first touched. The two static
 * lookups scan the constants in declaration order and return null when nothing matches, so callers
 * must handle null.
 */
package pt.inm.jscml.enums;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;

public enum ClientIdentificationType {

    /**
     * CC and BI use the seven-argument constructor and also carry check-length bounds; for both,
     * the check minimum and maximum are given the same check_max_length resource value.
     */
    CC(1, "CC", SCApplication.getInstance().getString(R.string.identification_document_type_cc), SCApplication.getInstance().getResources().getInteger(R.integer.cc_min_length), SCApplication.getInstance().getResources().getInteger(R.integer.cc_max_length),
            SCApplication.getInstance().getResources().getInteger(R.integer.cc_check_max_length), SCApplication.getInstance().getResources().getInteger(R.integer.cc_check_max_length)),
    /**
     * CR, PA and CI use the five-argument constructor, so their check-length bounds are 0.
     */
    CR(2, "CR", SCApplication.getInstance().getString(R.string.identification_document_type_cr), SCApplication.getInstance().getResources().getInteger(R.integer.cr_min_length), SCApplication.getInstance().getResources().getInteger(R.integer.cr_max_length)),
    BI(3, "BI", SCApplication.getInstance().getString(R.string.identification_document_type_bi), SCApplication.getInstance().getResources().getInteger(R.integer.bi_min_length), SCApplication.getInstance().getResources().getInteger(R.integer.bi_max_length),
            SCApplication.getInstance().getResources().getInteger(R.integer.bi_check_max_length), SCApplication.getInstance().getResources().getInteger(R.integer.bi_check_max_length)),
    PA(4, "PA", SCApplication.getInstance().getString(R.string.identification_document_type_pa), SCApplication.getInstance().getResources().getInteger(R.integer.pa_min_length), SCApplication.getInstance().getResources().getInteger(R.integer.pa_max_length)),
    CI(5, "CI", SCApplication.getInstance().getString(R.string.identification_document_type_ci), SCApplication.getInstance().getResources().getInteger(R.integer.ci_min_length), SCApplication.getInstance().getResources().getInteger(R.integer.ci_max_length));

    // ---------------------------------------------------------------------------------------------
    // region Attributes
    // ---------------------------------------------------------------------------------------------

    private final int _code;
    private final String _shortDescription;
    private final String _description;
    private final int _minLength;
    private final int _maxLength;
    /**
     * Stays 0 unless the seven-argument constructor was used; 0 is what the getters return for
     * types without check bounds.
     */
    private final int _checkMinLength;
    private final int _checkMaxLength;

    // endregion

    // ---------------------------------------------------------------------------------------------
    // region Static Public Methods
    // ---------------------------------------------------------------------------------------------

    public static ClientIdentificationType fromString(String description) {
        for (final ClientIdentificationType type : ClientIdentificationType.values()) {
            if (type._description.equalsIgnoreCase(description)) {
                return type;
            }

            if (type._shortDescription.equalsIgnoreCase(description)) {
                return type;
            }
        }

        return null;
    }

    /**
     * Matches by numeric code in a linear scan. For example, 3 returns BI, and 0 or 6 returns
     * null, since the codes run from 1 to 5.
     */
    public static ClientIdentificationType fromId(int id) {
        for (final ClientIdentificationType type : ClientIdentificationType.values()) {
            if (type._code == id) {
                return type;
            }
        }

        return null;
    }

    // endregion

    // ---------------------------------------------------------------------------------------------
    // region Constructors
    // ---------------------------------------------------------------------------------------------

    ClientIdentificationType(int code, String shortDesc, String desc, int minLength, int maxLength) {
        _code = code;
        _shortDescription = shortDesc;
        _description = desc;
        _minLength = minLength;
        _maxLength = maxLength;
        _checkMinLength = 0;
        _checkMaxLength = 0;
    }

    ClientIdentificationType(int code, String shortDesc, String desc, int minLength, int maxLength, int checkMinLength, int checkMaxLength) {
        _code = code;
        _shortDescription = shortDesc;
        _description = desc;
        _minLength = minLength;
        _maxLength = maxLength;
        _checkMinLength = checkMinLength;
        _checkMaxLength = checkMaxLength;
    }

    // endregion

    // ---------------------------------------------------------------------------------------------
    // region Getters
    // ---------------------------------------------------------------------------------------------

    public int getCode() {
        return _code;
    }

    public String getDescription() {
        return _description;
    }

    public String getShortDescription() {
        return _shortDescription;
    }

    public int getMinLength() {
        return _minLength;
    }

    public int getMaxLength() {
        return _maxLength;
    }

    /**
     * Returns 0 for CR, PA and CI.
     */
    public int getCheckMinLength() {
        return _checkMinLength;
    }

    public int getCheckMaxLength() {
        return _checkMaxLength;
    }

    // endregion
}
