// Stand-in for Google Play services' Plus: the Google+ API and login scope names
// handed to GoogleApiClient.Builder.
package com.google.android.gms.plus;

public final class Plus {
    /**
     * A string here, unlike Play services, where API is an Api object.
     */
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    private Plus() {
    }
}
