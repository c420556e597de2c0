/*
 * Shows work orders as cards in a RecyclerView and passes taps on each card back to a listener.
 * The held list mValues is read by both getItemCount and onBindViewHolder, and refresh swaps that
 * list and redraws every row. For each row, onBindViewHolder turns the order's repairStatus,
 * dispatchWay, isLeader and isGroup into a status label and colour, and decides which action
 * buttons show. It also sets the type banner, priority icon, team and leader badges, and the
 * address text from getAddress. It loads the cover image through Glide from a URL built from
 * stored preferences, with a token cookie header.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.WorkOrderList.WorkOrder
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

/**
 * The context supplies strings, colours and the Glide request. Both the order list and the
 * listener may be null.
 */
class WorkerOrderAdapter(
    private val mContext: Context,
    private var mValues: List<WorkOrder>?,
    mListener: OnListInteractionListener?
) : RecyclerView.Adapter<WorkerOrderAdapter.ViewHolder>() {

    /**
     * Set once in init. When it is null, every tap on a row is ignored.
     */
    private val mListener: OnListInteractionListener?

    interface OnListInteractionListener {
        // The type value says which control was tapped: 0 for the card or price button, the
        // order's repairStatus for the main button, and -2 for the give-back button.
        fun onListInteraction(
            type: Int,
            item: WorkOrder?
        )
    }

    init {
        this.mListener = mListener
    }

    /**
     * The view is inflated with attachToRoot false because RecyclerView attaches it to the parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.worker_accept_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // data is null only when mValues is null. In that case getItemCount reports 0, so binding
        // is not normally reached.
        val data = if (mValues == null) null else mValues!![position]
        holder.mNumber.text = mContext.getString(R.string.repair_order_number, data?.repairNo)

        // A visitDate of exactly 0 hides the time row. A null order makes this comparison false,
        // so the else branch runs. visitDate is multiplied by 1000 before DateUtils.getDayWeek, so
        // a value of 86400 is passed on as 86400000.
        if (data?.visitDate == 0L) {
            holder.mDatetime.visibility = View.GONE
        } else {
            // Chinese locales put the day and week before the visit time, and other locales put
            // the time first. In both cases the two parts are split by two tabs and passed to txt2
            // after an empty first argument.
            val date =
                if ("zh" == Locale.getDefault().language) {
                    mContext.getString(
                        R.string.txt2,
                        "",
                        DateUtils.getDayWeek(data?.visitDate?.times(1000), mContext) + "\t\t" + data?.visitTime
                    )
                } else {
                    mContext.getString(
                        R.string.txt2,
                        "",
                        data?.visitTime + "\t\t" + DateUtils.getDayWeek(data?.visitDate?.times(1000), mContext)
                    )
                }
            holder.mDatetime.text = mContext.getString(R.string.expected_time, date)
            holder.mDatetime.visibility = View.VISIBLE
        }

        holder.mLocation.text = getAddress(data);
        holder.mContent.text = data?.title

        // Each status from 1 to 8 sets its own label, colour and buttons. Any other value,
        // including null, leaves these views as the recycled holder last showed them.
        when (data?.repairStatus) {
            1 -> {
                holder.mStatus.text = mContext.getString(R.string.repair_pending)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.light_orange))
                holder.mPrice.visibility = View.GONE
                holder.mBt.text = mContext.getString(R.string.worker_accept_order)
                holder.mBt.setTextColor(ContextCompat.getColor(mContext, R.color.light_orange))
                holder.mBt.setBackgroundResource(R.drawable.worker_bt)
                holder.mBt.visibility = View.VISIBLE
                holder.mNegative.visibility = View.GONE
            }
            2 -> {
                // dispatchWay 0 and 1 both show the give-back button, and 2 hides it. Other values
                // leave mStatus and mNegative unchanged.
                when (data.dispatchWay) {
                    0 -> {
                        holder.mStatus.text = mContext.getString(R.string.self_repair_order)
                        holder.mNegative.text = mContext.getString(R.string.give_back)
                        holder.mNegative.visibility = View.VISIBLE
                    }
                    1 -> {
                        holder.mStatus.text = mContext.getString(R.string.system_dispatch)
                        holder.mNegative.text = mContext.getString(R.string.give_back)
                        holder.mNegative.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.mStatus.text = mContext.getString(R.string.repair_team_order)
                        holder.mNegative.visibility = View.GONE
                    }
                }
                // The start-report button and the price button appear only for the team leader or
                // for an order that is not a group order.
                if (data.isLeader == 1 || data.isGroup == 0) {
                    holder.mBt.text = mContext.getString(R.string.start_report)
                    holder.mBt.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                    holder.mBt.setBackgroundResource(R.drawable.worker_repair_bg)
                    holder.mBt.visibility = View.VISIBLE
                    holder.mPrice.visibility = View.VISIBLE
                } else {
                    holder.mBt.visibility = View.GONE
                    holder.mPrice.visibility = View.GONE
                }
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            }
            3 -> {
                holder.mStatus.text = mContext.getString(R.string.repair_processing)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                // In a group order, a worker who is not the leader gets the workbenches button in
                // a fixed blue instead of the finish button, and the price button is hidden.
                if (data.isLeader == 1 || data.isGroup == 0) {
                    holder.mBt.text = mContext.getString(R.string.repair_finish)
                    holder.mBt.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    holder.mBt.setBackgroundResource(R.drawable.repair_finish_bg)
                    holder.mPrice.visibility = View.VISIBLE
                } else {
                    holder.mBt.text = mContext.getString(R.string.workbenches)
                    holder.mBt.setTextColor(Color.parseColor("#57a0d9"))
                    holder.mBt.setBackgroundResource(R.drawable.repair_invite_bg)
                    holder.mPrice.visibility = View.GONE
                }
                holder.mNegative.visibility = View.GONE
                holder.mBt.visibility = View.VISIBLE
            }
            4 -> {
                holder.mPrice.visibility = View.GONE
                holder.mStatus.text = mContext.getString(R.string.worker_order_done)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                holder.mBt.visibility = View.GONE
                holder.mNegative.visibility = View.GONE
            }
            5 -> {
                holder.mPrice.visibility = View.GONE
                holder.mStatus.text = mContext.getString(R.string.repair_done)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.mBt.visibility = View.GONE
                holder.mNegative.visibility = View.GONE
            }
            6 -> {
                holder.mPrice.visibility = View.GONE
                holder.mStatus.text = mContext.getString(R.string.cancel_repair_end)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.mBt.visibility = View.GONE
                holder.mNegative.visibility = View.GONE
            }
            7 -> {
                holder.mPrice.visibility = View.GONE
                holder.mStatus.text = mContext.getString(R.string.refused)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.mBt.visibility = View.GONE
                holder.mNegative.visibility = View.GONE
            }
            8 -> {
                holder.mPrice.visibility = View.GONE
                holder.mStatus.text = mContext.getString(R.string.repair_cancel)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.mBt.visibility = View.GONE
                holder.mNegative.visibility = View.GONE
            }
        }

        // repairType 1 gets the home-repair banner and colour. Every other value, and a null
        // order, gets the public-repair banner.
        if (data != null && data.repairType == 1) {
            holder.mBg.setCardBackgroundColor(Color.parseColor("#A2D2D4"))
            holder.mType.text = mContext.getString(R.string.home_repair_report_1);
        } else {
            holder.mBg.setCardBackgroundColor(Color.parseColor("#8BCAEB"))
            holder.mType.text = mContext.getString(R.string.public_repair_report_1);
        }

        // Priority 0 hides the icon and 1 to 3 pick a drawable. Any other value keeps whatever
        // icon the recycled holder had.
        when (data?.priorityLevel) {
            0 -> holder.mLevel.visibility = View.GONE
            1 -> {
                holder.mLevel.setBackgroundResource(R.drawable.level_1)
                holder.mLevel.visibility = View.VISIBLE
            }
            2 -> {
                holder.mLevel.setBackgroundResource(R.drawable.ic_level_2)
                holder.mLevel.visibility = View.VISIBLE
            }
            3 -> {
                holder.mLevel.setBackgroundResource(R.drawable.level_3)
                holder.mLevel.visibility = View.VISIBLE
            }
        }
        holder.mTeam.visibility = if (data?.isGroup == 1)
                View.VISIBLE else View.GONE

        // The leader badge needs either isLeader 1 or isGroup 0, and a status other than 1. For
        // example, an order with isGroup 0 shows the badge at status 3 but not at status 1.
        var isLeader = (data?.isLeader == 1
                || (data != null && data.isGroup == 0))
                && data.repairStatus != 1
        holder.mLeader.visibility = if (isLeader) View.VISIBLE else View.GONE
        // This must run after the status branch because it reads the button visibilities set
        // there. The divider shows only when at least one of the two buttons is visible.
        holder.mLine.visibility =
            if (holder.mBt.getVisibility() == View.VISIBLE || holder.mNegative.getVisibility() == View.VISIBLE
            ) View.VISIBLE else View.GONE
        // Only the first path of a comma-separated list is loaded, so "a.jpg,b.jpg" gives "a.jpg".
        // A null path gives an empty string.
        val pic = if (data?.picPath == null)
            ""
        else if (data.picPath != null && data.picPath!!.contains(","))
            data.picPath!!.split(",")[0]
        else
            data.picPath!!
        // The host comes from the cloud_ip preference and the session token from app_token. Both
        // are read again on every bind, so changes to them affect rows bound afterwards.
        val url =
            GlideUrl(
                "https://" + PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") + "/api/v2/community/rpc/" + pic,
                LazyHeaders.Builder()
                    .addHeader(
                        "Cookie",
                        "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")
                    )
                    .addHeader("Content-type", "application/json")
                    .build()
            )
        // The same drawable is shown while loading and on failure. The image is center-cropped
        // first and then given 8-pixel rounded corners.
        Glide.with(mContext).load(url)
            .placeholder(R.drawable.ic_repair_card).error(R.drawable.ic_repair_card)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(8)
                )
            ).into(holder.mCover)

        // Every listener below only fires when CommonUtils.isSingleClick() returns true. Each one
        // captures this row's order at bind time.
        holder.mView.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mListener?.onListInteraction(0, data)
            }
        }
        holder.mBt.setOnClickListener {
            // The main button forwards the order's status as the type, so it needs a non-null
            // order and a non-null status.
            if (CommonUtils.isSingleClick() && data != null && data.repairStatus != null) {
                mListener?.onListInteraction(data.repairStatus!!, data)
            }
        }
        holder.mPrice.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mListener?.onListInteraction(0, data)
            }
        }
        holder.mNegative.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mListener?.onListInteraction(-2, data)
            }
        }
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int {
        return if (mValues == null) 0 else mValues!!.size
    }

    /**
     * The list reference is replaced, not copied. notifyDataSetChanged then rebinds every visible
     * row.
     */
    fun refresh(data: List<WorkOrder>?) {
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * The community name falls back to an empty string when the preference helper or its stored
     * value is null.
     */
    private fun getAddress(data: WorkOrder?): String {
        val communityName = ((if (PreferenceUtils.getInstance(mContext) == null) ""
        else PreferenceUtils.getInstance(mContext)?.getStringParam("community_name")) ?: "")

        if (data != null) {
            // For repairType 1, the address is the community name, a tab, and
            // CommonUtils.getAddressDes applied to the building, unit and room descriptions joined
            // by commas, together with roomNo as a string.
            if (data.repairType != null && data.repairType == 1
            ) {
                return mContext.getString(
                    R.string.worker_location,
                    (communityName + "\t" + CommonUtils.getAddressDes(
                        data.buildingDes + "," + data.unitDes + "," + data.roomDes,
                        data.roomNo.toString()
                    ))
                )
            }
        }

        // For other types, the room part is added only when roomNo is non-empty. The free-text
        // repairAddress is then appended after a further tab.
        val d = if (data != null && data.roomNo != null && data.roomNo!!.isNotEmpty())
                    CommonUtils.getAddressDes(
                        data.buildingDes + "," + data.unitDes + "," + data.roomDes,
                        data.roomNo.toString()
                    )
                else ""
        return  mContext.getString(
            R.string.worker_location,
            communityName + '\t' + d + '\t' + data?.repairAddress)
    }

    /**
     * All child views are looked up once when the holder is created, so binding does no
     * findViewById calls.
     */
    class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mNumber: TextView
        val mCover: ImageView
        val mStatus: TextView
        val mContent: TextView
        val mDatetime: TextView
        val mLocation: TextView
        val mBt: TextView
        val mSystem: TextView
        val mPayTitle: TextView
        val mPayValue: TextView
        val mPrice: TextView
        val mLine: View
        var mBg: CardView
        var mType: TextView
        var mNegative: TextView
        var mLevel: ImageView
        var mTeam: ImageView
        var mLeader: ImageView

        init {
            mNumber = mView.findViewById(R.id.worker_order_number)
            mCover = mView.findViewById(R.id.worker_order_pic)
            mStatus = mView.findViewById(R.id.worker_order_status)
            mContent = mView.findViewById(R.id.repair_content)
            mDatetime = mView.findViewById(R.id.repair_datetime)
            mLocation = mView.findViewById(R.id.work_location)
            mBt = mView.findViewById(R.id.worker_order_bt)
            mSystem = mView.findViewById(R.id.worker_system_order)
            mPayTitle = mView.findViewById(R.id.pay_title)
            mPayValue = mView.findViewById(R.id.pay_value)
            mPrice = mView.findViewById(R.id.worker_price_bt)
            mLine = mView.findViewById(R.id.line)
            mBg = mView.findViewById(R.id.repair_type_bg)
            mType = mView.findViewById(R.id.repair_type)
            mNegative = mView.findViewById(R.id.worker_negative_bt)
            mLevel = mView.findViewById(R.id.repair_level)
            mTeam = mView.findViewById(R.id.repair_team);
            mLeader = mView.findViewById(R.id.repair_leader);
        }
    }
}
