/*
 * Two stateless static helpers. blur shrinks a bitmap and blurs it with RenderScript's intrinsic
 * blur. checkPermission reports whether the app may draw overlay windows on the running Android
 * version.
 */
package com.selreto.module_localmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.WindowManager;

public final class Utils {

	/**
	 * blur method using RenderScript API
	 */
	public static Bitmap blur(Context context, Bitmap sourceBitmap) {
		// Null input gives null rather than an exception.
		if (sourceBitmap == null) {
			return null;
		}
		// Blurring a 20% copy costs less and widens the blur relative to the picture; a 1000x600
		// source becomes 200x120, and that smaller bitmap is what the caller gets back.
		float scaleFactor = 0.2f;
		// 25 is the largest radius ScriptIntrinsicBlur accepts.
		float radius = 25f;

		// Math.round keeps the scaled size near exact, e.g. 1003 * 0.2 = 200.6 rounds to 201; a
		// side of 2 pixels or less rounds to 0, and createScaledBitmap then throws.
		int width = Math.round(sourceBitmap.getWidth() * scaleFactor);
		int height = Math.round(sourceBitmap.getHeight() * scaleFactor);

		Bitmap inputBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(context);
		// U8_4 means four 8-bit channels per pixel, matching the bitmap allocations below.
		final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

		final Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
		final Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(radius);
		theIntrinsic.setInput(input);
		theIntrinsic.forEach(output);
		// Copies the blurred pixels into outputBitmap; every RenderScript object is then destroyed
		// because each call creates its own context.
		output.copyTo(outputBitmap);
		input.destroy();
		output.destroy();
		theIntrinsic.destroy();
		rs.destroy();

		return outputBitmap;
	}


	public static boolean checkPermission(Context context) {
		int sdkVersion = Build.VERSION.SDK_INT;
		boolean hasAppOps = true;
		// Below Android 6.0 (M) the result stays true without any check. From 8.1 (O_MR1)
		// canDrawOverlays alone decides. In between, a negative canDrawOverlays answer is checked
		// again by a probe.
		if (sdkVersion >= Build.VERSION_CODES.M) {
			if (sdkVersion >= Build.VERSION_CODES.O_MR1) {
                hasAppOps = Settings.canDrawOverlays(context);
            } else {
				hasAppOps = Settings.canDrawOverlays(context);
				if (!hasAppOps) {
					// Probe the overlay permission by adding and removing an empty overlay view
					try {
						WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						// No window manager counts as no permission.
						if (mgr == null) return false;
						View viewToAdd = new View(context);
						// A 0x0 transparent window that takes neither focus nor touches; API 26
						// uses TYPE_APPLICATION_OVERLAY and APIs 23 to 25 use TYPE_SYSTEM_ALERT.
						WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,sdkVersion >= Build.VERSION_CODES.O?WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
						viewToAdd.setLayoutParams(params);
						mgr.addView(viewToAdd, params);
						mgr.removeView(viewToAdd);
						hasAppOps = true;
					} catch (Exception e) {
						// Any failure while adding or removing the view is read as the permission
						// being absent.
						hasAppOps = false;
					}
				}
			}
		}
		return hasAppOps;
	}
}
