// Stand-in for Google Sign-In's GoogleSignInOptions: the options the sign-in client is built with.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * This default has profile false, whereas the library's DEFAULT_SIGN_IN already asks for the
     * user id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    private final boolean profile;
    private final String serverClientId;

    private GoogleSignInOptions(boolean profile, String serverClientId) {
        this.profile = profile;
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private boolean profile;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            this.profile = options.profile;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(profile, serverClientId);
        }
    }
}
