/*
 * Starts activities from a Context, optionally with string extras, launch flags, a result request
 * or finishing the caller. Several overloads write the same "intent_value" extra key, and the
 * methods that finish or request a result cast the Context to Activity, so they need an Activity
 * as caller.
 */
package com.calvatra.hengan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.LoginActivity;
import com.calvatra.hengan.constants.IntentValueParam;

public class ToActivityUtil {

	public static void toNextActivity(Context mContext, Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		mContext.startActivity(intent);
	}
	
	public static void toNextActivityAndFinish(Context mContext, Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}
	
	public static void toNextActivity(Context mContext, Class<?> cls,String[][] extraDl) {
		Intent intent = new Intent(mContext, cls);
		for(String[] str : extraDl){
			// Each inner array supplies its first element as the key and its second as the value;
			// later duplicates overwrite earlier keys.
			intent.putExtra(str[0], str[1]);
		}
		mContext.startActivity(intent);
	}

	public static void toNextActivity(Context mContext, Class<?> cls, String value, String param, boolean isZero) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("intent_value", value);
		intent.putExtra("intent_value_param", param);
		// When isZero is true the target reuses an existing top instance and may start in a new
		// task.
		if (isZero == true) {
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
	public static void toMainctivity(Context mContext, Class<?> cls, int value, boolean isZero,String token,String type) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("main_index", value);
		intent.putExtra("intent_value", token);
		intent.putExtra("page_code", type);
		if (isZero == true) {
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
	
	
	public static void toNextActivityForResult(Context mContext, Class<?> cls, String value,  boolean isZero) {
		// Any class whose name contains "LoginActivity" redirects to LoginActivity with a
		// bottom-open animation; the value argument is not passed in that branch.
		if((cls.getName()).contains("LoginActivity"))
		{
			Intent intent = new Intent(mContext, LoginActivity.class);
			((Activity) mContext).startActivityForResult(intent,IntentValueParam.START_CONTROL_RESULT);
			((Activity) mContext).overridePendingTransition(R.anim.activity_bottom_open, R.anim.anim_null);
		}
		else
		{
			Intent intent = new Intent(mContext, cls);
			intent.putExtra("intent_value", value);
			// SINGLE_TOP lets an already-top instance receive the result request instead of a new
			// copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			((Activity) mContext).startActivityForResult(intent,IntentValueParam.START_CONTROL_RESULT);
		}
		
	}
	
	public static void finish(Activity mActivity) {
		mActivity.finish();
	}

}
