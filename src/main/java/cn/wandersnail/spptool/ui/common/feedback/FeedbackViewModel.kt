/*
 * Collects a feedback text with up to five picked images and sends it as an HTML email over SMTP,
 * doing the work on the IO scheduler. ImageCopyTask copies each picked image from its content Uri
 * into the cache directory. imagePaths and imageUris are kept index-aligned, so removeImage can
 * drop both entries by position. On submit, each copy is recompressed into cacheFiles, which
 * become attachments, and a successful send can trigger a reply mail to the user's address.
 * Callbacks, list changes after a copy and LiveData updates are all posted back to the main
 * thread.
 */
package cn.wandersnail.spptool.ui.common.feedback

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ImageUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.entity.MailInfo
import cn.wandersnail.spptool.native_.NativeLib
import cn.wandersnail.spptool.ui.BaseViewModel
import com.qq.e.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import java.util.Date
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Address
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility

class FeedbackViewModel : BaseViewModel() {
    val email = MutableLiveData<String>()
    val content = MutableLiveData("")
    val pickImageEvent = MutableLiveData<Event<Unit>>()
    val imageRemovedEvent = MutableLiveData<Event<Unit>>()
    val submitResultEvent = MutableLiveData<Event<Boolean>>()
    /**
     * Paths of the copied originals, in the same order as imageUris. Its size is what
     * requestImagePick checks against the limit of five.
     */
    private val imagePaths = ArrayList<String>()
    /**
     * Uris that have already been picked. It is used to spot and discard a second copy of the same
     * image.
     */
    private val imageUris = ArrayList<Uri>()
    /**
     * Compressed attachment files built during submit. They are deleted and rebuilt on each
     * submit, and deleted again in onDestroy.
     */
    private val cacheFiles = ArrayList<File>()
    /**
     * Maximum width and height passed to ImageUtils.getBitmap when an image is decoded for
     * compression.
     */
    var imageSize = intArrayOf(720, 1280)
    val loading = MutableLiveData<Boolean>()

