/*
 * Supplies this channel's five adapters, one per IAdapterFactory method; each method logs its name
 * and returns that adapter class's getInstance() result.
 */
package com.zenrivex.apiadapter.agl;

import android.util.Log;

import com.zenrivex.apiadapter.IActivityAdapter;
import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.apiadapter.IExtendAdapter;
import com.zenrivex.apiadapter.IPayAdapter;
import com.zenrivex.apiadapter.ISdkAdapter;
import com.zenrivex.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {
    private static final String TAG = "channel.agl";
    @Override
    public IActivityAdapter adtActivity() {
        Log.d(TAG,"adtActivity");
        // ActivityAdapter, ExtendAdapter and PayAdapter hand back one shared instance, so state
        // such as PayAdapter's stored order persists between calls to this factory.
        return ActivityAdapter.getInstance();
    }

    @Override
    public IExtendAdapter adtExtend() {
        Log.d(TAG,"adtExtend");
        return ExtendAdapter.getInstance();
    }

    @Override
    public IPayAdapter adtPay() {
        Log.d(TAG,"adtPay");
        return PayAdapter.getInstance();
    }

    @Override
    public ISdkAdapter adtSdk() {
        Log.d(TAG,"adtSdk");
        return SdkAdapter.getInstance();
    }

    @Override
    public IUserAdapter adtUser() {
        Log.d(TAG,"adtUser");
        return UserAdapter.getInstance();
    }

}
