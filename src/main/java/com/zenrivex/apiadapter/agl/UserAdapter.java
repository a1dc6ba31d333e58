/*
 * Runs the user actions of the agl channel through YGSDK. Login opens YGSDK's login screen; its
 * result comes back through the login callback that SdkAdapter.init registers. Logout clears the
 * YGSDK session and the stored UserInfo and reports to the logout listener held by YcEasyUser. The
 * game role is handed to YGSDK as a UserGameInfo.
 */
package com.zenrivex.apiadapter.agl;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.IUserAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.login.model.UserGameInfo;

public class UserAdapter implements IUserAdapter {
    private static UserAdapter userAdapter;
    private static final String TAG = "channel.agl";

    public static UserAdapter getInstance(){

        if(userAdapter == null){

            userAdapter = new UserAdapter();
        }

        return userAdapter;
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "login: ");
        YGSDK.getInstance().login(activity);
    }

    @Override
    public void loginExtension(Activity activity, int props) {
        // This channel has a single login screen, so props only goes to the log.
        Log.d(TAG, "loginExtension: props=" + props);
        YGSDK.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout: ");
        YGSDK.getInstance().logout(activity);
        YcEasyUser.getInstance().setUserInfo(null);
        if(YcEasyUser.getInstance().getLogoutListener() != null){
            YcEasyUser.getInstance().getLogoutListener().onSuccess();
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        // YGSDK takes the same role data whether or not the role was just created.
        Log.d(TAG, "setGameRoleInfo: isCreate=" + isCreate);
        UserGameInfo userGameInfo = new UserGameInfo();
        userGameInfo.setServerName(gameRoleInfo.getServerName());
        userGameInfo.setServerID(gameRoleInfo.getServerID());
        userGameInfo.setGameRoleID(gameRoleInfo.getGameRoleID());
        userGameInfo.setGameRoleName(gameRoleInfo.getGameRoleName());
        userGameInfo.setExtensionData(gameRoleInfo.getExtension());
        YGSDK.getInstance().submitUserGameInfo(activity, userGameInfo);
    }
}
