/*
 * Specializes Glide's RequestOptions so that chained option calls keep the GlideOptions type: each
 * override delegates to the inherited method and casts its result. GlideRequests wraps any plain
 * RequestOptions in one of these through apply before storing them as its defaults. Every cast
 * depends on the inherited method returning an object whose runtime class is GlideOptions.
 */
package com.selreto.supermusic.utils;

public final class GlideOptions extends com.bumptech.glide.request.RequestOptions implements java.lang.Cloneable {
	public GlideOptions autoClone() {
		return (GlideOptions) super.autoClone();
	}

	public GlideOptions centerCrop() {
		return (GlideOptions) super.centerCrop();
	}

	/**
	 * The cast holds because the copy is made from this instance and keeps its runtime class.
	 */
	public GlideOptions clone() {
		return (GlideOptions) super.clone();
	}

	public GlideOptions decode(java.lang.Class resourceClass) {
		return (GlideOptions) super.decode(resourceClass);
	}

	public GlideOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
		return (GlideOptions) super.diskCacheStrategy(strategy);
	}

	public GlideOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
		return (GlideOptions) super.downsample(strategy);
	}

	/**
	 * Sets the lock flag on this instance and returns the same instance.
	 */
	public GlideOptions lock() {
		return (GlideOptions) super.lock();
	}

	public GlideOptions optionalCenterCrop() {
		return (GlideOptions) super.optionalCenterCrop();
	}

	public GlideOptions optionalCenterInside() {
		return (GlideOptions) super.optionalCenterInside();
	}

	public GlideOptions optionalFitCenter() {
		return (GlideOptions) super.optionalFitCenter();
	}

	public GlideOptions override(int width, int height) {
		return (GlideOptions) super.override(width, height);
	}

	public GlideOptions placeholder(int resourceId) {
		return (GlideOptions) super.placeholder(resourceId);
	}

	public GlideOptions priority(com.bumptech.glide.Priority priority) {
		return (GlideOptions) super.priority(priority);
	}

	public GlideOptions set(com.bumptech.glide.load.Option option, java.lang.Object value) {
		return (GlideOptions) super.set(option, value);
	}

	public GlideOptions signature(com.bumptech.glide.load.Key key) {
		return (GlideOptions) super.signature(key);
	}

	public GlideOptions skipMemoryCache(boolean skip) {
		return (GlideOptions) super.skipMemoryCache(skip);
	}

	public GlideOptions transform(com.bumptech.glide.load.Transformation transformation) {
		return (GlideOptions) super.transform(transformation);
	}

	public GlideOptions useAnimationPool(boolean flag) {
		return (GlideOptions) super.useAnimationPool(flag);
	}

	/**
	 * Accepts any BaseRequestOptions, not only GlideOptions, and merges its settings into this
	 * instance; setRequestOptions in GlideRequests uses this to convert plain options.
	 */
	public GlideOptions apply(com.bumptech.glide.request.BaseRequestOptions options) {
		return (GlideOptions) super.apply(options);
	}
}
