/*
 * Click handlers for the video screen: a run-once guard for opening a movie or a series, an
 * episode click that fills in a missing season, and a category pick. The three fields take a
 * different meaning in each variant.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series

/**
 * 按 [classId] 分派的点击处理：
 *  - 0：未在打开中时标记为打开，并以电影调用 [onMovieClick]
 *  - 2：以补全季号的剧集调用 [onMovieClick]
 *  - 3：与 0 相同，但针对剧集系列
 *  - 其余：选中类别并清空 [movie] 中的搜索词
 */
class VodScreenMovieAction(
    private val onMovieClick: Any,
    private val movie: Any,
    private val isOpeningMovie: MutableState<Any?>,
    private val classId: Int,
) : Function0<Unit> {
    /**
     * For a category pick, the category goes into onMovieClick and the search state into movie.
     * classId is fixed at 4, so invoke takes the else branch.
     */
    constructor(
        category: Category,
        isOpeningMovie: MutableState<Any?>,
        movie: MutableState<Any?>,
    ) : this(category, movie, isOpeningMovie, 4)

    override fun invoke() {
        when (classId) {
            0 -> {
                // The flag stays true after the first click, so later clicks do nothing until
                // other code resets it.
                if (!(isOpeningMovie.value as Boolean)) {
                    isOpeningMovie.value = true
                    (onMovieClick as (Movie) -> Unit).invoke(movie as Movie)
                }
            }
            2 -> {
                // 剧集没有季号时改用状态给出的季号（此变体中 isOpeningMovie 为选中的季号）
                val ep = movie as Episode
                (onMovieClick as (Episode) -> Unit).invoke(ep.copy(
                    season = ep.season ?: isOpeningMovie.value as Int?,
                ))
            }
            3 -> {
                if (!(isOpeningMovie.value as Boolean)) {
                    isOpeningMovie.value = true
                    (onMovieClick as (Series) -> Unit).invoke(movie as Series)
                }
            }
            else -> {
                isOpeningMovie.value = (onMovieClick as Category).categoryId
                (movie as MutableState<Any?>).value = ""
            }
        }
    }
}
