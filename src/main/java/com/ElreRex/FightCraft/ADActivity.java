/*
 * Hosts the Unity game and drives two kinds of ads through an SDK whose listener callbacks this
 * class implements: a rewarded video and an interstitial. Unity requests reach the public methods
 * through PlatformHelper.jniCall, using the static _ADActivity reference set in onCreate. Results
 * go back to Unity as JSON messages through PlatformHelper.CallUnity. For the video,
 * isLoadingVideo, adLoaded and showWhenLoaded let a show request made before loading finishes be
 * served once onADLoad fires. The interstitial uses loadInterADFinish. onCreate must load the ad
 * IDs before any ad object is built, because both constructors read them.
 */
package com.ElreRex.FightCraft;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;
import java.util.Map;

public class ADActivity extends UnityPlayerActivity implements RewardVideoADListener, UnifiedInterstitialADListener{
    private static final String TAG = "RewardVideoActivity";
    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded;
    private boolean videoCached;
    /**
     * Holds the running activity for PlatformHelper's static calls; it is null until onCreate
     * runs.
     */
    public static ADActivity _ADActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _ADActivity = this;
        // Loads the ad IDs here, before LoadVideoAD or LoadInterstitialAD can build an ad object
        // that needs them.
        PlatformHelper.InitGDTConfig(this);

    }
    /**
     * Returns true when the permission is already granted or the device is below API 23. Otherwise
     * it starts the system request with code 1024 and returns false at once, without waiting for
     * the user's answer.
     */
    public boolean RequstePermission(String permisson){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(permisson)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{permisson},1024);
                return false;
            }
        }
        return true;
    }

    private boolean showWhenLoaded = false;
    private boolean isLoadingVideo = false;
    public void LoadVideoAD(){
        // The video ad object is built on first use and reused for every later load.
        if (rewardVideoAD == null) {
            rewardVideoAD = new RewardVideoAD(this, PlatformHelper._GDT_APPID, PlatformHelper._GDT_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H, this);
        }
        // A load already in flight is not restarted; onADLoad or onError clears this flag.
        if(isLoadingVideo)
            return;
        // Resets readiness so ShowVidwoAD treats the ad as not loaded until the new load reports
        // back.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
        isLoadingVideo = true;
    }
    //return 0 播放广告 1广告已过期，重新加载 2广告已播放过，重新加载 3广告未加载，开始加载
    public String ShowVidwoAD(){
        // With nothing loaded, it sets showWhenLoaded so onADLoad plays the ad as soon as it
        // arrives, and replies "3".
        if(!adLoaded || rewardVideoAD == null){
            showWhenLoaded=true;
            LoadVideoAD();
            return "3";
        }

        if (!rewardVideoAD.hasShown()) {
            // The ad counts as expired 1000 ms early.
            long delta = 1000;
            // Example: with an expire timestamp of 50000 the cutoff is 49000. At 48500 the ad
            // shows and "0" is returned; at 49200 a reload starts and "1" is returned.
            if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                rewardVideoAD.showAD();
                return "0";
            }
            showWhenLoaded=true;
            LoadVideoAD();
            return "1";
        }
        // An ad that was already shown is not replayed, so a fresh one is loaded and then shown
        // when it arrives.
        showWhenLoaded=true;
        LoadVideoAD();
        return "2";
    }
    @Override
    public void onADLoad() {
        // Marks the ad ready and ends the in-flight load. A pending show request is served here
        // and then cleared.
        adLoaded = true;
        isLoadingVideo = false;
        if(showWhenLoaded){
            rewardVideoAD.showAD();
            showWhenLoaded = false;
        }
    }

    @Override
    public void onVideoCached() {
        // Unity's OnVideoADLoad signal is sent when the video is cached, not from onADLoad.
        videoCached = true;
        Log.i(TAG, "onVideoCached");
        MJson json = new MJson();
        json.AddJson("func","OnVideoADLoad");

        PlatformHelper.CallUnity(json.ToJsonString());
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward() {
        // Sends the OnVideoReward message, which is what tells Unity to grant the reward.
        MJson json = new MJson();
        json.AddJson("func","OnVideoReward");
        PlatformHelper.CallUnity(json.ToJsonString());
        Log.i(TAG, "onReward");
    }

    @Override
    public void onADClick() {
        Map<String, String> map = rewardVideoAD.getExts();
        String clickUrl = map.get("clickUrl");
        Log.i(TAG, "onADClick clickUrl: " +clickUrl);
    }

    @Override
    public void onVideoComplete() {
        MJson json = new MJson();
        json.AddJson("func","OnVideoComplete");
        PlatformHelper.CallUnity(json.ToJsonString());
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(AdError adError) {
        // Clears the in-flight flag so a later LoadVideoAD can try again, then shows the error as
        // a toast.
        isLoadingVideo = false;
        String msg = String.format(Locale.getDefault(),
                "onError, error code: %d, error msg: %s",
                adError.getErrorCode(),
                adError.getErrorMsg());
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    //-----------------------插屏广告----------------
    /**
     * 插屏广告是否加载完毕，加载完毕后才可以调用 show 方法展示广告
     */
    private boolean loadInterADFinish=false;
    private boolean showInterADWhenFinish=false;
    /**
     * Each call resets readiness and asks for a new ad; getIAD builds the object on first use.
     */
    public void LoadInterstitialAD(){
        loadInterADFinish=false;
        getIAD().loadAD();
    }
    public void ShowInterstitialAD(){
        // Shows the ad only after onADReceive; otherwise nothing happens and nothing is reported.
        // The call is posted to the UI thread so that callers on other threads can use it.
        if(iad!=null && loadInterADFinish){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iad.show();
                }
            });
        }
    }
    public void  CloseInterstitialAD(){
        if(iad!= null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iad.close();
                }
            });
        }
    }


    private UnifiedInterstitialAD iad;
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            return iad;
        }
        iad = new UnifiedInterstitialAD(this, PlatformHelper._GDT_APPID, PlatformHelper._GDT_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL, this);
        return iad;
    }
    /**
     * 广告数据拉取成功
     */
    @Override
    public void onADReceive() {
        // Sets the flag that ShowInterstitialAD checks, then tells Unity with OnInterADReceive.
        loadInterADFinish=true;
        MJson json = new MJson();
        json.AddJson("func","OnInterADReceive");
        PlatformHelper.CallUnity(json.ToJsonString());
    }

    /**
     * 广告拉取失败，失败信息可以通过参数error获取
     */
    @Override
    public void onNoAD(AdError error) {
        // loadInterADFinish stays false, so show requests are ignored until a later load succeeds.
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 当广告打开浮层/详情页/内部浏览器时，会调用此回调
     */
    @Override
    public void onADOpened() {

        Log.i(TAG, "onADOpened");
    }

    /**
     * 当广告曝光时，会调用此回调
     */
    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    /**
     * 当广告点击发生时，会调用此回调
     */
    @Override
    public void onADClicked() {
        // getExt can be null, in which case an empty click URL is logged.
        Log.i(TAG, "onADClicked : " + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
    }

    /**
     * 当广告点击以后即将离开应用时，会调用此回调，如打开了浏览器、应用市场、另一个应用
     */
    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    /**
     * 当插屏广告被关闭时，会调用此回调
     */
    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

}
