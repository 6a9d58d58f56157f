/*
 * Shows short toast messages, plain or with an image, through one shared static Toast. Each call
 * cancels the previous toast before showing a new one, so only the latest message stays visible.
 */
package com.calvatra.hengan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatra.hengan.R;
import com.calvatra.hengan.application.InsuranceApplication;

public class ToastUtils {

	private static Toast toast;

	public static void showMessage(final String msg) {
		try {
			// Cancelling before replacing stops queued messages from piling up behind each other.
			if (toast == null) {
				toast = Toast.makeText(InsuranceApplication.getContext(), msg, Toast.LENGTH_SHORT);
			} else {
				toast.cancel();
				toast = Toast.makeText(InsuranceApplication.getContext(), msg, Toast.LENGTH_SHORT);
			}
			toast.show();
		} catch (Exception e) {
			// Toast creation throws on a thread without a Looper, so the fallback posts a plain
			// toast to the main thread; that toast is not kept in the field and later calls cannot
			// cancel it.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(InsuranceApplication.getContext(), msg, Toast.LENGTH_SHORT).show());
		}
	}

	public static void showImgMsg(Context mContext, int resource, final String msg) {
		try {
			// The layout must contain iv_toast_img and tv_toast, otherwise the setters throw and
			// the catch falls back to text only.
			View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_toast, null);
			ImageView img = (ImageView) layout.findViewById(R.id.iv_toast_img);
			TextView text = (TextView) layout.findViewById(R.id.tv_toast);
			img.setImageResource(resource);
			text.setText(msg);
			if (toast == null) {
				toast = new Toast(mContext);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(layout);
			} else {
				toast.cancel();
				toast = new Toast(mContext);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(layout);
			}
			toast.show();
		} catch (Exception e) {
			// The fallback drops the image and shows only the text.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(InsuranceApplication.getContext(), msg, Toast.LENGTH_SHORT).show());
		}
	}
}
