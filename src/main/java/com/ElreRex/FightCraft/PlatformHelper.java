/*
 * Bridges Unity and Android. jniCall takes a command name and a string argument from the game,
 * forwards them to the running ADActivity through its static reference, and returns a string
 * result. CallUnity sends JSON back to the game. The class also holds the three ad IDs that
 * InitGDTConfig reads from an asset file.
 */
package com.ElreRex.FightCraft;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.Properties;

public class PlatformHelper {
	/**
	 * "ShowVideoAD" returns ShowVidwoAD's code. "RequstePermission" returns "1" if the permission
	 * is granted and "0" if it was requested. Every other command, including unknown names,
	 * returns "0". For "Clip", json is the text copied to the clipboard.
	 */
	public static String jniCall(String callFun,String json) {
		if(callFun.equals("Clip")) {
			ClipboardManager cm = (ClipboardManager) ADActivity._ADActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData mClipData = ClipData.newPlainText("Label", json);
			cm.setPrimaryClip(mClipData);
		}else if(callFun.equals("LoadVideoAD")) {
			ADActivity._ADActivity.LoadVideoAD();
		}
		else if(callFun.equals("ShowVideoAD")) {
			return ADActivity._ADActivity.ShowVidwoAD();
		}else if(callFun.equals("LoadInterstitialAD")){
			ADActivity._ADActivity.LoadInterstitialAD();
		}else if(callFun.equals("ShowInterstitialAD")){
			ADActivity._ADActivity.ShowInterstitialAD();
		}else if(callFun.equals("CloseInterstitialAD")){
			ADActivity._ADActivity.CloseInterstitialAD();
		}else if(callFun.equals("RequstePermission")){
			boolean result=ADActivity._ADActivity.RequstePermission(json);
			if(result)
				return "1";
			else
				return "0";
		}
		return "0";
	}
	public static void CallUnity(String json){
		// Sends the message to the Unity object named PlatformHelper, calling its OnAndroidCall
		// method.
		UnityPlayer.UnitySendMessage("PlatformHelper","OnAndroidCall",json);

	}

	/***
	 * 初始化广点通广告ID
	 */
	public static String _GDT_APPID ;
	public static String _GDT_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H;
	public static String _GDT_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL;
	public static void InitGDTConfig(Context context){
		Properties properties = new Properties();

		// If the file is missing or unreadable, the error is logged and properties stays empty.
		try (InputStream ins = context.getAssets().open("appGDTConfig.properties")) {
			properties.load(ins);
		} catch (Exception e) {
			Log.e("InitGDT error", e.toString());
			e.printStackTrace();
		}
		// getProperty gives null for any key absent from the file, so a failed load leaves all
		// three IDs null.
		_GDT_APPID = properties.getProperty("GDT_APPID");
		_GDT_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H = properties.getProperty("GDT_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H");
		_GDT_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL = properties.getProperty("GDT_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL");

	}
}
