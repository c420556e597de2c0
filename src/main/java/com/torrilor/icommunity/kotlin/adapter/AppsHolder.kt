/*
 * Row holder for the apps list that binds the item_home_apps views and keeps the row's uid in
 * funcUrl.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.databinding.ItemHomeAppsBinding

class AppsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = ItemHomeAppsBinding.bind(itemView)
    var funcUrl = ""
}
