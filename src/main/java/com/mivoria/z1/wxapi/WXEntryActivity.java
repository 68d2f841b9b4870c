/*
 * Receives WeChat SDK callbacks. The incoming intent goes to IWXAPI, which calls onReq or onResp.
 * A successful SendAuth response's code is posted on the default EventBus as a WxLoginEvent, and
 * the activity finishes after each request or response.
 */
package com.mivoria.z1.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivoria.z1.database.entity.entitya2.WxLoginEvent;
import com.mivoria.z1.difference.DifferConstans;

import de.greenrobot.event.EventBus;

/**
 * 微信回调界面：微信授权后回到这里，把授权码(code)以 WxLoginEvent 交给 LoginActivity / PersonCenterActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI iwxapi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iwxapi = WXAPIFactory.createWXAPI(this, DifferConstans.WX_APP_ID, false);
		// When the SDK does not handle the intent, no callback will come, so the screen closes at
		// once.
		if (!iwxapi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so getIntent returns the intent now being handled.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("WXEntryActivity", "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
		// Cancelled or refused auth, and responses of other types, post nothing, so subscribers
		// only hear of a successful code.
		if (resp instanceof SendAuth.Resp && BaseResp.ErrCode.ERR_OK == resp.errCode) {
			// 只需要将获取到的code传给服务器，由服务端换取access_token和用户信息
			EventBus.getDefault().post(new WxLoginEvent(((SendAuth.Resp) resp).code));
		}
		finish();
	}
}
