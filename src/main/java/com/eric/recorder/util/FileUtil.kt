/*
 * Stores files in a "Records" folder inside the app's external files directory: initFileSystem
 * creates the folder if it is missing, and saveFile creates an empty file in it.
 */
package com.eric.recorder.util

import android.content.Context
import java.io.File

object FileUtil {
    private val appFolderName: String = "Records"

    const val formatAMR = ".amr"
    const val formatWAV = ".wav"

    fun initFileSystem(context: Context) {
        val file = getFilePath(context)
        // getExternalFilesDir can return null when external storage is unavailable, so folder
        // creation is skipped in that case.
        if (file != null && !file.exists()) {
            file.mkdirs()
        }
    }

    fun getFilePath(context: Context): File? {
        return context.getExternalFilesDir(appFolderName)
    }

    fun saveFile(context: Context, fileName: String) {
        val fullPath: String = getFilePath(context).toString() + File.separator + fileName
        val file = File(fullPath)
        // createNewFile leaves an existing file with the same name untouched.
        file.createNewFile()
    }


}
