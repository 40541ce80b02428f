/*
 * Request manager whose builders are GlideRequest instances and whose default options are always
 * GlideOptions, so ImageUtil can chain typed calls after Glide.with.
 */
package com.selreto.supermusic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

	public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	/**
	 * The cast in asBitmap depends on the inherited asBitmap creating its builder through this
	 * method.
	 */
	public RequestBuilder as(Class resourceClass) {
		return new GlideRequest<>(super.glide, this, resourceClass, super.context);
	}

	public RequestBuilder asDrawable() {
		return super.asDrawable();
	}

	public RequestBuilder load(Drawable drawable) {
		return asDrawable().load(drawable);
	}

	/**
	 * A plain RequestOptions is copied into a new GlideOptions through apply, while a GlideOptions
	 * is stored as given.
	 */
	public void setRequestOptions(RequestOptions options) {
		if (options instanceof GlideOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new GlideOptions().apply(options));
		}
	}

	public GlideRequest<Bitmap> asBitmap() {
		return (GlideRequest<Bitmap>) super.asBitmap();
	}
}
