/*
 * Shows a server-hosted PDF inside the app. onCreate builds the file URL from the stored cloud
 * host and the intent's "content" extra, then calls downloadPDF. downloadPDF shows a blocking
 * progress dialog and reuses a cached copy when one exists; otherwise it fetches the file with
 * OkHttp, sending the saved app token as a cookie. The network callbacks run off the main thread,
 * so every UI step, whether dismissing the dialog or calling seePdf, is posted through mHandler.
 */
package com.torrilor.icommunity.kotlin

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.github.barteksc.pdfviewer.PDFView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityPdfBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException

class PdfActivity : BaseActivity() {
    private var mProgressDialog: ProgressDialog? = null
    private var mViewBinding: ActivityPdfBinding? = null
    /**
     * Bound to the main looper so OkHttp's background callbacks can hand dialog and PDFView work
     * back to the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityPdfBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.pdf_view))
        val preferenceUtils = PreferenceUtils.getInstance(this)
        val url = StringBuilder("https://" + preferenceUtils?.getStringParam("cloud_ip"))
            .append("/api/v2/community/rpc/")
            .append(intent.getStringExtra("content"))
            .toString()
        downloadPDF(url)
    }

    private fun downloadPDF(url: String) {
        showLoadingDialog()
        val split: List<String> = url.split("/")
        // split always returns at least one element, so the cache name is the URL's last segment;
        // "…/rpc/docs/a.pdf" gives "a.pdf".
        val cacheName =
            if (split.isNotEmpty()) split[split.size - 1] else SystemClock.currentThreadTimeMillis()
                .toString() + ".pdf"
        val cache = File(cacheDir.absolutePath, cacheName)
        // Any file already cached under that name is shown without a network request.
        if (cache.exists()) {
            seePdf(cache) // 使用缓存文件
            return
        }
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .addHeader(
                "Cookie",
                "token=" + PreferenceUtils.getInstance(this)?.getStringParam("app_token")
            )
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // 网络请求失败时关闭进度框
                LogCatUtil.log_e("ping", "下载失败")
                // The dialog is not cancelable, so it must be dismissed here or it would stay on
                // screen.
                mHandler.post { mProgressDialog?.dismiss() }
            }

            override fun onResponse(call: Call, response: Response) {
                val source2sink: BufferedSink
                try {
                    if (!response.isSuccessful) {
                        // A non-2xx reply writes nothing, and the cache file is not created.
                        response.close()
                        mHandler.post { mProgressDialog?.dismiss() }
                        return
                    }
                    if (!cache.exists()) {
                        cache.createNewFile()
                    }
                    source2sink = cache.sink().buffer()
                    // The whole response body is streamed into the cache file before it is
                    // displayed.
                    response.body?.let { source2sink.writeAll(it.source()) }
                    source2sink.close()
                    mHandler.post {
                        seePdf(cache)
                    }
                } catch (e: Exception) {
                    // The partial file is removed so the cache check in downloadPDF does not reuse
                    // a truncated PDF later.
                    cache.delete()
                    LogCatUtil.log_exception(e)
                    mHandler.post {
                        mProgressDialog?.dismiss()
                    }
                    return
                } catch (e: Throwable) {
                    cache.delete()
                    mHandler.post {
                        mProgressDialog?.dismiss()
                    }
                    // The cleanup matches the Exception branch, but the Throwable is rethrown
                    // instead of being swallowed.
                    throw e
                }
                source2sink.close()
            }
        })
    }

    private fun seePdf(file: File) {
        // Both callers reach this on the main thread: the cache path directly and the download
        // path via mHandler.
        mProgressDialog?.dismiss()
        // Pages scroll vertically, open at the first page and render annotations; no password is
        // supplied.
        mViewBinding?.pdf?.fromFile(file)?.enableSwipe(true)
            ?.swipeHorizontal(false)
            ?.enableDoubletap(true) //可双击缩放
            ?.defaultPage(0)
            ?.enableAnnotationRendering(true)
            ?.password(null)
            ?.load()
    }

    private fun showLoadingDialog() {
        val progressDialog = ProgressDialog(this) // 创建进度对话框
        progressDialog.setMessage(getString(R.string.downloading)) // 设置提示消息
        progressDialog.setCancelable(false) // 设置不可取消
        progressDialog.show() // 显示对话框
        // Stored so the network callbacks and seePdf can dismiss the same dialog instance.
        mProgressDialog = progressDialog
    }
}
