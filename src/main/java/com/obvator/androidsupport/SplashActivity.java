/*
 * Splash screen that first asks the extension SDK to request runtime permissions, then polls every
 * 200 ms on a Timer thread until permissions are in and the extension reports its init finished,
 * and finally hands off to TLoadSDK, passing SupportActivity. Feature codes 210, 220, 230 and 250
 * select extension functions, each called only if isFunctionSupported says so. The permission flag
 * is shared between the extension callback and the timer thread, and clear stops polling both when
 * init finishes and when the activity is destroyed.
 */
package com.obvator.androidsupport;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenrivex.YcEasyExtend;
import com.zenrivex.notifier.BaseListener;
import com.obvator.lib.tload.TLoadSDK;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity
{
    private static final String TAG = SplashActivity.class.getSimpleName();
    private Timer tickTimer = null;
    private TimerTask timerTask = null;

    /**
     * Set true by the permission callback, or at once when the extension lacks that function; the
     * timer task waits on it.
     */
    private volatile boolean isGetPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i(TAG, "->onCreate");
        super.onCreate(savedInstanceState);
        String[] requestPermissionArr = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        String[] writePermission31 = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT };
        String[] readPermission33 = { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.BLUETOOTH_CONNECT };

        // Picks by API level: 33 and up gets the media read permissions plus Bluetooth connect, 31
        // or 32 gets write storage plus Bluetooth connect, anything older only write storage.
        String[] permissionArr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? readPermission33 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? writePermission31 : requestPermissionArr;
        // 210: REQUEST_PERMISSION
        if (YcEasyExtend.getInstance().isFunctionSupported(210)) {
            Log.i(TAG, "->onCreate 验证权限");
            Log.i(TAG, "->onCreate extend call func REQUEST_PERMISSION");
            YcEasyExtend.getInstance().callFunctionWithParamsCallBack(this, 210, new BaseListener() {
                @Override
                public void onComplete(Object... objects) {
                    Log.d(TAG, "->onCreate: FuncType.REQUEST_PERMISSION callFunctionWithParamsCallBack onComplete");
                    Log.i(TAG,"->onCreate: TLoadSDK.getInstance().Init");
                    isGetPermission = true;
                }
            }, new Object[]{ permissionArr });
        } else {
            // Without extension support there is nothing to wait for, so polling may proceed at
            // once.
            isGetPermission = true;
        }




        tickTimer = new Timer();
        SplashTask task = new SplashTask();
        timerTask = task;
        // The first run has no delay, then one follows every 200 ms on the Timer's own thread, not
        // the UI thread.
        tickTimer.schedule(task, 0, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "->onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 220: ON_REQUEST_PERMISSION
        if (YcEasyExtend.getInstance().isFunctionSupported(220)) {
            Log.i(TAG, "->onRequestPermissionsResult extend call func ON_REQUEST_PERMISSION");
            YcEasyExtend.getInstance().callFunctionWithParams(this, 220,
                    requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 230: ON_RESTART
        if (YcEasyExtend.getInstance().isFunctionSupported(230)) {
            YcEasyExtend.getInstance().callFunction(this, 230);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }

    // 检测到初始化完成
    protected void onInitFinshed() {
        // Stops the timer first so later ticks don't call Init a second time.
        clear();
        TLoadSDK.getInstance().Init(this, SupportActivity.class);
    }

    protected synchronized void clear() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private class SplashTask extends TimerTask {
        private boolean initIsFinished() {
            // 250: INIT_IS_FINISHED
            if (!YcEasyExtend.getInstance().isFunctionSupported(250)) {
                return true;
            }

            // 通过扩展sdk解耦是否需要检查初始化完成的情况
            String res = YcEasyExtend.getInstance().callFunction(SplashActivity.this, 250);

            // 如果扩展没有实现就可以直接通过
            if (res == null) {
                return true;
            }

            // 如果扩展 返回不是 "true" 就说明初始化没有完成
            if (!res.equals("true")) {
                // Any result other than null or the exact string true, for example false, keeps
                // the task waiting for the next tick.
                return false;
            }

            return true;
        }

        @Override
        public void run() {
            if(!isGetPermission)
                return;

            // 初始化没有完成则不走下一步
            if (!initIsFinished()) {
                return;
            }

            onInitFinshed();
        }
    }
}
