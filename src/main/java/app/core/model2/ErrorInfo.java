/*
 * Mutable holder for an ad error's code and message, either defaulted to -1 and an empty message
 * or copied from a MimoAdError.
 */
package app.core.model2;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class ErrorInfo {

    public int errorCode;
    public String errorMessage;

    public ErrorInfo() {
        this.errorCode = -1;
        this.errorMessage = "";
    }

    /**
     * error must be non-null; its code and message are copied at construction and not linked
     * afterwards.
     */
    public ErrorInfo( MimoAdError error) {
        this.errorCode = error.ERROR_CODE;
        this.errorMessage = error.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
