/*
 * Starts purchases through YGSDK and reports outcomes to the pay listener held by YcEasyUser. pay
 * keeps the order it started. The result methods read that stored order to report its cpOrderID,
 * so they describe the most recently started payment.
 */
package com.zenrivex.apiadapter.agl;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.IPayAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.ex.ExUtils;
import com.obvator.glolib.sdk.YGSDK;

public class PayAdapter implements IPayAdapter {
    private static PayAdapter payAdapter;
    private static final String TAG = "channel.agl";

    /**
     * The last non-null order passed to pay; a null order leaves it unchanged.
     */
    private OrderInfo orderInfo;

    public static PayAdapter getInstance(){

        if(payAdapter == null){

            payAdapter = new PayAdapter();
        }

        return payAdapter;
    }

    @Override
    public String getPayParams() {
        Log.d(TAG,"getPayParams: ");
        // Always null for this channel.
        return null;
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(TAG,"pay: ");
        if(orderInfo == null){
            Log.e(TAG,"pay orderInfo is null error, return");
            return;
        }
        // Stored before the YGSDK call so that a failure thrown by that call can already report
        // this order's id.
        this.orderInfo = orderInfo;
        try{
            // Any exception here, including one from a null gameRoleInfo, is reported through
            // payFailed(Throwable) with code 1003.
            YGSDK.getInstance().pay(activity, orderInfo.getGoodsID(), orderInfo.getCpOrderID(), gameRoleInfo.getExtension());
        }catch (Exception e){
            payFailed(e);
        }
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        // Only logs; no charge is started and no listener is notified.
        Log.d(TAG,"charge: ");
    }

    public void paySuccessed(){
        if(YcEasyUser.getInstance().getPayListener() != null){
            //传orderID与extra
            YcEasyUser.getInstance().getPayListener().onSuccess(orderInfo.getCpOrderID(),orderInfo.getExtrasParams());
        }
    }

    public void payCanceled(String msg){
        Log.d(TAG,"pay canceled");
        if(YcEasyUser.getInstance().getPayListener() != null){
            //传orderID与retmsg
            YcEasyUser.getInstance().getPayListener().onCancel(orderInfo.getCpOrderID(),msg);
        }
    }

    /**
     * Like the other result methods, does nothing when no pay listener is set; a null msg is sent
     * as "".
     */
    public void payFailed(int code,String msg){
        Log.e(TAG,"pay failed: " + msg);
        if(YcEasyUser.getInstance().getPayListener() != null){
            //传入orderID与错误码
            YcEasyUser.getInstance().getPayListener().onFailed(orderInfo.getCpOrderID(),code,msg == null?"":msg);
        }
    }


    /**
     * Reports failures caught around the YGSDK pay call, with the fixed code 1003 and the
     * exception's message.
     */
    public void payFailed(Throwable e){
        Log.e(TAG,"pay failed");
        ExUtils.printThrowableInfo(e);
        if(YcEasyUser.getInstance().getPayListener() != null){
            //传入orderID与错误码
            YcEasyUser.getInstance().getPayListener().onFailed(orderInfo.getCpOrderID(),1003,e.getMessage());
        }
    }
}
