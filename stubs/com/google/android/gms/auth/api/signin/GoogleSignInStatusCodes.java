// Stand-in for Google Sign-In's GoogleSignInStatusCodes: the cancel code the views check.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;
}
