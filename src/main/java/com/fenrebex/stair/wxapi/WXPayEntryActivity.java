/*
 * Receives WeChat SDK callbacks for a payment. The activity passes its launching or new intent to
 * the IWXAPI, which calls back into onResp. Pay responses become PayEvent statuses posted on the
 * default EventBus, and then the activity closes. A static listener, set through getResponseBody
 * before the response arrives, is also told of success.
 */
package com.fenrebex.stair.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    /**
     * Because this field is static, every instance shares one listener.
     */
    private static OnResponseBodyListener listener;

    public static void getResponseBody(OnResponseBodyListener listener) {
        WXPayEntryActivity.listener = listener;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that later getIntent calls return the new one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0){
                // On success, the listener gets flag 10002 before the success event is posted.
                listener.getData(10002);
                EventBus.getDefault().post(new PayEvent(PayEvent.STATUS_SUCCESS));
            } else if (resp.errCode == -1){
                // Code -1 posts a failure with the SDK's error string, and -2 posts a cancel. Any
                // other code posts nothing.
                EventBus.getDefault().post(new PayEvent(PayEvent.STATUS_FAIL, resp.errStr));
            } else if (resp.errCode == -2){
                EventBus.getDefault().post(new PayEvent(PayEvent.STATUS_CANCEL));
            }
            // Finishes after every pay response, whatever its code. Non-pay responses leave the
            // activity open.
            WXPayEntryActivity.this.finish();
        }
	}
	public interface OnResponseBodyListener {
        void getData(int flag);
    }
}
