/*
 * Copies a bundled asset image into the device's shared image collection. The asset named at the
 * given index of fileNames is decoded to a bitmap, a new media-store entry is created, and the
 * bitmap is written into that entry as JPEG at quality 100.
 */
package com.lanvedor.lovequotes.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.widget.Toast

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

class ImageFiles {
    companion object {
        /**
         * Must be filled with asset paths before saveImageToSD runs; position indexes into it, so
         * it has to lie in 0 until fileNames.size.
         */
        var fileNames = listOf<String>()
        fun saveImageToSD(context: Context, position: Int) {
            try {
                val assetMan = context.assets
                val ins: InputStream = assetMan.open(fileNames[position])
                val bi = BitmapFactory.decodeStream(BufferedInputStream(ins))
                ins.close()
                val value = ContentValues()
                value.put(MediaStore.Images.Media.TITLE, "title")
                value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // The insert creates an empty entry first, and its content URI is then opened for
                // writing.
                val uri = context.contentResolver
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value)
                try {
                    val outStream = context.contentResolver.openOutputStream(uri!!)
                    bi.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                    outStream!!.close()
                    Toast.makeText(context, "Imágen guardada en la galería.", Toast.LENGTH_LONG)
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Removes the entry inserted above so that a failed write leaves no empty
                    // image behind.
                    if (uri != null) context.contentResolver.delete(uri, null, null)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