    /**
     * Runs on the IO scheduler: streams the picked content into a new cache file in 1024-byte
     * chunks, then posts the bookkeeping to the main thread. Any exception, including a missing
     * intent.data, is swallowed, so a failed copy changes neither list.
     */
    private inner class ImageCopyTask(private val intent: Intent) : Runnable {
        override fun run() {
            try {
                // openInputStream may return null, in which case use is skipped and nothing is
                // copied.
                val stream = getApplication<Application>().contentResolver.openInputStream(intent.data!!)
                stream?.use { inputStream ->
                    val file = File(getApplication<Application>().cacheDir, StringUtils.randomUuid())
                    file.outputStream().use { os ->
                        val buffer = ByteArray(1024)
                        var len = inputStream.read(buffer)
                        while (len != -1) {
                            os.write(buffer, 0, len)
                            len = inputStream.read(buffer)
                        }
                        // A Uri is stored only once, together with its cache file path; a repeated
                        // pick drops its copy. Both lists are updated on the main thread.
                        val uri = intent.data!!
                        AndroidSchedulers.mainThread().scheduleDirect {
                            if (!imageUris.contains(uri)) {
                                imageUris.add(uri)
                                imagePaths.add(file.absolutePath)
                            } else {
                                file.delete()
                            }
                        }
                        // Queued on the main thread after the list update above, so observers that
                        // refresh on imageRemovedEvent already see the new entry.
                        AndroidSchedulers.mainThread().scheduleDirect(ImageCopyDoneNotifier(inputStream, file, this))
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Fires imageRemovedEvent so the UI re-reads the image list. Its constructor arguments are not
     * kept.
     */
    private inner class ImageCopyDoneNotifier(stream: InputStream, file: File, task: ImageCopyTask) : Runnable {
        override fun run() {
            imageRemovedEvent.value = Event(Unit)
        }
    }

    /**
     * The copy is asynchronous, so getImageCount does not include this image until the main-thread
     * update in ImageCopyTask has run.
     */
    fun onImagePicked(data: Intent) {
        Schedulers.io().scheduleDirect(ImageCopyTask(data))
    }

    fun requestImagePick() {
        // The limit is counted from finished copies in imagePaths.
        if (imagePaths.size >= 5) {
            ToastUtils.showShort(top.valvanix.spptool.R.string.at_most_five)
        } else {
            pickImageEvent.value = Event(Unit)
        }
    }

    /**
     * Needs at least 10 characters of content; otherwise it shows a toast and sends nothing. It
     * sets loading, builds the HTML body, then compresses and sends on IO. Every outcome ends in
     * notifySubmitResult, which clears loading.
     */
    fun submit() {
        val info = MailInfo()
        info.userName = "feedback_sender"
        info.password = NativeLib.getEmailPassword()
        info.fromAddress = "feedback_sender@mail.example"
        info.toAddress = info.fromAddress
        info.mailServerHost = "smtp.163.com"
        info.subject = "建议反馈"
        // content starts as an empty string, so the !! holds unless a caller sets it to null.
        if (content.value!!.length >= 10) {
            loading.value = true
            info.content = "反馈来源：${getApplication<Application>().getString(R.string.app_name)}" +
                    "<br>版本：1.0.5" +
                    "<br>反馈人邮箱：${email.value}" +
                    "<br>反馈内容：${content.value}"
            Schedulers.io().scheduleDirect {
                // Attachments left over from an earlier submit are deleted first, so each submit
                // sends only a fresh set.
                cacheFiles.forEach { it.delete() }
                cacheFiles.clear()
                imagePaths.forEach {
                    //确定大小不超过100KB
                    cacheFiles.add(compressImage(it, 100 * 1024L))
                }
                // With no images cacheFiles is empty, so sendMail takes the path without
                // attachments.
                sendMail(info, cacheFiles) {
                    if (it) {
                        // The reply goes only to an address that passes isValidEmail. Its own
                        // result is ignored: the submit counts as successful once the first mail
                        // has gone through.
                        if (!email.value.isNullOrEmpty() && isValidEmail(email.value!!)) {
                            val mailInfo = MailInfo()
                            mailInfo.userName = "feedback_sender"
                            mailInfo.password = NativeLib.getEmailPassword()
                            mailInfo.fromAddress = "feedback_sender@mail.example"
                            mailInfo.toAddress = email.value!!
                            mailInfo.mailServerHost = "smtp.163.com"
                            mailInfo.subject = "回复：${getApplication<Application>().getString(R.string.app_name)}建议反馈"
                            mailInfo.content = "建议反馈已收到，作者会尽量确认并处理。谢谢您的支持！"
                            sendMail(mailInfo, null) {
                                notifySubmitResult(true)
                            }
                        } else {
                            notifySubmitResult(true)
                        }
                    } else {
                        notifySubmitResult(false)
                    }
                }
            }
        } else {
            ToastUtils.showShort(top.valvanix.spptool.R.string.at_least_10_char)
        }
    }

    /**
     * 邮箱是否有效
     */
    private fun isValidEmail(email: String): Boolean {
        val pattern = "^(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+$"
        if (email.matches(pattern.toRegex())) {
            return true
        }
        return false
    }

    /**
     * Clears loading and publishes the result in the same main-thread task, so observers never see
     * one change without the other.
     */
    private fun notifySubmitResult(result: Boolean) {
        AndroidSchedulers.mainThread().scheduleDirect {
            loading.value = false
            submitResultEvent.value = Event(result)
        }
    }

    /**
     * 压缩图片并返回压缩过的文件
     *
     * @param path 路径
     * @param maxLength 最大长度
     * @return [File]
     */
    private fun compressImage(path: String, maxLength: Long): File {
        // Decodes within the imageSize bounds before compressing, which cuts the pixel count the
        // quality loop has to work on.
        val bitmap = ImageUtils.getBitmap(path, imageSize[0], imageSize[1])
        val file = File(getApplication<Application>().cacheDir, "${StringUtils.randomUuid()}.jpg")
        var quality = 100
        var format = Bitmap.CompressFormat.JPEG
        // Rewrites the same file at quality 100, 90, 80 and so on until it fits. With maxLength
        // 102400, a 150 KB file at quality 100 triggers a new write at 90.
        while (true) {
            ImageUtils.toFile(bitmap, file, quality, format)
            if (file.length() > maxLength) {
                quality -= 10
                format = Bitmap.CompressFormat.JPEG
            } else {
                break
            }
        }
        // The bitmap is released after the last write. The returned file is added to cacheFiles by
        // submit.
        bitmap.recycle()
        return file
    }

    /**
     * Removes both the copied originals and the compressed attachments when the lifecycle owner is
     * destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        //删除临时文件
        deleteCacheFiles()
    }

    private fun deleteCacheFiles() {
        imagePaths.forEach {
            File(it).delete()
        }
        cacheFiles.forEach {
            it.delete()
        }
    }

    /**
     * A null or empty list goes to MailSendTask; otherwise the multipart path is used. Both send
     * on IO and call callback on the main thread.
     */
    private fun sendMail(info: MailInfo, attachments: List<File>?, callback: (success: Boolean) -> Unit) {
        if (attachments != null && attachments.isNotEmpty()) {
            sendMailWithAttachments(info, attachments, callback)
        } else {
            sendMailWithoutAttachments(info, callback)
        }
    }

    /**
     * 异步发送带有附件的邮件
     */
    private fun sendMailWithAttachments(info: MailInfo, attachments: List<File>, callback: (success: Boolean) -> Unit) {
        Schedulers.io().scheduleDirect {
            val session = Session.getInstance(info.properties)
            var success = true
            try {
                // Any exception from building, connecting or sending sets success to false. The
                // transport is closed in finally, so it is closed even after a failure.
                val message = buildMessage(info, session, attachments)
                session.transport.run {
                    try {
                        connect(info.userName, info.password)
                        // The recipient is taken straight from info.toAddress rather than from the
                        // message headers.
                        sendMessage(message, arrayOf<Address>(InternetAddress(info.toAddress)))
                    } finally {
                        close()
                    }
                }
            } catch (e: Exception) {
                success = false
                e.printStackTrace()
            }
            // Copied into a val so the main-thread lambda captures the final outcome.
            val result = success
            AndroidSchedulers.mainThread().scheduleDirect {
                callback(result)
            }
        }
    }

    /**
     * 异步发送不带附件的邮件
     */
    private fun sendMailWithoutAttachments(info: MailInfo, callback: (success: Boolean) -> Unit) {
        Schedulers.io().scheduleDirect(MailSendTask(info, callback))
    }

    /**
     * 构建邮件消息
     */
    private fun buildMessage(info: MailInfo, session: Session, attachments: List<File>): Message? {
        // Builds a multipart/mixed message: the HTML body comes first, then one part per file,
        // named after that file. If any step throws, it prints the stack trace and returns null.
        try {
            val message = MimeMessage(session)
            message.setFrom(InternetAddress(info.fromAddress)) // 设置发件人
            message.setRecipient(Message.RecipientType.TO, InternetAddress(info.toAddress))
            message.subject = info.subject // 设置主题
            message.sentDate = Date() // 设置发件日期
            // 创建邮件正文为文本的节点
            val body = MimeBodyPart()
            body.setContent(info.content, "text/html;charset=UTF-8")
            val multipart = MimeMultipart()
            multipart.addBodyPart(body)
            // 创建邮件附件的节点
            for (file in attachments) {
                val attachment = MimeBodyPart()
                val dataSource = FileDataSource(file)
                attachment.dataHandler = DataHandler(dataSource)
                // File names are MIME-encoded so that non-ASCII names survive in the headers.
                attachment.fileName = MimeUtility.encodeText(dataSource.name) // 设置附件的文件名（需要编码）
                multipart.addBodyPart(attachment)
            }
            multipart.subType = "mixed"
            message.setContent(multipart) // 设置整个邮件的关系（将最终的混合“节点”作为邮件的内容添加到邮件对象）
            message.saveChanges() // 更改存储在此消息所属文件夹中的消息
            return message
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * An out-of-range position throws, even though the return type is nullable.
     */
    fun getImagePath(position: Int): String? {
        return imagePaths[position]
    }    

    /**
     * 移除要反馈的图片
     */
    fun removeImage(position: Int) {
        // Removes from both lists at the same index so they stay aligned, and deletes the copied
        // file.
        File(imagePaths.removeAt(position)).delete()
        imageUris.removeAt(position)
        imageRemovedEvent.value = Event(Unit)
    }

    fun getImageCount(): Int {
        return imagePaths.size
    }

    /**
     * Sends a single-part HTML message without attachments. On failure it logs the error and
     * passes false to the callback on the main thread.
     */
    private class MailSendTask(private val info: MailInfo, private val callback: (Boolean) -> Unit) : Runnable {
        override fun run() {
            var success = true
            val session = Session.getInstance(info.properties)
            try {
                // 创建邮件消息对象
                val message = MimeMessage(session)
                message.setFrom(InternetAddress(info.fromAddress)) // 设置发件人
                message.setRecipient(Message.RecipientType.TO, InternetAddress(info.toAddress))
                message.subject = info.subject // 设置主题
                message.sentDate = Date() // 设置发件日期
                // 创建邮件正文为文本的节点
                val body = MimeBodyPart()
                body.setContent(info.content, "text/html;charset=UTF-8")
                val multipart = MimeMultipart()
                multipart.addBodyPart(body)
                // 混合的关系
                message.setContent(multipart)

                session.transport.apply {
                    try {
                        connect(info.userName, info.password)
                        // allRecipients holds only the TO address set above from info.toAddress.
                        sendMessage(message, message.allRecipients)
                    } finally {
                        close()
                    }
                }
            } catch (e: Exception) {
                Logger.e("FeedbackModel", e.message, e)
                success = false
            }
            val result = success
            AndroidSchedulers.mainThread().scheduleDirect {
                callback(result)
            }

        }
    }
}
