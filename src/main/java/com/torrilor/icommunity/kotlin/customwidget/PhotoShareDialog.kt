/*
 * A bottom sheet that lists, in a four-column grid, every activity that answers an image
 * ACTION_SEND, and sends shareFile to the one tapped. The list is queried once, during
 * construction. A tap calls share, which wraps the file in a FileProvider content URI, aims the
 * intent at that app's component and closes the sheet if it succeeds. The save button runs the
 * subclass's saveShare and then closes, and the constructor shows the sheet itself.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrilor.icommunity.databinding.DialogSharePhotoBinding
import com.torrilor.icommunity.kotlin.adapter.ShareAppAdapter
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import java.io.File

/**
 * 分享图片的底部弹框：列出本机能接收图片的应用（ACTION_SEND，类型 image），点击即把 shareFile 分享给它；
 * “保存图片”交给子类的 [saveShare]；“取消”关闭。
 */
abstract class PhotoShareDialog(activity: Activity?, private val shareFile: File?) :
    BottomSheetDialog(activity!!) {

    /** 能接收分享的应用 */
    class ShareAppBeanIntent(
        var appName: String?,
        var icon: Drawable?,
        var packageName: String?,
        var className: String?
    )

    private val mActivity: Activity = activity!!

    init {
        val binding = DialogSharePhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appRv.layoutManager = GridLayoutManager(mActivity, 4)
        binding.appRv.adapter = ShareAppAdapter(mActivity, queryShareApps(),
            object : ShareAppAdapter.OnListInteractionListener {
                override fun onListInteraction(item: ShareAppBeanIntent) {
                    share(item)
                }
            })
        binding.savePhotoBtn.setOnClickListener {
            saveShare()
            dismiss()
        }
        binding.cancelBtn.setOnClickListener { dismiss() }
        // callers build the dialog on the first share and only show() it again later
        show()
    }

    /** 保存图片到相册 */
    abstract fun saveShare()

    /**
     * Both the query and the send use this intent, so the listed apps are exactly the ones that
     * accept the intent that is later started.
     */
    private fun shareIntent(): Intent = Intent(Intent.ACTION_SEND).setType("image/*")

    private fun queryShareApps(): List<ShareAppBeanIntent?> {
        val pm = mActivity.packageManager
        return pm.queryIntentActivities(shareIntent(), 0).map {
            ShareAppBeanIntent(
                it.loadLabel(pm).toString(),
                it.loadIcon(pm),
                it.activityInfo.packageName,
                it.activityInfo.name
            )
        }
    }

    private fun share(item: ShareAppBeanIntent) {
        // With no file there is nothing to send, so the tap does nothing and the sheet stays open.
        val file = shareFile ?: return
        try {
            // FileProvider throws IllegalArgumentException when the file lies outside its
            // configured paths; that exception is caught below and logged.
            val uri = FileProvider.getUriForFile(mActivity, "com.torrilor.icommunity.fileprovider", file)
            val intent = shareIntent()
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If either name is null, the intent stays implicit and the system picks the handler.
            if (item.packageName != null && item.className != null) {
                intent.component = ComponentName(item.packageName!!, item.className!!)
            }
            mActivity.startActivity(intent)
            dismiss()
        } catch (e: IllegalArgumentException) {
            LogCatUtil.log_exception(e)
        } catch (e: ActivityNotFoundException) {
            LogCatUtil.log_exception(e)
        }
    }
}
