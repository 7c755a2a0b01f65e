/*
 * Callback contract whose single method, onSuccess, receives a JSONObject.
 */
package com.vn.dratenia.app_nhandan.database;

import org.json.JSONObject;

public interface DataCallback {
    void onSuccess(JSONObject object);
}
