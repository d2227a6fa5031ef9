/*
 * Wraps one captured target and, on invoke, runs the action chosen by classId. The actions are
 * running a Callable or Runnable, opening a connection, building a SQLite open helper, checking
 * database state, reading an image field from a model object, reading preferences, or adjusting
 * back navigation or a dialog window. Every result comes back as Any?, with Unit or null when
 * there is nothing to return.
 */
package androidx.room

import android.content.Context
import android.view.View
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.ui.window.DialogLayout
import androidx.datastore.core.AtomicInt
import androidx.room.concurrent.FileLock
import androidx.room.coroutines.PassthroughConnectionPool
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.MovieData
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.main.ShelfItem
import app.zaldebex.player.utils.ManagedVpnService

import java.util.concurrent.Callable

/**
 * target must have the type that classId casts it to, or invoke throws ClassCastException.
 */
class RoomDatabaseExternalSyntheticLambda4(
		val classId: Int,
		val target: Any?,
) : () -> Any? {

	// Dispatches to the lambda body selected by classId
	override operator fun invoke(): Any? {
		return when (classId) {
			3 -> (target as Callable<*>).call()
			0 -> (target as Runnable).run()
			// The name :memory: is the name SQLite treats as an in-memory database.
			4 -> (target as FileLock).open(":memory:")
			5 -> {
				val pool = target as PassthroughConnectionPool
				pool.driver.open(pool.fileName)
			}

			1 -> {
				(target as ComponentActivity).reportFullyDrawn()
				null
			}
			6 -> with(target as FrameworkSQLiteOpenHelper) {
				// Each helper built here gets a new AtomicInt with its delegate cleared, then
				// takes the outer write-ahead-logging setting.
				FrameworkSQLiteOpenHelper.OpenHelper(
					context,
					name,
					AtomicInt().also { it.delegate = null },
					callback
				).also {
					it.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
				}
			}
			2 -> with((target as InvalidationTracker).database) {
				// True outside compatibility mode; in compatibility mode, true only when the
				// database is open.
				!inCompatibilityMode() || isOpenInternal
			}
			7 -> (target as LiveStream).streamIcon
			8 -> (target as ShelfItem).imageUrl
			9 -> {
				(target as OnBackPressedDispatcher?)?.onBackPressed()
				Unit
			}

			10 -> {
				val parent = (target as View).parent
				// Only a view whose parent is a DialogLayout changes: dim amount 0 plus clearing
				// FLAG_DIM_BEHIND removes the dim behind the dialog.
				val layout = if (parent is DialogLayout) parent else null
				layout?.window?.apply {
					setDimAmount(0f)
					clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
				}
				Unit
			}

			15 -> (target as Series).cover
			14 -> (target as SeriesInfo).info?.cover
			// Casts to a non-null Float, so a null target throws.
			13 -> target as Float
			12 -> (target as Episode).info?.movieImage
			11 -> target as String?
			16 -> (target as MovieData?)?.movieImage
			17 -> (target as ManagedVpnService).getSharedPreferences("managed_vpn", Context.MODE_PRIVATE)

			else -> target
		}
	}
}
