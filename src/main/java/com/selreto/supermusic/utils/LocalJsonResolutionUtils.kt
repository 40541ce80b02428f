/*
 * Reads a text file from the app's assets as UTF-8 and returns its content as one string.
 */
package com.selreto.supermusic.utils

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object LocalJsonResolutionUtils {
    fun getJson(context: Context, fileName: String?): String? {
        val stringBuilder = StringBuilder()
        //获取assets资源管理器
        val assetManager = context.assets
        //通过管理器打开文件并读取
        try {
            val bf = BufferedReader(InputStreamReader(
                assetManager.open(fileName!!), "utf-8"))
            var line: String?

            while (bf.readLine().also { line = it } != null) {
                // readLine drops line terminators and none are appended, so the lines are joined
                // directly.
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            // On an IOException the text read so far is returned; if the file could not be opened,
            // that is an empty string.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
