/*
 * Submits user feedback, optionally with images. submitFeedback resets state and either posts the
 * form directly or starts uploadImage. uploadImage takes the first pending Uri, reads and shrinks
 * its bytes, and uploads it with a FeedbackImageCallback that receives this presenter and the form
 * fields. imagePaths and imageUris are state shared between these steps and the callback objects,
 * so only one submission should run at a time. The final post goes through submitWithImageList to
 * the authenticated feedback endpoint.
 */
package com.calnobex.smart.net

import androidx.documentfile.provider.DocumentFile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils

import app.net.callbacks.FeedbackImageCallback
import app.net.callbacks.FeedbackSubmitCallback

import com.calnobex.framework.http.HttpCallback

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException

open class FeedBackPresenter(context: Context) : SmartPresenter(context) {
    val imagePaths = mutableListOf<String>()
    var imageUris   : MutableList<Uri> = mutableListOf()

    fun submitFeedback(imageBeanList:MutableList<Uri>, content:String, contact:String, deviceInfo:String,
                       callback:HttpCallback<String>) {
        imagePaths.clear()
        // imageUris holds the caller's own list, not a copy, so uploadImage's removals also shrink
        // the list the caller passed in.
        imageUris = imageBeanList

        if (imageBeanList.size > 0) {
            uploadImage(content, contact, deviceInfo, callback)
        } else {
            submitWithImageList(imagePaths.toTypedArray(), content, contact, deviceInfo, callback)
        }
    }

    fun uploadImage(content:String, contact:String, deviceInfo:String?, callback:HttpCallback<String>) {
        // Consumes the head of the queue, and calling this with imageUris empty throws
        // IndexOutOfBoundsException.
        val imageUri = imageUris.removeAt(0)
        val uploadBytes = readUriBytes(context, imageUri)
        // readUriBytes returns a non-null array, so this let always runs. An unreadable file
        // therefore arrives here as an empty array, not null.
        val compressedBytes = uploadBytes?.let { compressImage(it) }

        val fileBean = DocumentFile.fromSingleUri(context, imageUri)
        val fileName = fileBean?.name

        // An image whose file name cannot be resolved, or whose bytes cannot be read, aborts the
        // whole submission through onError(null).
        if (!TextUtils.isEmpty(fileName) && compressedBytes!!.isNotEmpty()) {
            val uploadUrl = "/file/upload/single"
            this.uploadFile(uploadUrl, compressedBytes, fileName!!,
                FeedbackImageCallback(this, callback, content, contact, deviceInfo, imageUri, dialog))
        } else {
            callback.onError(null)
        }
    }

    fun submitWithImageList(imageList: Array<String>, content:String, contact:String, deviceInfo:String?,
                                    callback:HttpCallback<String>) {
        // The images go out as an array of path strings, and the contact string is sent under the
        // key phoneInfo.
        val params = mapOf(
            "imageList" to imageList,
            "content" to content,
            "phoneInfo" to contact,
            "deviceInfo" to deviceInfo
        )
        this.fetchWithAuth("/feedback/submit", params, FeedbackSubmitCallback(this,callback, imageList, content, contact, deviceInfo, dialog))
    }

    /**
     * Returns the whole file as bytes. If the Uri cannot be opened or read, including a null
     * descriptor, the exception is caught and an empty array is returned, which uploadImage treats
     * as failure.
     */
    open fun readUriBytes(context: Context, uri: Uri): ByteArray {
        var inputStream: FileInputStream? = null

        return try {
            // 从Uri获取内容解析器
            val pfd: ParcelFileDescriptor? = context.getContentResolver().openFileDescriptor(uri, "r")

            // 获取文件描述符并创建FileInputStream
            inputStream = FileInputStream(pfd?.fileDescriptor)

            // 创建ByteArrayOutputStream来缓冲字节数据
            val byteArrayOutputStream = ByteArrayOutputStream()

            // 定义缓冲区来读取文件内容
            val buffer = ByteArray(4096)
            var bytesRead: Int

            // 循环读取文件内容
            while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead)
            }

            // 返回缓冲的字节数组
            byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)
        } finally {
            try {
                // Closing in finally releases the stream on both the success path and the
                // exception path.
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Images up to 2 MB (2097152 bytes) are returned unchanged, and only larger ones are decoded
     * and re-encoded.
     */
    fun compressImage(bis: ByteArray): ByteArray {
        var imageBytes = bis
        val size = imageBytes.size
        if (size > 2 * 1024 * 1024) { // 如果文件大于2M，进行压缩
            // This uses integer division. A 5 MB image gives 5242880 / 2097152 = 2, so the decoder
            // samples every second pixel. An image between 2 MB and 4 MB gives 1, so it is only
            // re-encoded at full size.
            val scale = size / (2 * 1024 * 1024) // 计算缩放比例
            val inSampleSize = if (scale < 0) 1 else scale
            imageBytes = scaleBitmap(imageBytes, inSampleSize)
        }
        return imageBytes
    }

    /**
     * 缩图
     *
     * @param bis        原始图片字节流
     * @param inSampleSize 采样压缩率
     * @return 缩放后的图片字节流
     */
    fun scaleBitmap(bis: ByteArray, inSampleSize: Int): ByteArray {
        val options = BitmapFactory.Options()
        // false makes decodeByteArray return a full Bitmap rather than only reading its bounds.
        options.inJustDecodeBounds = false
        options.inSampleSize = inSampleSize

        // Bytes the decoder cannot read are kept as they are.
        val bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.size, options) ?: return bis

        val baos = ByteArrayOutputStream()
        // Output is always JPEG at quality 70 whatever the source format, so any transparency in
        // the input is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos)
        return baos.toByteArray()
    }

}
