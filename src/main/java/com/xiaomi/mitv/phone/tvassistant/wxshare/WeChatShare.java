/*
 * Sends text shares to WeChat through its open SDK. The constructor creates and registers an API
 * handle. shareUrl packs a title, description and URL into one text message and sends it either to
 * a chat or to the timeline, depending on the flag.
 */
package com.xiaomi.mitv.phone.tvassistant.wxshare;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShare {
	private IWXAPI api;
	private boolean registered = false;
	Context context;
	public static int SHARE_TYPE_FRIEND = 1;          ///<分享给好友
	public static int SHARE_TYPE_FRIEND_CIRCLE = 2;   ///<分享到朋友圈
	
	public WeChatShare(Context context) {
		this.context = context;
		registerWxApi();
	}
	
	private void registerWxApi() {
		try {
			api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}catch(Exception e) {
			Log.i("WXShare", "onCreate meet exception:" + e);
		}
	}
	
	public void shareUrl(int shareFlag, String title, String description, String url) {
		Log.i("WXShare", "shareUrl flag:" + shareFlag + " title:" + title + " description:" + description + " url:"+ url);
		// If WeChat is not installed, the user sees a toast and nothing is sent.
		if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
	    	WXTextObject textObj = new WXTextObject();
	    	// For example, title "A", description "B" and url "u" produce the text "A\nB\nu".
	    	textObj.text = title + "\n" + description + "\n" + url;	  	
			WXMediaMessage msg = new WXMediaMessage(textObj);
			msg.title = title;
			msg.description = description;
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
	    	// The current time in milliseconds gives each request its own transaction ID.
	    	req.transaction =  String.valueOf(System.currentTimeMillis());
	        req.message = msg;
	        // A flag other than 1 or 2 leaves scene unassigned, but the request is still sent.
	        if (shareFlag == SHARE_TYPE_FRIEND_CIRCLE) {
	        	Log.i("WXShare", "SHARE_TYPE_FRIEND_CIRCLE");	        	 
		        req.scene = SendMessageToWX.Req.WXSceneTimeline;
	        } else if (shareFlag == SHARE_TYPE_FRIEND) {
	        	Log.i("WXShare", "SHARE_TYPE_FRIEND");
	        	 req.scene = SendMessageToWX.Req.WXSceneSession;
	        }
	        api.sendReq(req);
	       
        }
	}
}
