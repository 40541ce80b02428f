/*
 * Glide setup module, found through @GlideModule and called by Glide while it initializes.
 * applyOptions sizes the memory cache and the bitmap pool from one shared limit.
 * registerComponents then sends Glide's URL loading through an OkHttp client with 30-second
 * timeouts.
 */
package com.selreto.supermusic.utils

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * 200 * 1024 * 1024 = 209,715,200 bytes, which fits in an Int.
 */
private const val glideCacheSize = 200 * 1024 * 1024 // 200mb

@GlideModule
class MyAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Both limits are in bytes, each at most 200 MB and an eighth of the app's heap.
        val cacheSize = minOf(glideCacheSize.toLong(), Runtime.getRuntime().maxMemory() / 8)
        // With a 256 MB heap the limit is 32 MB. The cache and the pool each get that limit, so
        // together they can hold a quarter of the heap.
        builder.setMemoryCache(LruResourceCache(cacheSize))
        builder.setBitmapPool(LruBitmapPool(cacheSize))
    }


    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS) // 设置TimeOut 30s
            .connectTimeout(30, TimeUnit.SECONDS) // 设置connectTimeout 30s
            .build()
        val factory = OkHttpUrlLoader.Factory(okHttpClient)

        // replace removes the default GlideUrl-to-InputStream loaders, so image URL loads go
        // through this OkHttp client and its timeouts.
        glide.registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            factory
        )
    }


}
