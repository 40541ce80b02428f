/*
 * Gives the builders returned by GlideRequests a chainable type of their own. Most overrides
 * delegate to RequestBuilder and cast the result back to GlideRequest. addListener, transition and
 * the Uri, Object, String and Drawable load overloads return a plain RequestBuilder instead, so
 * ImageUtil casts after load before chaining placeholder, centerCrop or diskCacheStrategy.
 */
package com.selreto.supermusic.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestBuilder subclass whose overrides cast the inherited result to GlideRequest, so callers can
 * keep chaining without casting.
 */
public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements java.lang.Cloneable {
	/**
	 * GlideRequests.as creates each instance, passing its own Glide, itself as the request
	 * manager, the requested resource class and its context.
	 */
	public GlideRequest(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, java.lang.Class<TranscodeType> cls, android.content.Context context) {
		super(glide, requestManager, cls, context);
	}

	/**
	 * Returns the untyped RequestBuilder, so any chaining after this call needs a cast to get the
	 * GlideRequest methods back.
	 */
	public com.bumptech.glide.RequestBuilder addListener(com.bumptech.glide.request.RequestListener listener) {
		return super.addListener(listener);
	}

	/**
	 * ImageUtil passes plain RequestOptions here that carry a crop or rounded-corner transform,
	 * after a placeholder has already been set on the same request.
	 */
	public GlideRequest<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions options) {
		return (GlideRequest<TranscodeType>) super.apply(options);
	}

	public GlideRequest<TranscodeType> centerCrop() {
		return (GlideRequest<TranscodeType>) super.centerCrop();
	}

	public GlideRequest<TranscodeType> decode(java.lang.Class resourceClass) {
		return (GlideRequest) super.decode(resourceClass);
	}

	public GlideRequest<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
		return (GlideRequest) super.diskCacheStrategy(strategy);
	}

	public GlideRequest<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
		return (GlideRequest) super.downsample(strategy);
	}

	public com.bumptech.glide.RequestBuilder load(android.graphics.drawable.Drawable model) {
 
    // A Drawable model never goes through the disk cache: the inherited load forces its strategy
    // to NONE. Disk caching options set earlier on this request are overridden by this call.
    return super.load(model);
	}

	public GlideRequest<TranscodeType> optionalCenterCrop() {
		return (GlideRequest) super.optionalCenterCrop();
	}

	public GlideRequest<TranscodeType> optionalCenterInside() {
		return (GlideRequest) super.optionalCenterInside();
	}

	public GlideRequest<TranscodeType> optionalFitCenter() {
		return (GlideRequest) super.optionalFitCenter();
	}

	public GlideRequest<TranscodeType> override(int width, int height) {
		return (GlideRequest) super.override(width, height);
	}

	public GlideRequest<TranscodeType> priority(com.bumptech.glide.Priority priority) {
		return (GlideRequest) super.priority(priority);
	}

	public GlideRequest<TranscodeType> set(com.bumptech.glide.load.Option option, java.lang.Object value) {
		return (GlideRequest) super.set(option, value);
	}

	public GlideRequest<TranscodeType> signature(com.bumptech.glide.load.Key key) {
		return (GlideRequest) super.signature(key);
	}

	public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
		return (GlideRequest) super.skipMemoryCache(skip);
	}

	public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.Transformation transformation) {
		return (GlideRequest) super.transform(transformation);
	}

	/**
	 * As with addListener, the result is not cast, so chaining continues on RequestBuilder.
	 */
	public com.bumptech.glide.RequestBuilder transition(com.bumptech.glide.TransitionOptions transitionOptions) {
		return super.transition(transitionOptions);
	}

	public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
		return (GlideRequest) super.useAnimationPool(flag);
	}

	public GlideRequest<TranscodeType> placeholder(int resourceId) {
		return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
	}

	/**
	 * The cast relies on the copy keeping this object's runtime class.
	 */
	public GlideRequest<TranscodeType> clone() {
		return (GlideRequest<TranscodeType>) super.clone();
	}

	public com.bumptech.glide.RequestBuilder load(android.net.Uri model) {
		return super.load(model);
	}

	public com.bumptech.glide.RequestBuilder load(java.lang.Object model) {
		return super.load(model);
	}

	public com.bumptech.glide.RequestBuilder load(java.lang.String model) {
		return super.load(model);
	}

	/**
	 * Byte arrays go through the inherited load, keeping the GlideRequest type.
	 */
	public GlideRequest<TranscodeType> load(byte[] bytes) {
		return (GlideRequest<TranscodeType>) super.load(bytes);
	}
}
