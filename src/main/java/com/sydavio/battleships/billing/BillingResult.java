package com.sydavio.battleships.billing;

/**
 * The outcome of a billing operation: a response code, where 0 means success, and a message.
 */
public final class BillingResult {
    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only a response of exactly 0 counts as success; any other code, negative or positive, is a
     * failure.
     */
    public final boolean isSuccess() {
        return this.response == 0;
    }

    public final boolean isFailure() {
        return !isSuccess();
    }

    public final String getMessage() {
        return this.message;
    }
}
