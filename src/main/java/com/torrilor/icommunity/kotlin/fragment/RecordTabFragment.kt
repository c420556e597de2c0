/*
 * Shows one of five record lists in a single RecyclerView, chosen by the integer "type" argument:
 * 0 and 4 are call and event logs read from the local DbManager, 1 is media files in the
 * SYSTEC/Community folder, 2 is missed calls fetched page by page from the server, and 3 only
 * shows an empty message. Empty-state visibility and text go through two HomeViewModel LiveData
 * values, newsEmpty and bullet, observed in onCreate and written by every branch. onViewCreated
 * wires the adapter for the chosen type; onResume reloads the database lists. For types 1 and 2,
 * work runs through RxJava, and mDisposable holds the current handle.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.Manifest
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.PhotoBrowserActivity
import com.torrilor.icommunity.kotlin.VideoBrowserActivity
import com.torrilor.icommunity.kotlin.adapter.CallLogAdapter
import com.torrilor.icommunity.kotlin.adapter.MediaAdapter
import com.torrilor.icommunity.kotlin.adapter.MissCallAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.db.CallLog
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.MissCallRecord
import com.torrilor.icommunity.kotlin.ui.smarthome.EventLogAdapter
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Comparator
import java.util.ConcurrentModificationException

import org.apache.commons.lang3.StringUtils

/**
 * 记录
 */
class RecordTabFragment : BaseFragment() {
    /**
     * Created only for type 0 and destroyed in onDestroyView; its delete and done callbacks keep
     * mCallData and the empty view in step.
     */
    private var mCallAdapter: CallLogAdapter? = null
    /**
     * Set from onDone and then mutated in place by casting to MutableList, so onDel and the clean
     * dialog remove rows from the same list object they were given.
     */
    private var mCallData: List<CallLog>? = null
    private var mDbManager: DbManager? = null
    private var mEmptyView: LinearLayout? = null
    private var mEventData: List<EventLog>? = null
    private var mEventLogAdapter: EventLogAdapter? = null
    private var mHomeViewModel: HomeViewModel? = null
    private var mMediaAdapter: MediaAdapter? = null
    /**
     * Created only for type 1; createCover reads frames through it on an io thread while onDestroy
     * releases it, and both sides lock on the fragment before touching it.
     */
    private var mMetadataRetriever: MediaMetadataRetriever? = null
    private var mProgressDialog: ProgressDialog? = null
    private var mToast: TextView? = null
    /**
     * Read once from the arguments in onViewCreated; it picks the adapter, the onResume query and,
     * through showCleanDialog's position, the clean action.
     */
    private var mType = 0
    /**
     * Absolute paths of the media files, sorted newest first by mComparatorMedia; nullable
     * elements are allowed by the type, though createData only adds file paths.
     */
    private val mMedia: MutableList<String?> = ArrayList()
    private val mComparatorMedia: ComparatorMedia = ComparatorMedia()

    /*********************************missed call */
    var mMissCallAdapter: MissCallAdapter? = null
    var mPullToRefreshLayout: PullToRefreshLayout? = null

    /**
     * Next page number to request for missed calls; it resets to 1 on a fresh load and advances
     * only after a successful page while more pages remain.
     */
    var mIndexPage = 1
    val mPerPage = 20
    /**
     * True while a missed-call list request is in flight; see getMissedCallRecord.
     */
    var isReturn = false
    /**
     * Whether the server may still have another missed-call page; loadMore does nothing once it is
     * false.
     */
    var isExist = true
    /**
     * Passed to MissCallAdapter at construction and refreshed in place, so clearing or appending
     * here changes what the adapter shows.
     */
    val mData: MutableList<MissCallRecord.MissCall> = ArrayList()

