/*
 * Shows one page of a first-run guide, chosen by the "type" argument. Pages 0 and 1 show an image,
 * a title and some text, with the done button hidden. Page 2 shows the market page with the done
 * button visible. Tapping done records that the first run is over, opens CityPickerActivity
 * flagged as a first run, and finishes the host activity.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CityPickerActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class GuideFragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.control_fragment_tab, container, false)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        contentView.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.guide_bg
            )
        )
        val mControlBg = contentView.findViewById<ImageView>(R.id.control_bg)
        val mTitle = contentView.findViewById<TextView>(R.id.guide_title)
        val mContent = contentView.findViewById<TextView>(R.id.guide_content)
        val mDone = contentView.findViewById<Button>(R.id.guide_done)
        mDone.setOnClickListener {
            // Disabling the button at once stops a second tap from saving and starting the picker
            // again before the activity finishes.
            it.isEnabled = false
            // Because of the safe call, if getInstance returns null nothing is saved, but the
            // picker still opens.
            PreferenceUtils.getInstance(requireActivity())?.saveParam("first_time", false)
            val intent = Intent(activity, CityPickerActivity::class.java)
            intent.putExtra("first_time", true)
            requireActivity().startActivity(intent)
            // Finishing the host takes the guide off the back stack, so pressing back in the
            // picker does not return here.
            requireActivity().finish()
        }

        // Only 0, 1 and 2 are handled; any other value leaves the inflated layout's own image,
        // texts and button visibility untouched.
        when (arguments!!.getInt("type")) {
            0 -> {//首页
                mControlBg.setBackgroundResource(R.drawable.guide_1)
                mTitle.text = getString(R.string.guide_txt1)
                mContent.text = getString(R.string.guide_txt4)
                mDone.visibility = View.GONE
            }
            1 -> {//便民
                mControlBg.setBackgroundResource(R.drawable.guide_2)
                mTitle.text = getString(R.string.guide_txt2)
                mContent.text = getString(R.string.guide_txt5)
                mDone.visibility = View.GONE
            }
            2 -> {//集市
                mControlBg.setBackgroundResource(R.drawable.guide_3)
                mTitle.text = getString(R.string.home_market)
                mContent.text = getString(R.string.guide_txt6)
                mDone.visibility = View.VISIBLE
            }
        }
    }
}
