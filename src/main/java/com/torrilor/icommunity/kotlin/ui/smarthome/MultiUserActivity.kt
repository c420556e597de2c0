/*
 * Shows one of two lists for a device, chosen by whether the launching intent carries a "title"
 * extra. With it, the screen lists authorization codes for the DeviceInfo in that extra, page by
 * page. Without it, the screen lists the users bound to the CodeInfo.Info passed as "content".
 * Both lists feed one MultiUserAdapter through the shared mData list. The adapter's callbacks
 * either open confirmation dialogs that lead to delete, silent or transference, or start
 * AuthorizationCodeActivity. Every request runs on the io scheduler, delivers on the main thread,
 * and is stored in mDisposable right after unsubscribe() is called, so each new request replaces
 * the previous one.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCalllogBinding
import com.torrilor.icommunity.kotlin.DeviceManagementActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.api.ApiService
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.CodeInfo
import com.torrilor.icommunity.kotlin.struct.Users
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * 多个用户
 */
class MultiUserActivity : BaseActivity() {

    /**
     * Mode flag set once in onCreate: true means authorization-code mode (mBean and getCode are
     * used), false means user mode (mInfo and getData are used). The options menu and initView
     * branch on it too.
     */
    private var mHasData = false
    /**
     * Key whose deviceId and id address every user request: getData, delete, silent and
     * transference. While it is null, those methods store a null subscription and send nothing.
     */
    private var mInfo: CodeInfo.Info? = null
    /**
     * Device read from the "title" extra in code mode; its title is sent as the device identifier
     * and its type picks the endpoint in getCode.
     */
    var mBean: DeviceInfo? = null
    var mViewBinding: ActivityCalllogBinding? = null
    var mAdapter: MultiUserAdapter? = null
    /**
     * Rows shown by the adapter. getData replaces the whole reference with the server's list,
     * while getCode clears it on page 1 and appends to it on later pages.
     */
    var mData: MutableList<Users.UserBean>? = ArrayList()
    private var mIndexPage = 1
    /**
     * Page size sent as per_page, so page 2 asks the server for rows 21 to 40.
     */
    private var mPerPage = 20
    /**
     * Busy flag for getCode: set before a code request and cleared in both the success and error
     * handlers, so a second call made meanwhile returns at once.
     */
    var mIsReturn = false