    /**
     * onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so each record tab has its own newsEmpty and
        // bullet values.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Observers are tied to the fragment's lifecycle rather than the view's, so they can fire
        // after onDestroyView has nulled mEmptyView and mToast; the null checks cover that window.
        mHomeViewModel!!.newsEmpty?.observe(this) { visibility: Int? ->
            if (null != mEmptyView) {
                mEmptyView!!.visibility = visibility!!
            }
        }
        mHomeViewModel!!.bullet?.observe(
            this
        ) { s: String? -> mToast?.text = s }
    }

    /**
     * onCreateView
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.record_tab_list, container, false)
    }

    /**
     * onViewCreated
     */
    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        val rv = contentView.findViewById<RecyclerView>(R.id.record_rv)
        ViewCompat.setNestedScrollingEnabled(rv, true)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.addItemDecoration(RecyclerDecoration(activity, 0, 0))

        // The SwipeRefreshLayout from the layout is turned off because pull-to-refresh and
        // load-more go through PullToRefreshLayout below.
        contentView.findViewById<SwipeRefreshLayout>(R.id.operators_refresh).isEnabled = false
        // requireArguments throws if the fragment was created without arguments, so callers must
        // always pass "type".
        mType = requireArguments().getInt("type")
        mEmptyView = contentView.findViewById(R.id.record_empty)
        mToast = contentView.findViewById(R.id.record_empty_toast)


