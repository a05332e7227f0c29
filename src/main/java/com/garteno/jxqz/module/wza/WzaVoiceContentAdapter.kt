/*
 * Shows plain strings in a list, one per row, using the wza_voice_content_adapter layout fixed in
 * the constructor. fillData passes each item to bindVoiceContent, which puts it into the
 * tv_voice_content text view.
 */
package com.garteno.jxqz.module.wza

import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper

import com.garteno.jxqz.R

class WzaVoiceContentAdapter(recyclerView: RecyclerView?) : BGARecyclerViewAdapter<String>(recyclerView, R.layout.wza_voice_content_adapter) {
    override fun fillData(helper: BGAViewHolderHelper?, i: Int, t: String?) {
        bindVoiceContent(helper, i, t)
    }

    protected fun bindVoiceContent(helper: BGAViewHolderHelper?, i: Int, s: String?) {
        helper?.setText(R.id.tv_voice_content, s)
    }
}
