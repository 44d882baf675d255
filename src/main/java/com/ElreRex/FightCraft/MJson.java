/*
 * Builds a JSON object from string pairs and renders it as text; a put that throws JSONException
 * is only logged, so that pair is left out.
 */
package com.ElreRex.FightCraft;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object built key by key; ADActivity sends its text to the game through PlatformHelper.CallUnity.
 */
public class MJson {
	private final JSONObject json = new JSONObject();

	public void AddJson(String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			Log.e("MJson", e.toString());
		}
	}

	public String ToJsonString() {
		return json.toString();
	}
}
