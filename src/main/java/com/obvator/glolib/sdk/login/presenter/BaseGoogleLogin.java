package com.obvator.glolib.sdk.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;

/**
 * Runs Google Sign-In for the SDK through one shared instance. The first loginGoogle call builds a
 * GoogleSignInClient from the stored InitModel, asking for profile data and a server auth code. It
 * then starts the sign-in activity with request code 2019. Later, getAuthCode hands the account's
 * server auth code to a listener on the main thread. logoutGoogle signs out through the same
 * client. The client is created lazily and kept across calls, so the init config must already be
 * stored before the first login.
 */
public class BaseGoogleLogin {
    public static final String TAG = BaseGoogleLogin.class.getSimpleName();
    /**
     * Created lazily by getInstance and then kept for the life of the process. The
     * GoogleSignInClient lives in this shared instance.
     */
    private static  BaseGoogleLogin baseGoogleLogin;

    private GoogleSignInClient mGoogleSignInClient;
    public static BaseGoogleLogin getInstance() {
        if(baseGoogleLogin==null){
            baseGoogleLogin=new BaseGoogleLogin();
        }
        return baseGoogleLogin;
    }
    /**
     * Reads the config saved by InitPresenter.readParamsFromAssets. The Google app id is used as
     * the server client id for requestServerAuthCode, so the sign-in result carries a code that a
     * backend can exchange.
     */
    private void setupGoogle(Context context) {
        Alog.i(TAG,"->setupGoogle");
        InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestServerAuthCode(initModel.getAppIdGoogle())
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    public void loginGoogle(Activity activity,String transData) {
        Alog.i(TAG,"->loginGoogle");
        // The client is built only once. Later logins reuse it, so a config change after the first
        // login does not take effect.
        if(mGoogleSignInClient==null){
            setupGoogle(activity);
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // trans_data travels as an extra on the sign-in intent so the caller's data goes along
        // with the request.
        signInIntent.putExtra("trans_data",transData);
        // The result comes back to the activity's onActivityResult with request code 2019. The
        // handler there must check for that same number.
        activity.startActivityForResult(signInIntent, Constants.RC_SIGN_IN_GOOGLE);
    }
    void getAuthCode(Context context,
                     GoogleSignInAccount account,
                     onBaseGoogleLoginListener googleLoginListener) {
        Alog.i(TAG,"->getAuthCode");
        try {
            // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main
            // thread. The listener is therefore called on the main thread with the code, which may
            // be null if none was issued.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return account.getServerAuthCode();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (googleLoginListener != null) {
                        googleLoginListener.onLoadTokenGoogleListener(s);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void logoutGoogle(
            OnlogoutGoogleListener googleListener) {
        Alog.i(TAG,"->logoutGoogle");
        try {
            // If no client was ever built (no prior loginGoogle), no sign-out happens and neither
            // listener method is called.
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // A failed sign-out also completes; only the failure listener reports it.
                                if (!task.isSuccessful()) return;
                                Alog.i(TAG, "logoutGoogle success when sign in google");
                                if (googleListener != null) {
                                    googleListener.onCompleteLogoutListener();
                                }
                            }
                        })

                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Alog.e(TAG, "logoutGoogle error when sign in google");
                                if (googleListener != null) {
                                    googleListener.onFailedLogoutListener();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Alog.e(TAG,"->logoutGoogle error:"+e.getMessage());
            e.printStackTrace();
        }
    }

    public interface onBaseGoogleLoginListener {
        void onLoadTokenGoogleListener(String code);
    }

    public interface OnlogoutGoogleListener {
        void onCompleteLogoutListener();

        void onFailedLogoutListener();
    }
}
