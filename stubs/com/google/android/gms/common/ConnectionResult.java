// Stand-in for Google Play services' ConnectionResult: the outcome of a failed connection.
// Only used as a parameter type; the local client never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
