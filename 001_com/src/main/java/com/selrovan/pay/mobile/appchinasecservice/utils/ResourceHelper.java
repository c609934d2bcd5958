/*
 * Resolves Android resources by name through reflection on the app's generated R classes and
 * supplies localized text and images. Values from PayPreferences, or files in the app's files
 * directory, win over packaged resources. inflateLayout inflates a layout by name, then walks its
 * view tree and sets the text on tagged widgets from the PayPreferences value stored under each
 * tag.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.PayConfig;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 资源帮助类
 * 
 */
public final class ResourceHelper {

	/**
	 * 获取资源ID
	 * 
	 * @param ctx
	 *            上下文
	 * @param uiType
	 *            类型
	 * @param idName
	 *            服务端返回资源类型名表示
	 * @return 0: 资源ID异常
	 */
	public static int getResourceId(Context ctx, String uiType, String idName) {
		int id = 0;

		try {
			// Nested R classes are named like pkg.R$string, so uiType "string" and idName "title"
			// read the static field title of that class; field.get ignores its argument for a
			// static field, and a missing class or field yields 0.
			String rPath = ctx.getPackageName() + ".R$" + uiType;
			Field field = Class.forName(rPath).getField(idName);
			id = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
			// 找不到资源时返回0
			id = 0;
		}

		return id;
	}

	/**
	 * 加载布局
	 * 
	 * @param activity
	 *            当前Activity
	 * @param idName
	 *            服务端返回的布局ID名
	 * @return 所需的布局
	 */
	public static View inflateLayout(final Activity activity,
			final String idName) {
		int resId = getResourceId(activity, "layout", idName);
		View view = activity.getLayoutInflater().inflate(resId, null);
		// The inflated root must be a ViewGroup, otherwise this cast throws ClassCastException.
		applyLocalizedText((ViewGroup) view);
		return view;
	}

	/**
	 * 获取本地化的字符串
	 * 
	 * @param idName
	 *            字符串ID名
	 * @return 本地化的ID对应的字符串
	 */
	public static String getLocalizedString(final String idName) {
		String result = null;

		result = PayPreferences.getInstance().loadPreference(idName);
		// The packaged string resource is used only when the preference is empty or missing.
		if (TextUtils.isEmpty(result)) {
			Context context = PayConfig.getInstance().getContext();
			result = context.getText(getResourceId(context, "string", idName))
					.toString();
		}

		return result;
	}

	/**
	 * 应用里面的文字值
	 * 
	 * @param group
	 *            要处理的组件
	 */
	private static void applyLocalizedText(ViewGroup group) {
		int count = group.getChildCount();

		for (int i = 0; i < count; i++) {
			View v = group.getChildAt(i);
			// A tagged view is treated as a leaf and its children are never visited. The getClass
			// equality checks match exact classes only, so subclasses of these widgets are left
			// untouched.
			if (v.getTag() != null) {
				if (v.getClass() == EditText.class) {
					((EditText) v).setHint(getText((String) v.getTag()));
				}
				if (v.getClass() == Button.class) {
					((Button) v).setText(getText((String) v.getTag()));
				} else if (v.getClass() == TextView.class) {
					((TextView) v).setText(getText((String) v.getTag()));
				} else if (v.getClass() == Spinner.class) {
					((Spinner) v).setPrompt(getText((String) v.getTag()));
				}
			} else if (v instanceof ViewGroup) {
				applyLocalizedText((ViewGroup) v);
			}
		}
	}

	/**
	 * 获取本地化Drawable
	 * 
	 * @param name
	 *            Drawable名
	 * @return 当前的Drawable
	 */
	public static Drawable getDrawable(String name) {
		Context context = PayConfig.getInstance().getContext();
		String prefix = PayConfig.getInstance().getChannel();

		Drawable drawable = null;
		// A file named channel_name.png in the files directory overrides the packaged image; with
		// channel "c1" and name "logo" that is c1_logo.png. If the file is missing or fails to
		// decode, the drawable resource of that name is used.
		String path = PayConfig.getInstance().getContext().getFilesDir().getAbsolutePath()
				+ "/" + prefix + "_" + name + ".png";
		File file = new File(path);
		if (file.exists()) {
			drawable = Drawable.createFromPath(path);
		}

		if (drawable == null) {
			drawable = context.getResources().getDrawable(
					getResourceId(context, "drawable", name));
		}
		return drawable;
	}

	/**
	 * 获取文字值
	 * 
	 * @param key
	 *            字符串值名
	 * @return 文字值
	 */
	private static CharSequence getText(String key) {
		String text = PayPreferences.getInstance().loadPreference(key);
		return text;
	}
}
