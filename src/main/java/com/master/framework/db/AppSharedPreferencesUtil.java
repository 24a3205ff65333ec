/*
 * Persists user, car, location, payment and login state as key/value pairs in one private
 * SharedPreferences file, reached through a single shared instance. getInstance must run first
 * with a non-null Context: it opens the file and its editor once and keeps both in static fields,
 * which every getter and setter then uses. Each setter writes through that one shared editor and
 * calls commit, so the value is written synchronously before the setter returns. String getters
 * return an empty string for an absent key, and the generic getString, setString, getBoolean and
 * setBoolean reach any key directly.
 */
package com.master.framework.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.master.framework.util.SharedPreferencesUtil;

/**
 * 对于KEY相关处理都放在该类
 *
 */
public class AppSharedPreferencesUtil extends SharedPreferencesUtil {

    /**
     * Application context from the latest getInstance call. Every call replaces it, and it becomes
     * null if that call passed null.
     */
    private static Context mContext;

    /**
     * The only instance handed out. It has no state of its own; everything lives in the static
     * fields below.
     */
    private static AppSharedPreferencesUtil spUtil = new AppSharedPreferencesUtil();

    /**
     * Opened by the first getInstance call that has a non-null context and never reopened. Until
     * then every accessor throws NullPointerException.
     */
    private static SharedPreferences saveInfo;
    private static SharedPreferences.Editor saveEditor;

