/*
 * Handles push broadcasts, choosing a branch by the action string. Custom messages and received
 * notifications post an EventBus event named "event_msg". An opened notification has its extra
 * JSON turned into title and share data, then either routed through StartActivityController when
 * it has a url or sent to MainActivity. The notification manager is looked up once and kept, while
 * the controller is rebuilt on every broadcast so it always holds the current context.
 */
package com.calvatra.hengan.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.controller.StartActivityController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CustomJPushReceiver extends BroadcastReceiver {

	private NotificationManager nm;
	private StartActivityController startActivityController;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// Must be set before openNotification runs, because that method uses this field.
		startActivityController = new StartActivityController(context);
		Bundle bundle = intent.getExtras();
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			DebugLog.d("JPush 用户注册成功");
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			DebugLog.d("接受到推送下来的自定义消息");
			EventBus.getDefault().post(new EventBusBundle("event_msg", ""));
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			DebugLog.d("接受到推送下来的通知");
			receivingNotification(context, bundle);
			EventBus.getDefault().post(new EventBusBundle("event_msg", ""));
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			DebugLog.d("用户点击打开了通知");
			openNotification(context, bundle);
		} else {
			DebugLog.d("Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 接收推送下来的通知
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
		String message = bundle.getString("cn.jpush.android.ALERT");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
	}

	/**
	 * 用户点击打开了通知
	 */
	private void openNotification(Context context, Bundle bundle) {
		String jsonString = bundle.getString("cn.jpush.android.EXTRA");
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			//获取扩增字段包括route、title、share
			String route;	//路由
			String title;	//标题
			String share;	//点击分享
			String thumbnail;	//图片路径
			// optString returns "" for a missing key, so a payload with no url takes the
			// MainActivity branch below.
			route = jsonObject.optString("url");
			title = jsonObject.optString("title");
			share = jsonObject.optString("share");
			thumbnail= jsonObject.optString("thumbnail");
		
			// The "setTitle" and "setShare" objects are passed to the next screen along with the
			// route.
			JSONObject dataObject =new JSONObject();
			JSONObject titleObject=new JSONObject();
			JSONObject shareJson=new JSONObject();
			titleObject.put("title", title);
			shareJson.put("url",route);
			shareJson.put("title",title);
			shareJson.put("share", share);
			dataObject.put("setTitle", titleObject);
			dataObject.put("setShare", shareJson);
			if(route!=null&&!route.isEmpty()){
				startActivityController.toNextActivityForJPush("COMMON_PRIMARY_PAGE", null, route, dataObject);
			}else{
				Intent myIntent = new Intent(context, MainActivity.class);
				// Needed because the activity is started from a receiver context, not from an
				// activity.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			}
		} catch (Exception e) {
			// A missing or malformed extra string, or a failed launch, is logged here and the
			// broadcast is otherwise ignored.
			DebugLog.e(e.getMessage());
		}

	}
	

}