        mPullToRefreshLayout = contentView.findViewById(R.id.pullRefresh)
        // Only type 2 enables refresh and load-more, so these callbacks fire only for the
        // missed-call list.
        mPullToRefreshLayout!!.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                getMissedCallRecord(1)
                // finishRefresh runs right after the request is started, so the pull indicator
                // closes without waiting for the response.
                mPullToRefreshLayout?.finishRefresh()
            }

            override fun loadMore() {
                // With isExist false no page is requested, because the last response already
                // reached the total.
                if (isExist) {
                    getMissedCallRecord(mIndexPage)
                    mPullToRefreshLayout?.finishLoadMore()
                }
            }
        })


        when (mType) {
            0 -> {
                mPullToRefreshLayout!!.setCanLoadMore(false)
                mPullToRefreshLayout!!.setCanRefresh(false)
                mCallAdapter = activity?.let { CallLogAdapter(it) }
                mCallAdapter?.setOnDelListener(object : CallLogAdapter.OnSwipeListener {
                    override fun onDel(pos: Int) {
                        // The bounds check guards against a stale position after rows were
                        // removed; mCallData must already be set by onDone, or the !! throws.
                        if (pos >= 0 && pos < mCallData!!.size) {
                            val callLog = mCallData!![pos]
                            mDbManager?.delCallLog(callLog)
                            (mCallData as MutableList<CallLog>?)?.removeAt(pos)
                            mCallAdapter?.notifyItemRemoved(pos)
                        }
                        // Runs even when pos was out of range, so the empty message appears
                        // whenever the list is left empty.
                        if (mCallData!!.size == 0) {
                            mHomeViewModel?.bullet?.value = getString(R.string.call_log_empty)
                            mHomeViewModel?.newsEmpty?.value = View.VISIBLE
                        }
                    }

                    // Receives the list the call-log query delivers; an empty list shows the empty
                    // view and sets the "no call log" text, the latter only while the fragment is
                    // attached so getString is safe.
                    override fun onDone(data: List<CallLog>?) {
                        mCallData = data
                        mHomeViewModel?.newsEmpty?.value =
                            if (mCallData!!.size > 0) View.GONE else View.VISIBLE
                        if (data != null && data.size == 0 && isAdded) {
                            mHomeViewModel?.bullet?.value = getString(R.string.call_log_empty)
                        }
                    }
                })
                rv.adapter = mCallAdapter
                mDbManager = activity?.let { DbManager.instance(it) }
            }
            1 -> {
                mPullToRefreshLayout!!.setCanLoadMore(false)
                mPullToRefreshLayout!!.setCanRefresh(false)
                // The retriever is created before createData and createCover, which read video
                // frames from the files found there.
                if (mMetadataRetriever == null) {
                    mMetadataRetriever = MediaMetadataRetriever()
                }
                createData(rv)
                createCover()
            }
            2 -> {
                mPullToRefreshLayout!!.setCanLoadMore(true)
                mPullToRefreshLayout!!.setCanRefresh(true)
                // The adapter shares mData; getMissedCallRecord(1) below loads the first page into
                // it.
                mMissCallAdapter = activity?.let { MissCallAdapter(it, mData) }
                mMissCallAdapter?.setEventListener(object : MissCallAdapter.OnEventCallback {
                    override fun onDel(pos: Int) {
                        if (pos >= 0 && pos < mData.size) {
                            // The row is removed only after the server confirms the delete, in
                            // deleteMissedCallRecord's success callback.
                            showLoadingDialog()
                            deleteMissedCallRecord(pos)
                        }
                    }

                    // Missed-call rows are opened in the photo browser with the record's image_url
                    // under the "content" key, not the PHOTO key used for local files.
                    override fun onClick(pos: Int) {
                        val intent = Intent(activity, PhotoBrowserActivity::class.java)
                        intent.putExtra("content", mData[pos].image_url)
                        startActivity(intent)
                        activity?.overridePendingTransition(R.anim.browser_enter_anim, 0)
                    }
                })

                rv.adapter = mMissCallAdapter
                getMissedCallRecord(1)
            }
            3 -> {
                mPullToRefreshLayout!!.setCanLoadMore(false)
                mPullToRefreshLayout!!.setCanRefresh(false)
                // Type 3 has no adapter or data source; it only shows the access-empty message.
                mHomeViewModel?.bullet?.value = getString(R.string.access_empty)
                mHomeViewModel?.newsEmpty?.value = View.VISIBLE
            }
            4 -> {
                mPullToRefreshLayout!!.setCanLoadMore(false)
                mPullToRefreshLayout!!.setCanRefresh(false)
                mEventLogAdapter = EventLogAdapter(activity)
                mEventLogAdapter!!.setOnDelListener(object : EventLogAdapter.onSwipeListener {
                    override fun onDel(pos: Int) {
                        // Same bounds check as the call-log branch; mEventData is set by onDone
                        // before any delete can be handled.
                        if (pos >= 0 && pos < mEventData!!.size) {
                            val eventLog = mEventData!![pos]
                            mDbManager?.delEventLog(eventLog)
                            (mEventData as MutableList<EventLog>?)?.removeAt(pos)
                            mEventLogAdapter?.notifyItemRemoved(pos)
                        }
                        if (mEventData!!.isEmpty()) {
                            mHomeViewModel?.bullet?.value = getString(R.string.no_event)
                            mHomeViewModel?.newsEmpty?.value = View.VISIBLE
                        }
                    }

                    // Stores the event list; GONE hides the empty view when there are rows, and
                    // the "no event" text is set only while the fragment is attached.
                    override fun onDone(data: List<EventLog>) {
                        mEventData = data
                        mHomeViewModel?.newsEmpty?.setValue(
                            if (mEventData!!.size > 0) View.GONE else View.VISIBLE
                        )
                        if (data.size == 0 && isAdded) {
                            mHomeViewModel?.bullet?.value = getString(R.string.no_event)
                        }
                    }
                })
                rv.adapter = mEventLogAdapter
                mDbManager = DbManager.instance(requireActivity())
            }
        }
        // On finger lift, any swipe menu cached by SwipeMenuLayout is closed; returning false lets
        // the RecyclerView still handle the touch.
        rv.setOnTouchListener { v: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_UP -> SwipeMenuLayout.getSwipeViewCache()?.smoothClose()
            }
            false
        }
    }

    /**
     * onResume
     */
    override fun onResume() {
        super.onResume()
        // Call and event logs are requeried on every resume, each time with the adapter as the
        // subscriber and results delivered on the main thread.
        if (mType == 0) {
            // The query is posted with a 150 ms delay; the null check skips it if the adapter was
            // destroyed in the meantime.
            Handler(Looper.getMainLooper()).postDelayed({
                if (null != mCallAdapter) {
                    mDbManager?.queryCallLog()
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(mCallAdapter!!)
                }
            }, 150)
        } else if (mType == 4) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (null != mEventLogAdapter) {
                    mDbManager?.queryEventLog()
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(mEventLogAdapter!!)
                }
            }, 150)
        }
    }

    /**
     * onDestroyView
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Views are dropped here because the LiveData observers outlive the view; adapters are
        // destroyed and nulled so a delayed onResume post sees null and does nothing.
        mEmptyView = null
        mToast = null
        if (null != mCallAdapter) {
            mCallAdapter!!.destroy()
            mCallAdapter = null
        }
        mMediaAdapter = null
        if (null != mEventLogAdapter) {
            mEventLogAdapter!!.destroy()
            mEventLogAdapter = null
        }
    }

    /**
     * onDestroy
     */
    override fun onDestroy() {
        super.onDestroy()
        // Locks on the fragment, as createCover does, so the retriever is not released while a
        // background frame extraction is using it.
        synchronized(this) {
            if (mMetadataRetriever != null) {
                mMetadataRetriever!!.release()
                mMetadataRetriever = null
            }
        }
    }

    /**
     * 保存生成的文件.
     */
    private fun saveCover(bmp: Bitmap?, path: String) {
        // Cover file name swaps the extension text for "png": "cam_1700.mp4" gives prefix "mp4"
        // and "cam_1700.png", saved next to the video.
        if (bmp == null) return
        val prefix = StringUtils.substringAfterLast(path, ".")
        val fileName = path.replace(prefix, "png")
        val file = File(fileName)
        // An existing cover is kept, so each video's cover is written only once across visits to
        // the tab.
        if (file.exists()) return
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // The bitmap is written at quality 100, then the stream is flushed and closed; an
            // IOException is only logged.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * 构造数据.
     */
    private fun createData(rv: RecyclerView) {
        // SDK above P (API 29 and up) uses the app's external files folder; older versions use
        // shared external storage and first ask for write permission.
        val hasApi29 = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
        if (!hasApi29) checkWritePermission()
        val path: String? = if (hasApi29) {
            activity?.getExternalFilesDir("SYSTEC/Community")!!.path
        } else {
            Environment.getExternalStorageDirectory()
                .path + "/SYSTEC/Community"
        }
        // Only regular files ending in .flv, .jpg or .mp4 are listed; listFiles returns null if
        // the folder does not exist, which leaves mMedia empty.
        val listFiles = File(path!!).listFiles { dir: File?, name: String? ->
            val file = File(
                path, name!!
            )
            file.isFile && (name.endsWith(".flv") || name.endsWith(".jpg") || name.endsWith(".mp4"))
        }
        mMedia.clear()
        if (null != listFiles) {
            for (file in listFiles) {
                val fileName = file.toString()
                mMedia.add(fileName)
            }
        }
        // Sorting runs before the adapter sees the list, so the newest file is at position 0.
        Collections.sort(mMedia, mComparatorMedia)
        // The empty text is always set, but the empty view is visible only when no media file was
        // found.
        mHomeViewModel?.bullet?.value = getString(R.string.media_empty)
        mHomeViewModel?.newsEmpty?.value = if (mMedia.size > 0) View.GONE else View.VISIBLE
        // The adapter is created once and bound to the RecyclerView; later calls only refresh it
        // with the new list.
        if (null == mMediaAdapter) {
            mMediaAdapter = activity?.let { MediaAdapter(it, mMedia) }
            rv.adapter = mMediaAdapter
        } else {
            mMediaAdapter!!.refresh(mMedia)
        }
        // The listener is set again on each call; it reads mMedia, which createData has just
        // refilled.
        mMediaAdapter?.setEventListener(object : MediaAdapter.OnEventCallback {
            override fun onDel(pos: Int) {
                if (pos >= 0 && pos < mMedia.size) {
                    // For videos, the matching png cover is deleted along with the file, found by
                    // replacing "flv" or "mp4" in the path with "png".
                    if (!TextUtils.isEmpty(mMedia[pos])) {
                        val file = File(mMedia[pos])
                        if (file.exists()) {
                            file.delete()
                            if (mMedia[pos]!!.endsWith(".flv")) {
                                val fileImage = File(mMedia[pos]!!.replace("flv", "png"))
                                if (fileImage.exists()) fileImage.delete()
                            }
                            if (mMedia[pos]!!.endsWith(".mp4")) {
                                val fileImage = File(mMedia[pos]!!.replace("mp4", "png"))
                                if (fileImage.exists()) fileImage.delete()
                            }
                        }
                    }
                    // The entry is removed from the list even if the file was already gone, so the
                    // row always disappears.
                    mMedia.removeAt(pos)
                    mMediaAdapter?.notifyItemRemoved(pos)
                }
                if (mMedia.size == 0) {
                    mHomeViewModel?.bullet?.value = getString(R.string.media_empty)
                    mHomeViewModel?.newsEmpty?.value = View.VISIBLE
                }
            }

            // .jpg files open in PhotoBrowserActivity under PHOTO, and .flv or .mp4 files open in
            // VideoBrowserActivity under VIDEO; other entries do nothing.
            override fun onClick(pos: Int) {
                if (pos >= 0 && pos < mMedia.size) {
                    if (mMedia[pos]!!.endsWith(".jpg")) {
                        val intent = Intent(activity, PhotoBrowserActivity::class.java)
                        intent.putExtra(PHOTO, mMedia[pos])
                        startActivity(intent)
                        activity?.overridePendingTransition(R.anim.browser_enter_anim, 0)
                    } else if (mMedia[pos]!!.endsWith(".flv") || mMedia[pos]!!.endsWith(".mp4")) {
                        val intent = Intent(activity, VideoBrowserActivity::class.java)
                        intent.putExtra(VIDEO, mMedia[pos])
                        startActivity(intent)
                        activity?.overridePendingTransition(R.anim.browser_enter_anim, 0)
                    }
                }
            }
        })
    }


    /**
     * position follows the mType values: 0 call logs, 1 media, 2 missed calls, 4 events; msgID
     * keeps -1 for any other value.
     */
    fun showCleanDialog(position: Int) {
        var msgID = -1
        when (position) {
            0 -> msgID = R.string.clean_call_log
            1 -> msgID = R.string.clean_media
            2 -> msgID = R.string.clean_missed_calls
            4 -> msgID = R.string.clean_event
        }
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(msgID)
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(R.string.sure) { dialog: DialogInterface?, which: Int ->
                when (position) {
                    0 -> {
                        mDbManager?.delAllCallLogs()
                        (mCallData as MutableList<CallLog>?)?.clear()
                        mCallAdapter?.notifyDataSetChanged()
                        mHomeViewModel?.bullet?.value = getString(R.string.call_log_empty)
                        mHomeViewModel?.newsEmpty?.value = View.VISIBLE
                    }
                    1 -> {
                        // The list is cleared on the main thread first, so the UI empties at once
                        // while the folder is deleted on a separate thread.
                        mMedia.clear()
                        mMediaAdapter?.notifyDataSetChanged()
                        object : Thread() {
                            override fun run() {
                                val path: String? =
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                        activity?.getExternalFilesDir("SYSTEC/Community")?.path
                                    } else {
                                        Environment.getExternalStorageDirectory()
                                            .path + "/SYSTEC/Community"
                                    }
                                CommonUtils.deleteDir(path)
                            }
                        }.start()
                        mHomeViewModel?.bullet?.value = getString(R.string.media_empty)
                        mHomeViewModel?.newsEmpty?.value = View.VISIBLE
                    }
                    2 -> {
                        // The server request deletes all missed calls; -1 tells
                        // deleteMissedCallRecord to use the delete-all call, and the local list is
                        // cleared only when that succeeds.
                        showLoadingDialog()
                        deleteMissedCallRecord(-1)
                        mHomeViewModel?.newsEmpty?.value = View.GONE
                    }
                    4 -> {
                        mDbManager?.delAllEventLogs()
                        (mEventData as MutableList<EventLog>?)?.clear()
                        mEventLogAdapter?.notifyDataSetChanged()
                        mHomeViewModel?.bullet?.value = getString(R.string.no_event)
                        mHomeViewModel?.newsEmpty?.value = View.VISIBLE
                    }
                }
            }.create().show()
    }

    /**
     * Makes a cover image for each video in mMedia on an io thread, then refreshes the media
     * adapter once on the main thread so rows can show the new covers.
     */
    private fun createCover() {
        // Clears any previous handle before a new one is stored in mDisposable by onSubscribe.
        unsubscribe()
        val observable = Observable.create { e: ObservableEmitter<String> ->
            for (videoPath in mMedia) {
                // Stops early once the subscription is disposed, so leaving the tab ends the loop
                // between files.
                if (e.isDisposed) break
                if (videoPath!!.endsWith(".flv") || videoPath.endsWith(".mp4")) {
                    // Holds the fragment lock while reading the retriever so onDestroy cannot
                    // release it mid-call; a null retriever means it was already released and the
                    // file is skipped.
                    synchronized(this@RecordTabFragment) {
                        if (mMetadataRetriever != null) {
                            try {
                                mMetadataRetriever!!.setDataSource(videoPath)
                                saveCover(mMetadataRetriever!!.frameAtTime, videoPath)
                            } catch (ex: Exception) {
                                LogCatUtil.log_exception("createCover", ex)
                            }
                        }
                    }
                }
            }
            // One empty item signals that all covers are done; its value is not used.
            e.onNext("")
            e.onComplete()
        }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                // The refresh is guarded against ConcurrentModificationException, since mMedia is
                // the same list the io loop walked and the delete callbacks change.
                override fun onNext(str: String) {
                    try {
                        if (null != mMediaAdapter) {
                            mMediaAdapter!!.refresh(mMedia)
                        }
                    } catch (exception: ConcurrentModificationException) {
                        LogCatUtil.log_exception(exception)
                    }
                }

                override fun onError(e: Throwable) {
                    LogCatUtil.log_e("throwable=$e")
                }

                override fun onComplete() {
                    unsubscribe()
                }
            })
    }

    /**
     * Compare.
     */
    private inner class ComparatorMedia : Comparator<String?> {
        /**
         * Orders paths by the number between the last "_" and the last ".", largest first:
         * "a_20.jpg" against "b_35.mp4" compares 20 with 35, so b_35.mp4 sorts ahead.
         */
        override fun compare(media1: String?, media2: String?): Int {
            var media1: String? = media1
            var media2: String? = media2
            media1 = StringUtils.substringBeforeLast(media1, ".")
            media1 = StringUtils.substringAfterLast(media1, "_")
            assert(media1 != null)
            // toLong throws NumberFormatException if that part is not a number, which makes the
            // sort in createData throw.
            val date1 = media1!!.toLong()
            media2 = StringUtils.substringBeforeLast(media2, ".")
            media2 = StringUtils.substringAfterLast(media2, "_")
            assert(media2 != null)
            val date2 = media2!!.toLong()
            // Arguments are reversed in compareTo to give descending order.
            return date2.compareTo(date1)
        }
    }


    /**
     * Loads one page of missed calls, page 1 replacing the list and later pages appending to it,
     * and updates load-more state from the total.
     */
    private fun getMissedCallRecord(page: Int) {
        // This guard lets only one missed-call request run at a time. Both the success and error
        // paths reset the flag, and so does deleteMissedCallRecord, which disposes the request.
        if (isReturn) return
        isReturn = true
        // Page and page size go to the server as string query values.
        val map: MutableMap<String, String> = mutableMapOf(
            "page" to page.toString(),
            "per_page" to mPerPage.toString()
        )
        // Page 1 is a fresh load: the counter and more-pages flag are reset, and the list is
        // emptied before the request so old rows do not stay on screen.
        if (page == 1) {
            mIndexPage = page
            isExist = true
            mData.clear()
            mMissCallAdapter?.refresh(mData)
        }
        // Without an attached activity no request is made and the stored handle is cleared.
        if (activity != null) {
            mDisposable = RetrofitClient.api()?.getMissCallRecord(map)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<MissCallRecord?>(activity!!) {

                    override fun onSuccess(missCallRecord: MissCallRecord?) {
                        if (null != missCallRecord) {
                            if (missCallRecord.code == 0) {
                                // Records are appended to the shared list and the adapter is
                                // refreshed with it; showView(0) follows once data has arrived.
                                mData.addAll(missCallRecord.records)
                                mMissCallAdapter?.refresh(mData)
                                mPullToRefreshLayout?.showView(0)
                                // no further page once the total has been reached
                                if (missCallRecord.total % mPerPage == 0) {
                                    // With total 40 and 20 per page, page 2 gives 2*20 = 40 and
                                    // ends paging; with total 45, page 3 returns 5 records, and 5
                                    // < 20 ends it instead.
                                    if (missCallRecord.total == mIndexPage * mPerPage) {
                                        isExist = false
                                    }
                                } else if (missCallRecord.records.size < mPerPage) {
                                    isExist = false
                                }
                                // Load-more is switched back on after a first page, since an
                                // earlier page may have turned it off.
                                if (mIndexPage == 1) {
                                    mPullToRefreshLayout?.setCanLoadMore(true)
                                }

                                // A first page with fewer than 20 rows, such as 7, means there is
                                // nothing more to load.
                                if (mData.size < mPerPage) {
                                    mPullToRefreshLayout?.setCanLoadMore(false)
                                }
                                // The counter advances only when another page exists, so the next
                                // loadMore asks for it: after page 1 of 45, mIndexPage becomes 2.
                                if (isExist) mIndexPage++
                            }
                        }
                        if (!isExist) {
                            mPullToRefreshLayout?.setCanLoadMore(false)
                        }
                        // The guard is released only after the list and the load-more flags are
                        // updated.
                        isReturn = false
                        // An empty result, or a response with non-zero code on a fresh load, calls
                        // showView(2) with the empty text.
                        if (mData.size <= 0) {
                            mPullToRefreshLayout?.showView(
                                2,
                                getString(R.string.media_empty)
                            )
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // On failure the guard is released so pulling again can retry; if nothing is
                    // loaded yet, the adapter is refreshed and the empty state is shown.
                    isReturn = false
                    if (mData.size <= 0) {
                        mMissCallAdapter?.refresh(mData)
                        mPullToRefreshLayout?.showView(
                            2,
                            getString(R.string.media_empty)
                        )
                    }
                })
        } else {
            mDisposable = null
        }
    }

    /**
     * position -1 deletes all missed calls on the server; any other value deletes the record at
     * that index by its id. The local list changes only after a reply with code 0.
     */
    private fun deleteMissedCallRecord(position: Int) {
        // Called before the new request is stored in mDisposable; isReturn is then cleared so a
        // later page load is not blocked by a list request this call replaces.
        unsubscribe()
        isReturn = false
        if (position == -1) {
            if (activity != null) {
                mDisposable = RetrofitClient.api()?.deleteAllMissCallRecord("")
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<BasicMessage?>(activity!!) {

                        override fun onSuccess(info: BasicMessage?) {
                            // Code 0 means success; any other reply, or a null one, shows the
                            // clean-failed toast and keeps the list.
                            if (null != info && info.code == 0) {
                                mData.clear()
                                mMissCallAdapter?.notifyDataSetChanged()
                                mPullToRefreshLayout?.showView(
                                    2,
                                    getString(R.string.media_empty)
                                )
                            } else {
                                showSingleToast(R.string.clean_fail)
                            }
                        }
                    }, { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        showSingleToast(R.string.clean_fail)
                    })
            } else {
                mDisposable = null
            }
        } else {
            if (activity != null) {
                // The id is read now, when the request is built, so the server deletes the record
                // that was at position when the user swiped.
                mDisposable = RetrofitClient.api()?.deleteMissCallRecord("" + mData[position].id)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<BasicMessage?>(activity!!) {

                        override fun onSuccess(info: BasicMessage?) {
                            if (null != info && info.code == 0) {
                                // If the list changed while the request was out and position is no
                                // longer valid, the whole list is cleared instead of removing a
                                // wrong row.
                                if (position >= 0 && position < mData.size) {
                                    mData.removeAt(position)
                                    mMissCallAdapter?.notifyItemRemoved(position)
                                } else {
                                    mData.clear()
                                    mMissCallAdapter?.notifyDataSetChanged()
                                }
                                if (mData.size == 0) {
                                    mPullToRefreshLayout?.showView(
                                        2,
                                        getString(R.string.media_empty)
                                    )
                                }
                            } else {
                                showSingleToast(R.string.clean_fail)
                            }
                        }
                    }, { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        showSingleToast(R.string.clean_fail)
                    })
            } else {
                mDisposable = null
            }
        }

    }

    /*****
     * 加载中窗口.
     */
    private fun showLoadingDialog() {
        // One ProgressDialog is reused; a dialog still showing is dismissed before it is shown
        // again.
        if (null != mProgressDialog) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        if (null == mProgressDialog) {
            // Not cancelable, so back does not close it; it closes only through the delayed
            // dismiss below.
            mProgressDialog = ProgressDialog(activity)
            mProgressDialog!!.setMessage(getString(R.string.processing))
            mProgressDialog!!.setCancelable(false)
        }
        mProgressDialog!!.show()
        // Dismisses after 500 ms regardless of whether the delete request has finished.
        Handler(Looper.getMainLooper()).postDelayed({
            if (null != mProgressDialog) {
                if (mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                }
            }
        }, 500)
    }

    /**
     * Shows a hint at the top of the screen while storage write permission is missing, then
     * requests it through RxPermissions and reacts to the result.
     */
    private fun checkWritePermission() {
        var dialog: AlertDialog? = null
        // The hint dialog exists only when permission is not yet granted; later code uses dialog?.
        // so it works when it is null.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            dialog = AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
                .setMessage(R.string.storage_permission_alert)
                .create()
            // y = 0 and top gravity place the hint at the top of the window, above the system
            // permission prompt.
            val window = dialog.window
            val lp = window?.attributes
            lp?.y = 0
            window?.attributes = lp
            dialog.show()
            window?.setGravity(Gravity.TOP)
        }
        // The request runs whether or not the permission was already granted; when already
        // granted, RxPermissions reports true and nothing is shown.
        val rxPermission: RxPermissions = RxPermissions(requireActivity())
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(Consumer { granted: Boolean? ->
                LogCatUtil.log_d("{accept}granted=$granted")
                // On denial the hint stays for 2 s, and a Snackbar offers a Settings action that
                // opens the app details screen.
                if (!granted!!) {
                    Handler(Looper.getMainLooper()).postDelayed({ dialog?.dismiss() }, 2000)
                    val snack = Snackbar.make(
                        requireActivity().findViewById(android.R.id.content),
                        getString(R.string.permission_deny),
                        Snackbar.LENGTH_SHORT
                    )
                    snack.view.setBackgroundColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.theme_color
                        )
                    )
                    snack.setActionTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.snack_bar_action
                        )
                    )
                    snack.setAction(getString(R.string.settings)) { v1: View? ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The Uri names the package whose details screen Settings opens; the
                        // extras list the denied permission and mark the intent as a permission
                        // request.
                        intent.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
                        val argument = Bundle()
                        argument.putStringArrayList(
                            "permissionList",
                            arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        )
                        intent.putExtras(argument)
                        intent.putExtra("isGetPermission", true)
                        startActivity(intent)
                    }
                    snack.show()
                } else dialog?.dismiss()
            }, Consumer { throwable: Throwable? ->
                dialog?.dismiss()
                LogCatUtil.log_e("throwable=$throwable")
            },
                Action {
                    LogCatUtil.log_e("{run}")
                })
    }

    /**
     * Intent extra keys for the file path passed to the photo and video browsers when a local
     * media row is clicked.
     */
    companion object {
        const val PHOTO = "photo"
        const val VIDEO = "video"
    }
}