    /**
     * Synchronized so two threads cannot both see saveInfo as null and open the file and editor
     * twice.
     */
    public synchronized static AppSharedPreferencesUtil getInstance(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        if (saveInfo == null && mContext != null) {
            // Naming the file after the package keeps it separate for each app, and MODE_PRIVATE
            // limits access to this app.
            saveInfo = mContext.getSharedPreferences("agent_online_setting_" + context.getPackageName(), Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    public void setUserId(String userId) {
        // All setters share one editor: put stages the value and commit writes it synchronously.
        // The boolean commit returns is discarded here.
        saveEditor.putString("userId", userId);
        saveEditor.commit();
    }

    public String getUserId() {
        // A missing key reads back as an empty string, so callers cannot tell an unset id from one
        // stored as empty.
        return saveInfo.getString("userId", "");
    }

    public void setNickName(String nickName) {
        saveEditor.putString("nickName", nickName);
        saveEditor.commit();
    }

    public String getNickName() {
        return saveInfo.getString("nickName", "");
    }

    public void setUserIcon(String userIcon) {
        saveEditor.putString("userIcon", userIcon);
        saveEditor.commit();
    }

    public String getUserIcon() {
        return saveInfo.getString("userIcon", "");
    }

    public void setAddress(String address) {
        saveEditor.putString("address", address);
        saveEditor.commit();
    }

    public String getAddress() {
        return saveInfo.getString("address", "");
    }

    public void setSex(String sex) {
        saveEditor.putString("sex", sex);
        saveEditor.commit();
    }

    public String getSex() {
        return saveInfo.getString("sex", "");
    }

    public void setCustLevel(String custLevel) {
        saveEditor.putString("custLevel", custLevel);
        saveEditor.commit();
    }

    public String getCustLevel() {
        return saveInfo.getString("custLevel", "");
    }

    public void setUserRank(String userRank) {
        saveEditor.putString("userRank", userRank);
        saveEditor.commit();
    }

    public String getUserRank() {
        return saveInfo.getString("userRank", "");
    }

    public void setDefaultCarId(String carId) {
        saveEditor.putString("carId", carId);
        saveEditor.commit();
    }

    public String getDefaultCarId() {
        return saveInfo.getString("carId", "");
    }

    public void setDefaultCarIcon(String carIcon) {
        saveEditor.putString("carIcon", carIcon);
        saveEditor.commit();
    }

    public String getDefaultCarIcon() {
        return saveInfo.getString("carIcon", "");
    }

    public void setDefaultCarKilometers(String carKilometers) {
        saveEditor.putString("carKilometers", carKilometers);
        saveEditor.commit();
    }

    public String getDefaultCarKilometers() {
        return saveInfo.getString("carKilometers", "");
    }

    public void setDefaultCarBrandName(String carBrandName) {
        saveEditor.putString("carBrandName", carBrandName);
        saveEditor.commit();
    }

    public String getDefaultCarBrandName() {
        return saveInfo.getString("carBrandName", "");
    }


    /**
     * wechatPayResultCode<br>
     *
     * @param wechatPayResultCode
     */
    public void setWechatPayResultCode(String wechatPayResultCode) {
        saveEditor.putString("wechatPayResultCode", wechatPayResultCode);
        saveEditor.commit();
    }

    /**
     * wechatPayResultCode<br>
     */
    public String getWechatPayResultCode() {
        return saveInfo.getString("wechatPayResultCode", "");
    }

    public void setFriendHomeBg(String homeBgUrl) {
        saveEditor.putString("homeBgUrl", homeBgUrl);
        saveEditor.commit();
    }

    public String getFriendHomeBg() {
        return saveInfo.getString("homeBgUrl", "");
    }


    /**
     * 当前城市<br>
     *
     * @param city
     */
    public void setCurrentCity(String city) {
        saveEditor.putString("currentCity", city);
        saveEditor.commit();
    }

    /**
     * 当前城市<br>
     */
    public String getCurrentCity() {
        return saveInfo.getString("currentCity", "");
    }

    /**
     * 定位到的城市
     *
     * @param locationCity
     */
    public void setLocationCity(String locationCity) {
        saveEditor.putString("locationCity", locationCity);
        saveEditor.commit();
    }

    /**
     * 定位到的城市
     */
    public String getLocationCity() {
        return saveInfo.getString("locationCity", "");
    }

    public void setToken(String token) {
        saveEditor.putString("token", token);
        saveEditor.commit();
    }

    public String getToken() {
        return saveInfo.getString("token", "");
    }

    @Override
    public boolean isContainsKey(String key) {
        // True even when the stored value is an empty string or is not a string.
        return saveInfo.contains(key);
    }

    @Override
    public String getString(String key) {
        return saveInfo.getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return saveInfo.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        saveEditor.putString(key, value);
        saveEditor.commit();
    }

    @Override
    public boolean clearItem(String key) {
        saveEditor.remove(key);
        // Unlike the plain setters, returns commit's result, so callers learn whether the removal
        // was written.
        return saveEditor.commit();
    }

    @Override
    public boolean clearAllItem() {
        // Removes every key in the file, including login, first-use and saved-version entries.
        // Afterwards isLogin reads false and isFirstUse reads true again.
        saveEditor.clear();
        return saveEditor.commit();
    }

    @Override
    public void setRecordImei(String imei) {
        saveEditor.putString("RECORD_IMEI", imei); //记录之前保存到本地的用户惟一 imei号或其它惟一号
        saveEditor.commit();
    }

    @Override
    public String getRecordImei() {
        return saveInfo.getString("RECORD_IMEI", "");  //获取用户用过此app的用户惟一 imei号或其它惟一号
    }

    public boolean isLogin(){
        // Defaults to false, so a fresh install or a cleared file reads as logged out.
        return saveInfo.getBoolean("isLogin",false);
    }
    public void setLogin(boolean isLogin){
        saveEditor.putBoolean("isLogin",isLogin);
        saveEditor.commit();
    }


    @Override
    public boolean isFirstUse() {
        // Reads true until setFirstUseToFalse stores false.
        return saveInfo.getBoolean("isFirstUse", true);
    }

    @Override
    public void setFirstUseToFalse() {
        saveEditor.putBoolean("isFirstUse", false);
        saveEditor.commit();
    }

    @Override
    public void saveVersion(String versionName) {
        saveEditor.putString("last_save_version", versionName);
        saveEditor.commit();
    }

    @Override
    public String getLastSaveVersion() {
        // Returns an empty string until saveVersion has stored a version name.
        return saveInfo.getString("last_save_version", "");
    }

    /**
     * 获取accessToken<br>
     */
    public String getAccessToken() {
        return saveInfo.getString("accessToken", "");
    }

    /**
     * 设置accessToken<br>
     *
     * @param accessToken
     */
    public void setAccessToken(String accessToken) {
        saveEditor.putString("accessToken", accessToken);
        saveEditor.commit();
    }

    public boolean getBoolean(String key, boolean defalut) {
        // A key stored as a string throws ClassCastException here, as SharedPreferences does for
        // mismatched types.
        return saveInfo.getBoolean(key, defalut);
    }

    public void setBoolean(String key, boolean value) {
        saveEditor.putBoolean(key, value);
        saveEditor.commit();
    }

}
