/*
 * Lists games by name and registers btnDown for child-click callbacks. downloadAt gives the chosen
 * game's downloadUrl to the system DownloadManager, titled with the game's name, with a
 * notification that shows during the download and after it completes.
 */
package com.games.list.adapter

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.entity.battery.bean.BrainsBean
import com.tj.battery.gldc.R

class GamesAdapter : BaseQuickAdapter<BrainsBean, BaseViewHolder>(R.layout.item_game) {
    init {
        addChildClickViewIds(R.id.btnDown)
    }

    override fun convert(holder: BaseViewHolder, item: BrainsBean) {
        holder.setText(R.id.tv_game_name, item.name)
    }

    fun downloadAt(position: Int) {
        val game = getItem(position)
        val request = DownloadManager.Request(Uri.parse(game.downloadUrl))
            .setTitle(game.name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
