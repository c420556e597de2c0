/*
 * Shows a list of Scene entries as grid cells, each with a name, a picture and a mark icon, and
 * passes the tapped Scene to the OnListInteractionListener. onBindViewHolder takes the picture
 * either from a server path, fetched through Glide with the stored token sent as a cookie, or from
 * the bundled sceneBgImage table by index. Each bound view carries its Scene in its tag, and the
 * single shared click listener reads it back from there. refresh swaps the whole list and redraws
 * every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.SceneBgImage as sceneBgImage
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * 场景配置—触发列表
 */
class SceneTriggerAdapter(
    private var mContext: Context,
    private var mValues: List<Scene>?,
    private val mListener: OnListInteractionListener?
) :
    RecyclerView.Adapter<SceneTriggerAdapter.ViewHolder>() {

    /**
     * One listener serves every row. It reads the Scene that onBindViewHolder stored in the view
     * tag and forwards it only when CommonUtils.isSingleClick() allows the tap.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()) {
            val item = v.tag as Scene
            mListener?.onListInteraction(item)
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: Scene)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.block_graph_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        var name = item?.info?.name
        holder.mName.text = name

        if (item != null) {
            // A non-empty image_path means a picture hosted on the server, cropped to fill the
            // cell. Otherwise the numeric image index selects a bundled picture.
            if(!TextUtils.isEmpty(item.info.image_path)){
                holder.mMainImage.scaleType= ImageView.ScaleType.CENTER_CROP
                // The host comes from the stored cloud_ip preference, so the address follows
                // whichever server was saved, with image_path appended to the scene endpoint path.
                var url = "https://" + PreferenceUtils.getInstance(mContext)
                    ?.getStringParam("cloud_ip") + "/api/scene?path=/upload/timer_server/" + item.info.image_path + ""

                // The request sends the stored app_token as the token cookie, along with a JSON
                // content type.
                val glideUrl = GlideUrl(
                    url, LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(
                            mContext
                        )
                            ?.getStringParam("app_token"))
                        .addHeader("Content-type", "application/json")
                        .build()
                )

                Glide.with(mContext).load(glideUrl)
                    .placeholder(R.drawable.icon_scene_dafult_big).error(R.drawable.icon_scene_dafult_big)
                    .into(holder.mMainImage)

            }else{
                holder.mMainImage.scaleType= ImageView.ScaleType.CENTER
                val image = item.info.image
                // Any index outside the table falls back to the default icon. For example, image =
                // -1, or image equal to sceneBgImage.size, loads icon_scene_dafult instead of
                // indexing the table.
                if (image >= sceneBgImage.size || image < 0) {
                    Glide.with(mContext).load(R.drawable.icon_scene_dafult).override(180, 180)
                        .into(holder.mMainImage)
                } else {
                    Glide.with(mContext).load(sceneBgImage[image]).override(180, 180)
                        .into(holder.mMainImage)
                }
            }

        }

        // The mark icon, which the holder sets to scene_timing, is shown for enabled scenes. For
        // disabled ones it is made INVISIBLE, so it still takes its space and the cell layout does
        // not shift.
        if (item?.enable!!) {
            holder.mMarkImage.visibility = View.VISIBLE
        } else {
            holder.mMarkImage.visibility = View.INVISIBLE
        }
        holder.mView.tag = item
        holder.mView.setOnClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        val mMainImage: ImageView = mView.findViewById(R.id.mainImage)
        val mMarkImage: ImageView = mView.findViewById(R.id.markImage)
        val mName: TextView = mView.findViewById(R.id.nameTextview)

        init {
            mMarkImage.setBackgroundResource(R.drawable.scene_timing)
        }

        override fun toString(): String {
            return super.toString() + mName.text
        }
    }

    fun refresh(data: List<Scene>?) {
        this.mValues = data
        notifyDataSetChanged()
    }
}
