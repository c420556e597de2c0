/*
 * Shows a list of text choices with one radio button each and tracks a single checked index,
 * seeded in init from a stored preference picked by the type argument. Tapping a row's radio
 * button moves the index and redraws every row. For type 0 the tap also plays the matching raw
 * ringtone on a loop. The adapter holds at most one MediaPlayer and releases it before starting
 * another. The host can stop playback through killMediaPlayer() and read the choice through
 * checkedPosition.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.RAW_RINGTONE_RES

/* 应用主题风格-铃声设置-用户自主选择 */
class RingSetupAdapter(context: Context, data: List<String>?, type: Int) :
    RecyclerView.Adapter<RingSetupAdapter.ItemView>() {

    /**
     * Index of the checked row; if it is at or beyond the list size, no row shows as checked.
     */
    private var mSelectedItem: Int = 0

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<String>? = data
    private val mContext: Context = context
    private var mType: Int

    private var mMediaPlayer: MediaPlayer? = null

    init {
        mType = type

        // Types other than 0, 1 and 100 start with row 0 checked; the !! throws if
        // PreferenceUtils.getInstance returns null.
        mSelectedItem = when (mType) {
            0 -> // 铃声风格
                PreferenceUtils.getInstance(context)?.getIntParam("ringtone")!!
            1 -> // 铃声时长
                PreferenceUtils.getInstance(context)?.getIntParam("ring_duration")!!
            100 -> // 电梯模式
                PreferenceUtils.getInstance(context)?.getIntParam("lift_mode")!!
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.ring_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.name.text = mData!![position]
        // Set on every bind because a recycled holder still carries the checked state of the row
        // it showed before.
        holder.rb.isChecked = position == mSelectedItem
    }

    override fun getItemCount(): Int = mData?.size ?: 0

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        lateinit var name: TextView
        lateinit var rb: RadioButton

        init {
            name = itemView.findViewById(R.id.name)
            // The shared layout has a checkbox that this list does not use.
            itemView.findViewById<View>(R.id.checkbox).visibility = View.GONE
            rb = itemView.findViewById(R.id.rb)
            // Only the radio button listens, so a tap elsewhere on the row leaves the selection as
            // it is.
            rb.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is NO_POSITION (-1) while the row is being removed or rebound, so
            // such a tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            mSelectedItem = adapterPosition
            // Every row is rebound so the old button clears; moving from row 2 to row 4 rebinds
            // both rows and all the others.
            notifyItemRangeChanged(0, mData!!.size)

            if (mType == 0) { // 如果是铃声风格,则播放出来
                // The row index is used straight as an index into RAW_RINGTONE_RES, so the list
                // order must match that array.
                playRingtone(RAW_RINGTONE_RES[mSelectedItem])
            }
        }

    }

    private fun playRingtone(sourceID: Int) {
        try {

            killMediaPlayer(mMediaPlayer)
            // If create fails and returns null, the next call throws; the catch below logs it and
            // no player is kept.
            val mRingtone = MediaPlayer.create(mContext, sourceID)
            mRingtone.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mRingtone.start()
            mRingtone.isLooping = true
            mMediaPlayer = mRingtone

        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Releases the given player and clears the field, so a later call does nothing until a new
     * player is stored.
     */
    private fun killMediaPlayer(m: MediaPlayer?) {
        if (m != null) {
            try {
                m.release()
                mMediaPlayer = null
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    fun killMediaPlayer() {
        killMediaPlayer(mMediaPlayer)
    }

    /**
     * The checked index is kept as it is when the list is replaced.
     */
    fun refresh(data: List<String>?) {
        this.mData = data
        notifyDataSetChanged()
    }

    val checkedPosition: Int
        get() = mSelectedItem
}
