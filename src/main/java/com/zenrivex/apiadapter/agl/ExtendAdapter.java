/*
 * Maps integer function codes from the generic extension interface onto YGSDK calls for this
 * channel. isFunctionSupported answers from a fixed list. Each call method dispatches through an
 * if-chain over the codes it handles and casts its untyped arguments to the types YGSDK needs. An
 * unknown code makes no YGSDK call and fires no callback, and the value-returning call gives an
 * empty string. Work for codes 109 and 107 is posted to the activity's UI thread.
 */
package com.zenrivex.apiadapter.agl;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IExtendAdapter;
import com.zenrivex.notifier.BaseListener;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.PraInfo;
import com.obvator.glolib.sdk.base.YGSDKStatus;
import com.obvator.glolib.sdk.callback.FCMCallback;
import com.obvator.glolib.sdk.callback.OnCallbackPermission;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

import java.util.Map;

public class ExtendAdapter implements IExtendAdapter {
    private static ExtendAdapter extendAdapter;
    private static final String TAG = "channel.agl";

    public static ExtendAdapter getInstance(){

        if(extendAdapter == null){

            extendAdapter = new ExtendAdapter();
        }

        return extendAdapter;
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(TAG,"isFunctionSupported,funcType="+funcType);
        // Eighteen codes are accepted; for example, 102 returns true and 101 returns false. The
        // call methods do not consult this list and dispatch on funcType by themselves.
        return ((funcType == 102)
                || (funcType == 150)
                || (funcType == 107)
                || (funcType == 160)
                || (funcType == 170)
                || (funcType == 180)
                || (funcType == 109)
                || (funcType == 190)
                || (funcType == 200)
                || (funcType == 210)
                || (funcType == 220)
                || (funcType == 230)
                || (funcType == 240)
                || (funcType == 250)
                || (funcType == 121)
                || (funcType == 260)
                || (funcType == 270)
                || (funcType == 280)
        );
    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(TAG,"callFunction");
        // Only code 250 can give a non-empty result, "true" when YGSDK reports init finished.
        // Codes 102, 190 and 230 run their action and return "", as does any other code.
        if(funcType == 102){
            // user center
            YGSDK.getInstance().userCenter(activity);
        }
        else if(funcType == 190)
        {
           YGSDK.getInstance().payVerify(activity);
        }
        else if(funcType == 230){
            YGSDK.getInstance().onRestartPermissionsRequest(activity);
        }else if(funcType == 250){
            boolean isInitFinish = YGSDK.getInstance().isInitFinish(activity);
            if (isInitFinish){
                return "true";
            }

        }
        return "";
    }

