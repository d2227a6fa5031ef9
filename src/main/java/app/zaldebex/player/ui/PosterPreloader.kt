package app.zaldebex.player.ui

import android.content.Context
import com.bumptech.glide.Glide

/** Warms Glide's cache with the posters a grid is about to show. */
object PosterPreloader {
    fun preload(context: Context, urls: List<String>) {
        if (urls.isEmpty()) return
        val glide = Glide.with(context.applicationContext)
        urls.filter { it.isNotBlank() }.forEach { glide.load(it).preload() }
    }
}
