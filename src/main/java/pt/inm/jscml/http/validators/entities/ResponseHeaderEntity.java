/*
 * Data holder for the "header" object of a server response, the type
 * SCResponseValidator.getHeaderClass reports. SCResponseValidator reads its flags in a fixed
 * order: deprecated, operationSucceeded, invalidVersion, invalidArguments, sessionValid, then
 * errorCode. A header that sets several flags is handled only by the first one checked.
 */
package pt.inm.jscml.http.validators.entities;

@SuppressWarnings("unused")
public class ResponseHeaderEntity
{
    /***
     * Error code.
     */
    private String  errorCode;

    /***
     * Error message
     */
    private String  errorMessage;

    /***
     * Warning code
     */
    private String  infoCode;

    /***
     * Warning message
     */
    private String  infoMessage;

    /***
     * Invalid arguments flag
     */
    private boolean invalidArguments = false;

    /***
     * Operation success flag
     */
    private boolean operationSucceeded;

    /***
     * Session validation.
     */
    private boolean sessionValid;

    /***
     * Versioning validation.
     */
    private boolean invalidVersion;

    /***
     * deprecated os version.
     */
    private boolean deprecated;
    /***
     * Deprecation message
     */
    private String  deprecatedMessage;

    /**
     * Package URL read both for the update offer on success and for the invalid-version dialog; it
     * may be null.
     */
    private String  packageUrl;

    /***
     * Default empty constructor.
     */
    public ResponseHeaderEntity()
    {
        super();
    }

    public String getPackageUrl()
    {
        return packageUrl;
    }

    public boolean isOperationSucceeded()
    {
        return operationSucceeded;
    }

    public boolean isSessionValid()
    {
        return sessionValid;
    }

    public boolean isInvalidVersion()
    {
        return invalidVersion;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getInfoCode()
    {
        return infoCode;
    }

    public String getInfoMessage()
    {
        return infoMessage;
    }
    
    public boolean isInvalidArguments()
    {
        return invalidArguments;
    }

    /**
     * The only setter; every other field has a getter only.
     */
    public void setInvalidArguments(boolean invalidArguments)
    {
        this.invalidArguments = invalidArguments;    
    }

    public boolean isDeprecated()
    {
        return deprecated;
    }

    public String getDeprecatedMessage()
    {
        return deprecatedMessage;
    }
}
