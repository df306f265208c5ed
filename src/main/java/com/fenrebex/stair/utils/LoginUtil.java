/*
 * Fetches the signed-in user's profile from the server and keeps it as a JSON string in
 * preferences. getUserInfo posts the app version with the token header and shows a loading dialog
 * through NetworkUtil, which it closes on both success and failure. A code-200 reply becomes a
 * PersonBean saved through setPerson. getPerson reads that string back, and logout blanks the
 * token in memory and in storage, together with the saved profile.
 */
package com.fenrebex.stair.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.base.StairApplication;
import com.fenrebex.stair.bean.PersonBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    public static void getUserInfo(Context context) {
        // Returns early when offline; otherwise a loading dialog with the requesting text is now
        // showing.
        if (!NetworkUtil.preHandleRequest(context, ResourcesManager.getString(R.string.requesting)))
            return;
        JSONObject json = new JSONObject();
        try {
            //传入客户端版本号
            json.put("version", AppUtils.getAppVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(json);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", StairApplication.token);
        client.setTimeout(3000);
        // The content type is passed as null; the entity already carries the JSON Content-Type set
        // by Json2Entity.
        client.post(context, Constants.GET_USER_INFO, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismissLoadingDialog();
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        // A missing data object or field throws JSONException, which is caught
                        // below, so nothing is saved.
                        JSONObject data = response.getJSONObject("data");
                        PersonBean personBean = new PersonBean();
                        personBean.setPhone(data.getString("phone"));
                        personBean.setName(data.getString("name"));
                        personBean.setIsVip(data.getInt("isVip"));
                        personBean.setVipExpirationTime(data.getString("vipExpirationTime"));
                        setPerson(personBean);
                    } else {
                        ToastUtils.showShort(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    public static PersonBean getPerson() {
        String jsonString = SPManager.readString(SPManager.PERSON, SPManager.PERSON_DATA);
        // Covers both an absent key (null) and the empty string, which logout leaves and which
        // SPManager returns when it has no context; unreadable JSON also yields null.
        if (jsonString == null || jsonString.equals(""))
            return null;
        try {
            return com.alibaba.fastjson.JSONObject.parseObject(jsonString, PersonBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setPerson(PersonBean person) {
        SPManager.save(SPManager.PERSON, SPManager.PERSON_DATA, com.alibaba.fastjson.JSONObject.toJSONString(person));
    }

    public static void logout() {
        // Values are set to empty rather than removed; getPerson treats the empty profile as no
        // user.
        StairApplication.token = "";
        SPManager.save(SPManager.PERSON, SPManager.TOKEN, "");
        SPManager.save(SPManager.PERSON, SPManager.PERSON_DATA, "");
    }
}
