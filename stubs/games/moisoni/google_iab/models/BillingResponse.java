package games.moisoni.google_iab.models;

/** Stand-in for the billing library's error report. */
public class BillingResponse {

    public enum ErrorType { NOT_PAID }

    private final ErrorType errorType;

    public BillingResponse(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
