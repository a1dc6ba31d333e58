/*
 * Lifecycle and Google activity-result callbacks that a login host forwards.
 */
package com.obvator.glolib.sdk.login.presenter;

import android.content.Intent;

public interface LoginActivityResult {
    void onResultGoogle(int requestCode, int resultCode, Intent data);

   void onResume();
    void onPause();
    void onDestroy();
}
