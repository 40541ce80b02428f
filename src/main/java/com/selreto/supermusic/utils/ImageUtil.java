/*
 * Static helpers for an Android app: finding a view's Activity, reading strings and the debuggable
 * flag from a shared Context, and loading images through Glide into views or bitmap targets. The
 * static context field must be set before getContext, getString or isAppDebug is called.
 * getContext fails fast with a message, while the other two dereference the field directly. Each
 * loader casts Glide.with to GlideRequests, so Glide must be configured to return that type.
 */
package com.selreto.supermusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.selreto.crazymusic.R;

import java.util.Objects;

import jp.wasabeef.glide.transformations.CropTransformation;

public class ImageUtil {
  public static Context context;

  public static Activity getActivity(View view) {
    Context context;
    // Walks the wrapper chain through getBaseContext until an Activity appears. For example, a
    // theme wrapper around an Activity returns the Activity on the second step. Reaching a context
    // that is not a ContextWrapper ends the loop and throws.
    for(context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
      if (context instanceof Activity) {
        return (Activity)context;
      }
    }

    throw new IllegalStateException("View " + view + " is not attached to an Activity");
  }

  public static Context getContext() {
    Objects.requireNonNull(context, "u should init first");
    return context;
  }

  public static String getString(int resId) {
    return context.getResources().getString(resId);
  }

  public static boolean isAppDebug() {
    String packageName = context.getPackageName();
    // A null or blank package name, or a failed package lookup, yields false rather than an
    // exception.
    if (packageName != null && packageName.trim().length() != 0) {
      try {
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        // Only the FLAG_DEBUGGABLE bit of the application flags decides the result.
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      return false;
    }
  }

  public static void loadImage(Context context, Uri uri, ImageView imageView) {
    ((GlideRequest) ((GlideRequests) Glide.with(context)).asDrawable().load(uri)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
  }

  public static void loadImageFromAsset(Context context, String fileName, ImageView imageView) {
    ((GlideRequest)((GlideRequests) Glide.with(context)).asDrawable().load(Uri.parse("file:///android_asset/" + fileName))).placeholder(R.drawable.new_album_large).into(imageView);
  }

  public static void loadImageWithCrop(Context context, String url, ImageView imageView) {
    GlideRequest<Drawable> glideRequest = ((GlideRequest) ((GlideRequests) Glide.with(context)).asDrawable().load(url)).placeholder(R.drawable.new_album_large);
    // Crops to 480 by 260 pixels around the centre; applying it after placeholder keeps the
    // placeholder.
    CropTransformation cropTransformation = new CropTransformation(480, 260, CropTransformation.CropType.CENTER);
    glideRequest.apply(new RequestOptions().transform(cropTransformation)).into(imageView);
  }

  public static void loadImageWithRoundedCorner(Context context, String url, ImageView imageView) {
    RequestOptions options = new RequestOptions();
    // The options are built apart from the request and applied after placeholder; 20 is the corner
    // radius in pixels.
    options.centerCrop().transform(new RoundedCorners(20));
    GlideRequest<Drawable> glideRequest = ((GlideRequest) ((GlideRequests) Glide.with(context)).asDrawable().load(url)).placeholder(R.drawable.new_album_large);
    glideRequest.apply(options).into(imageView);
  }

  public static void loadNotificationImage(Context context, Uri uri, Target<Bitmap> target) {
    ((GlideRequests) Glide.with(context)).asBitmap().load(uri).into(target);
  }

  /**
   * override limits the decoded bitmap to 100 by 100, unlike the Uri overload, which leaves sizing
   * to the target.
   */
  public static void loadNotificationImage(Context context, byte[] data, Target<Bitmap> target) {
    ((GlideRequests) Glide.with(context)).asBitmap().load(data).override(100, 100).into(target);
  }

  public static void loadImage(Context context, String url, ImageView imageView) {
    ((GlideRequest) ((GlideRequests) Glide.with(context)).asDrawable().load(url)).placeholder(R.drawable.new_album_large).centerCrop().into(imageView);
  }

  public static void loadImage(Context context, byte[] imageData, ImageView imageView) {
    ((GlideRequest) ((GlideRequests) Glide.with(context)).asDrawable().load(imageData)).placeholder(R.drawable.new_album_large).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
  }
}
