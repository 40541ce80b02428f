package com.selreto.crazymusic

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Collections
import java.util.Enumeration
import java.util.zip.ZipFile

/**
 * The host's part of ARouter's start: on a device ARouter finds its generated route classes by reading
 * the APK's dex files. Robolectric has no dex, so this shadow lists the route classes found on the
 * class path instead.
 */
@Implements(DexFile::class)
class ShadowDexFile {

    @Implementation
    fun __constructor__(fileName: String) {}

    @Implementation
    fun entries(): Enumeration<String> = Collections.enumeration(routeClasses)

    @Implementation
    fun close() {}

    companion object {
        private const val ROUTES = "com/alibaba/android/arouter/routes/"

        @JvmStatic
        @Implementation
        fun loadDex(sourcePathName: String, outputPathName: String?, flags: Int): DexFile =
            DexFile(sourcePathName)

        private val routeClasses: List<String> by lazy {
            val path = System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path")
            path.split(File.pathSeparator).map(::File).filter { "android-all" !in it.name }.flatMap { entry ->
                when {
                    entry.isDirectory -> File(entry, ROUTES).listFiles().orEmpty().map { ROUTES + it.name }
                    entry.isFile && entry.name.endsWith(".jar") ->
                        ZipFile(entry).use { zip -> zip.entries().toList().map { it.name }.filter { it.startsWith(ROUTES) } }
                    else -> emptyList()
                }
            }.filter { it.endsWith(".class") }.map { it.removeSuffix(".class").replace('/', '.') }
        }
    }
}