    /**
     * The binding must be inflated and set as content before the toolbar lookup and initView,
     * because both reach views inside it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCalllogBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        val myCenterTitleToolBar: TitleBar =
            findViewById(R.id.toolbar_no_scroll)
        initToolbar(myCenterTitleToolBar)
        // Checked before initView and the title choice, since both depend on which extra was
        // passed.
        mHasData = intent.hasExtra("title")
        initView()
        if (mHasData) {
            myCenterTitleToolBar.setMyCenterTitle(getString(R.string.authorization_code))
            getCode(1)
        } else {
            myCenterTitleToolBar.setMyCenterTitle(getString(R.string.user_details))
            getData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The help entry only appears in user mode; the code list gets the default menu.
        return if (!mHasData) {
            menuInflater.inflate(R.menu.help, menu)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // CommonUtils.isSingleClick gates the tap, so a rapid second tap falls through to the
        // superclass instead of opening a second help dialog.
        return if (item.itemId == R.id.help && CommonUtils.isSingleClick()) {
            showHelpDialog()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Reads the mode's intent extra, builds the adapter around mData and wires the RecyclerView.
     * It must run before getData or getCode, which refresh mAdapter and read mInfo or mBean.
     */
    private fun initView() {
        if (mHasData) {
            // The casts assume the extra holds exactly this type; any other serializable value
            // throws ClassCastException here.
            mBean = intent.getSerializableExtra("title") as DeviceInfo
        } else {
            mInfo = intent.getSerializableExtra("content") as CodeInfo.Info
            mViewBinding?.emptyAlert?.text = getString(R.string.no_users)
        }
        mAdapter =
            MultiUserAdapter(this, mData).apply {
                setEventListener(object : MultiUserAdapter.OnEventCallback {
                    override fun onClick(pos: Int) {
                        // Turns the tapped row back into a CodeInfo.Info for
                        // AuthorizationCodeActivity. In code mode these fields were copied from
                        // the server's key in getCode, so key_id is the key's id. The !! throws if
                        // the row or its key_id is null.
                        val u = mData?.get(pos)
                        startActivity(
                            Intent(
                                this@MultiUserActivity,
                                AuthorizationCodeActivity::class.java
                            ).apply {
                                putExtra("content", CodeInfo.Info().apply {
                                    id = u?.key_id!!
                                    binding_code = u.code
                                    deviceId = u.deviceId
                                    key = u.key
                                    name = u.name
                                })
                            })
                    }

                    override fun onSilent(pos: Int, type: Int) {
                        showSilentDialog(pos, type)
                    }

                    override fun onDel(pos: Int) {
                        showDeleteDialog(pos)
                    }

                    override fun onTransference(pos: Int) {
                        showTransferenceDialog(pos)
                    }
                })
            }
        mViewBinding?.rv?.apply {
            this.layoutManager = LinearLayoutManager(this@MultiUserActivity)
            addItemDecoration(
                RecyclerDecoration(
                    this@MultiUserActivity,
                    0, 0
                )
            )
            // COMPLEX_UNIT_PX makes applyDimension return its input unchanged, so a 24-pixel
            // dimension gives 24 pixels of top padding.
            setPadding(0, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.register_layout_ma).toFloat(),
                resources.displayMetrics
            ).toInt(), 0, 0)
            // On finger lift, closes the swipe menu held in SwipeMenuLayout.viewCache. Returning
            // false leaves the event unconsumed, so scrolling and row clicks still work.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout.viewCache?.smoothClose()
                }
                false
            }
            adapter = mAdapter
        }
    }

    /**
     * Loads the users of mInfo's key in one request, with no paging. A success with code 0 and a
     * positive total replaces mData and shows the list. Any other success, or an error, shows the
     * empty view with the "no users" text. delete and silent call it again to reload after a
     * change.
     */
    private fun getData() {
        unsubscribe()
        mDisposable = (
            mInfo?.let { key ->
                RetrofitClient.api()?.getUsers(
                    mInfo?.deviceId, key.id
                )
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<Users>(this@MultiUserActivity) {
                        override fun onSuccess(result: Users?) {
                            // Both checks are needed: code 0 with total 0 still counts as empty.
                            if (result?.code == 0 && result.total > 0) {
                                mData = result.users
                                mAdapter?.refresh(mData)
                                mViewBinding?.empty?.visibility = View.GONE
                                mViewBinding?.rv?.visibility = View.VISIBLE
                            } else {
                                mViewBinding?.emptyAlert?.text =
                                    getString(R.string.no_users)
                                mViewBinding?.rv?.visibility = View.GONE
                                mViewBinding?.empty?.visibility = View.VISIBLE
                            }
                        }
                    }, {
                        mViewBinding?.emptyAlert?.text = getString(R.string.no_users)
                        mViewBinding?.rv?.visibility = View.GONE
                        mViewBinding?.empty?.visibility = View.VISIBLE
                    })
            }
        )
    }

    /**
     * 获取授权码列表
     */
    private fun getCode(page: Int) {
        // Ignores calls while a code request is in flight, so overlapping page loads cannot append
        // the same page twice.
        if (mIsReturn) return
        mIsReturn = true
        unsubscribe()
        // Page 1 restarts the list: the index is reset and the adapter is emptied before the
        // request, so old rows disappear even if the request fails.
        if (page == 1) {
            mIndexPage = page
            mData?.clear()
            mAdapter?.refresh(mData)
        }
        val service: ApiService?
        val keys = mBean
        // A device of type 1 uses getCodeByRole and passes the type along. Every other type uses
        // getCode below. The two paths build rows the same way except for the name string
        // resource.
        if (keys != null && keys.type == 1) {
            service = RetrofitClient.api()
            if (service != null) {
                val title = mBean?.title.toString()
                val map: MutableMap<String, String> = mutableMapOf()
                // Query map for paging, for example page=1 and per_page=20 on the first load.
                map["page"] = page.toString()
                map["per_page"] = mPerPage.toString()
                mDisposable = (
                    service.getCodeByRole(title, map, keys.type)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(object : ApiResponseObserver<CodeInfo>(this@MultiUserActivity) {
                            override fun onSuccess(result: CodeInfo?) {
                                if (result?.code == 0) {
                                    result.keys?.let {
                                        val userList: MutableList<Users.UserBean> = ArrayList()
                                        for (key in it) {
                                            val userBean = Users.UserBean()
                                            // The row label falls back to the bus_address string
                                            // followed by the key when the name is null or empty.
                                            // Otherwise the name is formatted into name1 here, or
                                            // into name in the other path.
                                            userBean.email =
                                                if (key.name.isNullOrEmpty()) getString(R.string.bus_address) + key.key else getString(
                                                    R.string.name1, key.name
                                                )
                                            userBean.create_time = key.create_time
                                            // State -1 marks rows built from codes rather than
                                            // real users; user rows come from the server with
                                            // their own state.
                                            userBean.state = -1
                                            userBean.code = key.binding_code
                                            userBean.deviceId = mBean?.title
                                            userBean.key = key.key
                                            userBean.key_id = key.id
                                            userBean.name = key.name
                                            userList.add(userBean)
                                        }
                                        // Appends instead of replacing, so successive pages
                                        // accumulate in mData.
                                        mData?.addAll(userList)
                                    }
                                    mAdapter?.refresh(mData)
                                }
                                // Cleared before the visibility check in both success and error,
                                // so a later getCode call can proceed whatever the response was.
                                mIsReturn = false
                                // Visibility depends on all rows loaded so far, not on this page
                                // alone: if page 1 had rows and page 2 is empty, the list stays
                                // visible.
                                if (mData != null && mData!!.size > 0) {
                                    mViewBinding?.rv?.visibility = View.VISIBLE
                                    mViewBinding?.empty?.visibility = View.GONE
                                } else {
                                    mViewBinding?.emptyAlert?.text =
                                        getString(R.string.code_failed)
                                    mViewBinding?.rv?.visibility = View.GONE
                                    mViewBinding?.empty?.visibility = View.VISIBLE
                                }
                            }

                        }, {
                            // On failure, rows already loaded stay on screen; the failure text
                            // only appears when nothing has loaded yet.
                            mIsReturn = false
                            if (mData == null || mData!!.size <= 0) {
                                mAdapter?.refresh(mData)
                                mViewBinding?.rv?.visibility = View.GONE
                                mViewBinding?.emptyAlert?.text =
                                    getString(R.string.code_failed)
                                mViewBinding?.empty?.visibility = View.VISIBLE
                            }
                        })
                )
            } else {
                mDisposable = (null)
            }
            return
        }
        // Reached only when mBean is null or its type is not 1.
        service = RetrofitClient.api()
        if (service != null) {
            val map: MutableMap<String, String> = mutableMapOf()
            map["page"] = page.toString()
            map["per_page"] = mPerPage.toString()
            mDisposable = (
                service.getCode(mBean?.title, map)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        object : ApiResponseObserver<CodeInfo>(this@MultiUserActivity) {
                            override fun onSuccess(result: CodeInfo?) {
                                if (result?.code == 0) {
                                    result.keys?.let {
                                        val userList: MutableList<Users.UserBean> = ArrayList()
                                        for (key in it) {
                                            val userBean = Users.UserBean()
                                            userBean.email =
                                                if (key.name.isNullOrEmpty()) getString(R.string.bus_address) + key.key else getString(
                                                    R.string.name, key.name
                                                )
                                            userBean.create_time = key.create_time
                                            userBean.state = -1
                                            userBean.code = key.binding_code
                                            userBean.deviceId = mBean?.title
                                            userBean.key = key.key
                                            userBean.key_id = key.id
                                            userBean.name = key.name
                                            userList.add(userBean)
                                        }
                                        mData?.addAll(userList)
                                    }
                                    mAdapter?.refresh(mData)
                                }
                                mIsReturn = false
                                if (mData != null && mData!!.size > 0) {
                                    mViewBinding?.rv?.visibility = View.VISIBLE
                                    mViewBinding?.empty?.visibility = View.GONE
                                } else {
                                    mViewBinding?.rv?.visibility = View.GONE
                                    mViewBinding?.emptyAlert?.text =
                                        getString(R.string.code_failed)
                                    mViewBinding?.empty?.visibility = View.VISIBLE
                                }
                            }

                        }, {
                            mIsReturn = false
                            if (mData == null || mData!!.size <= 0) {
                                mAdapter?.refresh(mData)
                                mViewBinding?.emptyAlert?.text = getString(R.string.code_failed)
                                mViewBinding?.rv?.visibility = View.GONE
                                mViewBinding?.empty?.visibility = View.VISIBLE
                            }
                        })
            )
        } else {
            mDisposable = (null)
        }
    }

    /**
     * 删除用户
     */
    private fun delete(position: Int) {
        // Deletes the user at position under mInfo's key. The row is read from mData again when
        // the response arrives, so mData must not be reordered in between.
        unsubscribe()
        mDisposable = (
            mInfo?.let { key ->
                RetrofitClient.api()?.deleteUser(
                    key.deviceId, key.id, mData?.get(position)?.user_id
                )
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<BasicMessage>(this@MultiUserActivity) {
                        override fun onSuccess(result: BasicMessage?) {
                            if (result?.code == 0) {
                                // Removing a role 1 user calls ActivityStack.popFront with
                                // DeviceManagementActivity instead of reloading. Any other success
                                // reloads the list with getData and shows a toast.
                                if (mData?.get(position)?.role == 1) {
                                    ActivityStack.popFront(DeviceManagementActivity::class.java)
                                } else {
                                    getData()
                                    showSingleToast(R.string.clean_successful)
                                }
                            } else {
                                showSingleToast(R.string.clean_fail)
                            }
                        }

                    }, {
                        // Network errors toast and log the throwable; the list is left as it was.
                        showSingleToast(R.string.network_error)
                        LogCatUtil.log_e("throwable=$it")
                    })
            }
        )
    }

    /**
     * The cancel button has an empty handler, so only the confirm button sends the delete.
     */
    private fun showDeleteDialog(position: Int) {
        AlertDialog.Builder(this@MultiUserActivity, R.style.DialogTheme)
            .setTitle(R.string.confirm_deletion)
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(R.string.sure) { _: DialogInterface, _: Int ->
                delete(position)
            }
            .create()
            .show()
    }

    /**
     * 静默或正常
     */
    private fun silent(position: Int, type: Int) {
        // Sends type unchanged as the user's "state" field, then reloads the list on success so
        // the row shows the new state.
        unsubscribe()
        mDisposable = (
            mInfo?.let { key ->
                RetrofitClient.api()?.modifyUser(
                    key.deviceId, key.id, mData?.get(position)?.user_id, mutableMapOf(
                        "state" to type
                    )
                )
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<BasicMessage>(this@MultiUserActivity) {
                        override fun onSuccess(result: BasicMessage?) {
                            if (result?.code == 0) {
                                getData()
                                showSingleToast(R.string.saved_done)
                            } else {
                                showSingleToast(R.string.to_modify_fail)
                            }
                        }

                    }, {
                        showSingleToast(R.string.network_error)
                        LogCatUtil.log_e("throwable=$it")
                    })
            }
        )
    }

    /**
     * Type 1 asks to confirm a return to normal; every other value asks to confirm muting. The
     * same type is what silent sends.
     */
    private fun showSilentDialog(position: Int, type: Int) {
        AlertDialog.Builder(this@MultiUserActivity, R.style.DialogTheme)
            .setTitle(
                when (type) {
                    1 -> {
                        R.string.confirm_normal
                    }
                    else -> {
                        R.string.confirm_mute
                    }
                }
            )
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(R.string.sure) { _: DialogInterface, _: Int ->
                silent(position, type)
            }
            .create()
            .show()
    }

    /**
     * 转移管理员
     */
    private fun transference(position: Int) {
        // Sends role 1 for the chosen user, both as an argument and in the body. On success it
        // calls ActivityStack.popFront with DeviceManagementActivity instead of reloading the
        // list.
        unsubscribe()
        mDisposable = (
            mInfo?.let { key ->
                RetrofitClient.api()?.transference(
                    key.deviceId, key.id, mData?.get(position)?.user_id, 1, mutableMapOf(
                        "role" to 1
                    )
                )
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<BasicMessage?>(this@MultiUserActivity) {
                        override fun onSuccess(result: BasicMessage?) {
                            if (result?.code == 0) {
                                ActivityStack.popFront(DeviceManagementActivity::class.java)
                            } else {
                                showSingleToast(R.string.to_modify_fail)
                            }
                        }

                    }, {
                        showSingleToast(R.string.network_error)
                        LogCatUtil.log_e("throwable=$it")
                    })
            }
        )
    }

    private fun showTransferenceDialog(position: Int) {
        // Names the user by email, falling back to phone when the email is null, inside the
        // confirm_transference format string.
        val info = if (mData?.get(position)?.email == null) mData?.get(position)?.phone else mData?.get(position)?.email
        AlertDialog.Builder(this@MultiUserActivity, R.style.DialogTheme)
            .setTitle(getString(R.string.confirm_transference, info))
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(R.string.sure) { _, _ ->
                transference(position)
            }
            .create()
            .show()
    }

    /**
     * Fills the help layout's two TextViews with bold-titled HTML picked by the default locale's
     * language: "zh" or "de" get their own text, and any other language gets English.
     */
    private fun showHelpDialog() {
        val builder = AlertDialog.Builder(
            this@MultiUserActivity,
            R.style.customdialog_style
        )
        val view = LayoutInflater.from(this@MultiUserActivity)
            .inflate(R.layout.multi_user_help_layout, null)
        view.findViewById<TextView>(R.id.help_transference).text =
            if (Locale.getDefault().language == "zh")
                // Flag 0 is the legacy HTML mode; the <strong> tags render the action name in bold
                // before the dash.
                Html.fromHtml(
                    "<strong>设置为管理员</strong>-设置成功后获取管理员权限，可以查看授权码页面；", 0
                )
            else if (Locale.getDefault().language == "de")
                Html.fromHtml("<strong>Als Administrator einrichten</strong>-Hier können Sie Administratorrechte an einen anderen Nutzer übergeben;", 0)
            else Html.fromHtml(
                "<strong>Set up as administrator</strong>-After setting up successfully,the user can obtain the administrator's permissions, the authorization code page can be viewed;", 0
            )
        view.findViewById<TextView>(R.id.help_delete).text =
            if (Locale.getDefault().language == "zh")
                Html.fromHtml("<strong>删除</strong>-从用户列表中删除用户。", 0)
            else if (Locale.getDefault().language == "de")
                Html.fromHtml("<strong>Löschen</strong>-Entfernen Sie einen Benutzer aus der Benutzerliste.", 0)
            else Html.fromHtml("<strong>Delete</strong>-Delete users from the users' list.", 0)
        val dialog = builder.setView(view).create()
        view.findViewById<View>(R.id.help_dismiss).setOnClickListener { dialog.dismiss() }
        // Not cancelable, so back presses and outside touches are ignored; only the help_dismiss
        // view closes the dialog.
        dialog.setCancelable(false)
        dialog.show()
    }
}
