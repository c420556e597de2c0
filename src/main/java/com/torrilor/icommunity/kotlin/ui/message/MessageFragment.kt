/*
 * A fragment that shows one kind of message, picked by the "type" argument (0 to 3), in a
 * pull-to-refresh RecyclerView, loading the items one page at a time from a remote API.
 * onViewCreated builds the adapter over the shared mData list. It sends taps to detail screens and
 * sends pull gestures to getList, and onResume reloads page 1. getList refuses to overlap requests
 * through mIsReturn and builds a PayOrder whose path depends on mType. On success it appends the
 * results and updates the paging state held in mIndexPage and mIsExist. readAllMsg posts a
 * mark-all-read request and reloads when the reply has state 1.
 */
package com.torrilor.icommunity.kotlin.ui.message

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.MessageDetailActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.ui.worker.InviteRepairDetailActivity
import com.torrilor.icommunity.kotlin.utils.AlarmMessageUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class MessageFragment : BaseFragment() {
	/**
	 * Chooses both the request path in getList and the screen a tap opens; it is read from the
	 * arguments in onViewCreated, so it is only valid after that.
	 */
	private var mType : Int = 0
	private var mViewBinding : FragmentRecyclerviewPullfreshLayoutBinding? = null
	
	/**
	 * The same list is handed to the adapter. getList clears it for page 1 and appends to it for
	 * later pages, so the fragment and the adapter always see the same items.
	 */
	private var mData : MutableList<MessageList.Message>? = ArrayList()
	/**
	 * Busy flag that is true while a request is in flight. getList returns at once while it is
	 * set, and both the success and error callbacks reset it.
	 */
	private var mIsReturn : Boolean = false
	/**
	 * The next page to request. It starts at 1 and moves forward only after a successful page when
	 * more pages remain.
	 */
	private var mIndexPage : Int = 1
	private var mPerPage : Int = 20
	/**
	 * Whether more pages may exist; once it is false, loadMore does nothing until a refresh resets
	 * it.
	 */
	private var mIsExist : Boolean = true
	
	private var mAdapter : MessageNewAdapter? = null
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		mViewBinding = FragmentRecyclerviewPullfreshLayoutBinding.inflate(inflater, container, false)
		return mViewBinding!!.root
	}
	
	override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
		super.onViewCreated(contentView, savedInstanceState)
		
		// Throws if the fragment was created without arguments.
		mType = arguments!!.getInt("type")
		
		// With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so bottom is simply
		// the pixel size of arrow_ml.
		val bottom : Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.arrow_ml).toFloat(), resources.displayMetrics).toInt()
		
		mAdapter = MessageNewAdapter(requireActivity(), mType, mData)
		mAdapter?.setOnClickListener(object : MessageNewAdapter.OnClickListener {
			override fun onClick(id: Int?) {
				// Type 2 (alarms) has no branch, so tapping an alarm does nothing.
				when (mType) {
					0 -> {
						startActivity(Intent(activity, MessageDetailActivity::class.java).putExtra("id", id as Serializable?))
					}
					1 -> {
						// The id is placed inside a JSON string; for example, id 7 gives
						// {"bulletinId":7}.
						startActivity(Intent(requireActivity(), WebViewActivity::class.java).putExtra("page", "/media/#/bulletin").putExtra("title", R.string.notice_detail).putExtra("url_data", "{\"bulletinId\":${id}}"))
					}
					3 -> {
						startActivity(Intent(activity, InviteRepairDetailActivity::class.java).putExtra("id", id as Serializable?))
					}
				}
			}
		})
		mViewBinding?.onlyRv?.apply {
			layoutManager = LinearLayoutManager(activity)
			adapter = mAdapter
			setPadding(0, 0, 0, bottom)
		}

		mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener {
			override fun refresh() {
				getList(1)
				// This runs right after the request is started, not when the result arrives.
				mViewBinding?.pullRefresh?.finishRefresh()
			}
			
			override fun loadMore() {
				if (mIsExist) {
					// Requests mIndexPage, which the previous successful response has already
					// moved forward.
					getList(mIndexPage)
					mViewBinding?.pullRefresh?.finishLoadMore()
				}
			}
		})
	}

	override fun onResume() {
		super.onResume()
		
		// The list is reloaded on every resume, for example when coming back from a detail screen.
		refresh()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		mAdapter = null
	}

	private fun getList(page: Int) {
		if (mIsReturn)
			return

		mIsReturn = true
		// Disposes the earlier subscription before mDisposable is replaced below.
		unsubscribe()
		
		// Page 1 resets the paging state and empties the list, so the adapter shows nothing until
		// the results arrive.
		if (page == 1) {
			mIndexPage = page
			mIsExist = true
			mData?.clear()
			mAdapter?.refresh(mData)
		}
		
		val order : PayOrder = PayOrder()
		val room_id : Int? = activity?.let{ PreferenceUtils.getInstance(it)?.getIntParam("room_id")}
		// A stored room_id of 0 sets source = 1 instead of a room. A missing (null) room_id takes
		// the else branch and sets roomId to null.
		if (room_id != null && room_id == 0) {
			order.source = 1
		} else {
			order.roomId = room_id
		}
		order.page = page
        order.perPage = mPerPage
		val community = Community()
		when (mType) {
			0 -> {
				community.setPath("regiapi/sms/app/getList")
				order.userId = activity?.run{ PreferenceUtils.getInstance(this)?.getStringParam("phone") }
			}
			1 -> {
				community.setPath("regiapi/announcement/app/getList")
				order.userId = activity?.run{ PreferenceUtils.getInstance(this)?.getStringParam("phone") }
			}
			2 -> {
				community.setPath("regiapi/defense/app/getAlarmList")
			}
			3 -> {
				community.setPath("regiapi/repair/app/getInviteList")
				order.appPhone = activity?.run{ PreferenceUtils.getInstance(this)?.getStringParam("phone") }
			}
			else -> {
				community.setPath("")
			}
		}
		
		community.setData(order)
		
		mDisposable = (activity?.let {
			RetrofitClient.api()?.getMessageList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(
						object : ApiResponseObserver<MessageList>(it) {
							override fun onSuccess(value : MessageList?) {
								if (value?.getCode() == 0) {
									if (value.getState() != null && value.getState() == 1) {
										// Alarms are turned into text-only messages by
										// setCellData; the other types are appended as they come.
										if (mType == 2) {
											value.getRet().forEach { content ->
												setCellData(content)
											}
										} else {
											mData?.addAll(value.getRet())
										}
										mAdapter?.refresh(mData)
										mViewBinding?.pullRefresh?.showView(0)
										
										// When the total is a multiple of the page size, paging
										// ends once the pages loaded cover it: total 40, perPage
										// 20 and mIndexPage 2 give 40 == 40. Otherwise paging ends
										// when a page returns fewer than 20 items, as with total
										// 45 and 5 items on page 3.
										if (value.getTotal() % mPerPage == 0) {
											if (value.getTotal() == mIndexPage * mPerPage) {
												mIsExist = false
											}
										} else if (value.getRet().size < mPerPage) {
											mIsExist = false
										}

										if (mIndexPage == 1) {
											mViewBinding?.pullRefresh?.setCanLoadMore(true)
										}
										// If the whole list holds fewer than one page of items,
										// load-more is switched off.
										if ((mData?.size?:0) < mPerPage) {
											mViewBinding?.pullRefresh?.setCanLoadMore(false)
										}

										if (mIsExist) {
											mIndexPage++
										}
									}
								}
								
								// This also runs when code or state was not a success, because it
								// sits outside those checks.
								if (!mIsExist) {
									mViewBinding?.pullRefresh?.setCanLoadMore(false)
								}
								mIsReturn = false
								
								// The empty view with type-specific text is shown whenever the
								// list is empty after the response, whether or not the call
								// succeeded.
								if (mData == null || mData?.size!! <= 0) {
									val text : String = when (mType) {
										0 -> getString(R.string.no_notification_yet)
										1 -> getString(R.string.no_bulletin)
										2 -> getString(R.string.no_alarm)
										else -> getString(R.string.no_repair_invite)
									}
									mViewBinding?.pullRefresh?.showView(2, text)
								}
							}
						},
						{ throwable ->
							LogCatUtil.log_e("throwable=$throwable")
							mIsReturn = false
							// On failure, existing items stay visible; the empty view appears only
							// if nothing is loaded.
							if (mData == null || mData?.size!! <= 0) {
								mAdapter?.refresh(mData)
								val text : String = when (mType) {
									0 -> getString(R.string.no_notification_yet)
									1 -> getString(R.string.no_bulletin)
									2 -> getString(R.string.no_alarm)
									else -> getString(R.string.no_repair_invite)
								}
								mViewBinding?.pullRefresh?.showView(2, text)
							}
						}
                    )
            })
	}
		
	fun refresh() {
		getList(1)
	}
	
	fun readAllMsg() {
		val community = Community()
		community.setPath("regiapi/sms/app/readAllMsg")
		val order = PayOrder()
		val room_id : Int? = activity?.let { PreferenceUtils.getInstance(it)?.getIntParam("room_id") }
		if (room_id != null && room_id == 0) {
			order.source = 1
		} else {
			order.roomId = room_id
		}
		order.userId = activity?.run{ PreferenceUtils.getInstance(this)?.getStringParam("phone") }
		community.setData(order)

		mDisposable = (activity?.let {
			RetrofitClient.api()?.getUnreadSmsCount(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        object : ApiResponseObserver<CommunityMessage>(it) {
                            override fun onSuccess(value : CommunityMessage?) {
                                if (value?.getCode() == 0) {
									// State 101 shows the no_unread_messages toast, and state 1
									// reloads page 1; any other state does nothing.
									if (value.getState() != null && value.getState() == 101) {
										// The toast is created with null text, and its text is set
										// afterwards.
										Toast.makeText(requireActivity().applicationContext, null, Toast.LENGTH_SHORT)?.apply {
											setText(
												getString(
													R.string.no_unread_messages
												)
											)
											show()
										}
									} else if (value.getState() != null && value.getState() == 1) {
										refresh()
                                    }
                                }
                            }
                        },
                        { throwable ->
                            LogCatUtil.log_e("throwable=$throwable")
                        }
                    )
			})
	}
	
	/**
	 * Builds a new Message that carries only the message text and the datetime, then appends it to
	 * mData. Event types other than ZoneAlarm and ModuleAlarm leave the text unset but are still
	 * added.
	 */
	internal fun setCellData(content: MessageList.Message) {
		val message = MessageList.Message()
		when (content.getEventType()) {
			AlarmMessageUtils.SacEventType.ZoneAlarm.value -> {
				message.setMessage(getString(R.string.alarm_message, activity?.run { content.getSensorType()?.let { AlarmMessageUtils.getSensorTypeName(this, it) } }))
			}
			AlarmMessageUtils.SacEventType.ModuleAlarm.value -> {
				message.setMessage(getString(R.string.alarm_message, activity?.run { content.getAlarmType()?.let { AlarmMessageUtils.getAlarmTypeName(this, it) } }))
			}
		}

		message.setDatetime(content.getDatetime())
		mData?.add(message)
	}
}