    @Override
    public void callFunction(Activity activity, int funcType, BaseListener baseCallBack) {
        // The listener is invoked later from the YGSDK callback, with no null check, so callers
        // passing code 160, 180 or 240 must supply one; other codes never call it.
        if(funcType == 160){
            YGSDK.getInstance().getFCMToken(new FCMCallback() {
                @Override
                public void onSuccess(String data) {

                    baseCallBack.onComplete(data);
                }
            });
        }else if(funcType == 180){
            YGSDK.getInstance().onBackPressed(new YGSDK.onBackPressedLisener() {
                @Override
                public void gotoBackPressed() {
                    // Completes with no arguments when YGSDK invokes gotoBackPressed.
                    baseCallBack.onComplete();
                }
            });
        }else if(funcType == 240){
            YGSDK.getInstance().setStatusListener(new StatusListener() {
                @Override
                public void onStatusUpdate(YGSDKStatus status) {
                    // Forwards the status fields in the order step, channel, code, msg, once per
                    // onStatusUpdate call.
                    baseCallBack.onComplete(status.step,status.channel,status.code,status.msg);
                }
            });
        }
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... arg) {
        Log.d(TAG,"callFunctionWithParams");
        if(funcType == 121){
            YGSDK.getInstance().setLanguage(activity, (String) arg[0]);
        }else if(funcType == 109){
            // arg: showCloseBtn, fullScreen, enableBackkey, width, height, trans_data
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 109 takes three Booleans (close button, full screen, back key), two
                    // Integers (width, height), then a String. For example, (true, false, true,
                    // 800, 600, "x") sets width 800 and height 600. A null or wrongly typed value
                    // throws on the UI thread, not in the caller.
                    WebviewInfo webviewInfo = new WebviewInfo();
                    webviewInfo.setFullScreen((boolean) arg[1]);
                    webviewInfo.setShowCloseBtn((boolean) arg[0]);
                    webviewInfo.setEnableBackkey((boolean) arg[2]);
                    webviewInfo.setWidth((int) arg[3]);
                    webviewInfo.setHeight((int) arg[4]);
                    webviewInfo.setTrans_data((String) arg[5]);
                    YGSDK.getInstance().openCustomerView(activity,webviewInfo);
                }
            });
        }
        else if(funcType == 107){
            // For code 107, arg is only logged and may be empty; the switch call itself takes no
            // arguments.
            Log.d(TAG, "callFunctionWithParams: funcType="+funcType+" arg="+(arg.length>0?String.valueOf(arg[0]):null));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YGSDK.getInstance().switchLogin(activity);
                }
            });
        }else if(funcType == 150){
            // Codes 150 and 270 both expect an event name String followed by a Map<String,
            // Object>.
            YGSDK.getInstance().AfEvent((String) arg[0],(Map<String, Object>) arg[1]);
        }else if(funcType == 270){
            YGSDK.getInstance().FirebaseEvent((String) arg[0],(Map<String, Object>) arg[1]);
        }else if(funcType == 280){
            YGSDK.getInstance().setdefaultLoginMethod((String) arg[0]);
        }
        else if(funcType == 200){
            // Code 200 builds PraInfo from the first two arguments, both Strings, in order.
            PraInfo praInfo = new PraInfo((String) arg[0],(String) arg[1]);
            YGSDK.getInstance().setPraInfo(activity,praInfo);
        }
        else if(funcType == 220){
            // Expects an Integer request code, a String[] of permissions and an int[] of grant
            // results, the same data that ActivityAdapter only logs.
            YGSDK.getInstance().onRequestPermissionsResult(activity,(Integer) arg[0],(String[]) arg[1],(int[]) arg[2]);
        }
        else if(funcType == 260){

            String osversion = "";
            String clientid = "";
            String clientid_hash = "";
            String did = "";
            // The assignments run in order, so a short or mistyped array keeps the values read so
            // far and leaves the rest empty. With two arguments, osversion and clientid are set,
            // arg[2] throws, and clientid_hash and did stay "".
            try {
                osversion = (String) arg[0];
                clientid = (String) arg[1];
                clientid_hash = (String) arg[2];
                did = (String) arg[3];
            }catch (Exception e){
                e.printStackTrace();
            }


            GameInfo.Deviceinfo deviceinfo = new GameInfo.Deviceinfo();
            try {
                deviceinfo.setOsversion(osversion);
                deviceinfo.setClientid(clientid);
                deviceinfo.setClientid_hash(clientid_hash);
                deviceinfo.setDid(did);
            }catch (Exception e){
                e.printStackTrace();
            }

            // setGameInfo is still reached when reading the arguments failed, using whatever
            // fields were filled.
            GameInfo gameInfo = new GameInfo(deviceinfo);
            YGSDK.getInstance().setGameInfo(gameInfo);
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseListener callBack, Object... args) {
        Log.d(TAG,"callFunctionWithParamsCallBack");
        if(funcType == 210){
            // args[0] must be a String[] of permissions; the completion callback passes no result.
            YGSDK.getInstance().requestPermissions(activity,(String[]) args[0],new OnCallbackPermission() {
                @Override
                public void onComplete() {
                    callBack.onComplete();
                }
            });
        }

    }
}
