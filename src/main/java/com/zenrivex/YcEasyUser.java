/*
 * Holds the SDK's shared user state: the logged-in UserInfo and the game's callback listeners. It
 * routes user actions to the channel IUserAdapter taken from the adapter factory, with login and
 * logout first running their PluginManager hook. Listener setters wrap each listener in its
 * notifier class, except the charge listener, and return the shared instance so calls can be
 * chained. Adapters read the listeners back through the getters.
 */
package com.zenrivex;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.UserInfo;
import com.zenrivex.notifier.ChargeListener;
import com.zenrivex.notifier.ExitListener;
import com.zenrivex.notifier.ExitNotify;
import com.zenrivex.notifier.InitListener;
import com.zenrivex.notifier.InitNotify;
import com.zenrivex.notifier.LoginListener;
import com.zenrivex.notifier.LoginNotify;
import com.zenrivex.notifier.LogoutListener;
import com.zenrivex.notifier.LogoutNotify;
import com.zenrivex.notifier.PayListener;
import com.zenrivex.notifier.PayNotify;
import com.zenrivex.notifier.SwitchAccountListener;
import com.zenrivex.notifier.SwitchAccountNotify;
import com.zenrivex.plugin.PluginManager;
import com.zenrivex.plugin.PluginNode;
import com.zenrivex.utility.AdtGenerate;
import com.zenrivex.utility.AppConfig;

public class YcEasyUser {
    private static final String TAG = "BaseLib.User";
    /**
     * Set once in the constructor; every user action goes through its adtUser() result.
     */
    private IAdapterFactory adapterFactory = null;
    private UserInfo userInfo = null;
    private static YcEasyUser user;

    private InitListener initListener = null;
    private LoginListener loginListener = null;
    private LogoutListener logoutListener = null;
    private ExitListener exitListener = null;
    private PayListener payListener = null;
    private ChargeListener chargeListener = null;
    private SwitchAccountListener switchAccountListener = null;

    private YcEasyUser(){
        adapterFactory = AdtGenerate.GenerateAdtFac();
    };

    /**
     * Builds the single instance on the first call, then returns that same object, with its
     * listeners and UserInfo, on every later call.
     */
    public static YcEasyUser getInstance(){
        if(null == user){
            user = new YcEasyUser();
        }
        return user;
    }

    public void login(Activity activity){
        doLogin(activity);
    }


    /**
     * Calls the adapter's login extension directly, without the BEFORE_LOGIN plugin hook that
     * login runs.
     */
    public void loginExtend(Activity activity, int props) {
        adapterFactory.adtUser().loginExtension(activity,props);
    }

    /**
     * True exactly when a non-null UserInfo was last stored through setUserInfo; storing null
     * makes it false again.
     */
    public boolean isLogin(){
        return null != getUserInfo();
    }
    public void logout(Activity activity){
        // The plugin hook runs first, so plugins are notified before the channel logout starts.
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGOUT,activity);
        adapterFactory.adtUser().logout(activity);
    }
    public void setGameRoleInfo(Activity activity,GameRoleInfo gameRoleInfo,boolean isCreate){
        try{
            // Plugins receive the activity held by YcEasySdk, not the activity argument. If the
            // plugin call throws, the adapter call below is skipped and the exception is only
            // logged.
            PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE,
                    YcEasySdk.getInstance().getActivity(), gameRoleInfo, isCreate);
            adapterFactory.adtUser().setGameRoleInfo(activity, gameRoleInfo, isCreate);
        } catch (Exception e){
            Log.e(TAG, "=>setGameRoleInfo Exception = " + e.getMessage());
        }
    }

    public YcEasyUser setDebugMode(boolean isDebug){
        AppConfig.getInstance().setDebugMode(isDebug);
        return user;
    }

    public YcEasyUser setInitListener(InitListener initListener){
        // The caller's listener is wrapped, so getInitListener returns the notifier rather than
        // the object passed in; the setters below work the same way.
        this.initListener = new InitNotify(initListener);
        return user;
    }
    public YcEasyUser setLoginListener(LoginListener loginListener){
        this.loginListener = new LoginNotify(loginListener);
        return user;
    }
    public YcEasyUser setLogoutListener(LogoutListener logoutListener){
        this.logoutListener = new LogoutNotify(logoutListener);
        return user;
    }
    public YcEasyUser setExitListener(ExitListener exitListener){
        this.exitListener = new ExitNotify(exitListener);
        return user;
    }
    public YcEasyUser setPayListener(PayListener payListener){
        this.payListener = new PayNotify(payListener);
        return user;
    }
    public YcEasyUser setChargeListener(ChargeListener chargeListener){
        // Unlike the other setters, the charge listener is stored as given, with no notifier
        // wrapper.
        this.chargeListener = chargeListener;
        return user;
    }

    public YcEasyUser setSwitchAccountListener(SwitchAccountListener switchAccountListener){
        this.switchAccountListener = new SwitchAccountNotify(switchAccountListener);
        return user;
    }
    public boolean isShowExitDialog() {
        return YcEasySdk.getInstance().isSDKShowExitDialog();
    }

    public InitListener getInitListener(){
        return this.initListener;
    }
    public LoginListener getLoginListener(){
        return this.loginListener;
    }
    public LogoutListener getLogoutListener(){
        return this.logoutListener;
    }
    public ExitListener getExitListener(){
        return this.exitListener;
    }
    public PayListener getPayListener(){
        return this.payListener;
    }
    public ChargeListener getChargeListener(){
        return this.chargeListener;
    }

    /**
     * When no switch-account listener was set, lazily builds one that forwards success, cancel and
     * failure to the login listener. It reads loginListener on each event, so a login listener set
     * later still receives them, and events are dropped while none is set.
     */
    public SwitchAccountListener getSwitchAccountListener(){
        if(switchAccountListener == null){
            switchAccountListener = new SwitchAccountListener() {

                @Override
                public void onSuccess(UserInfo userInfo) {
                    if(loginListener != null){
                        loginListener.onSuccess(userInfo);
                    }
                }

                @Override
                public void onCancel() {
                    if(loginListener != null){
                        loginListener.onCancel();
                    }
                }

                @Override
                public void onFailed(String message) {
                    if(loginListener != null){
                        loginListener.onFailed(message);
                    }
                }
            };
        }
        return switchAccountListener;
    }


    /**
     * Runs the BEFORE_LOGIN plugin hook before the adapter login; login delegates here.
     */
    public void doLogin(Activity activity){
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_LOGIN,activity);
        adapterFactory.adtUser().login(activity);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The only writer of userInfo, and so the only thing that changes what isLogin reports.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
