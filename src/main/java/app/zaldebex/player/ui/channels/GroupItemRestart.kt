/*
 * Restart block shared by two composables, chosen by the constructor used. The first form stores a
 * category, a flag, a click function and a modifier, and re-runs ChannelScreenKt.GroupItem. The
 * second stores a flag, two string callbacks and a string, and re-runs
 * SettingsScreenKt.ParentalSettingsRows. Both forms pack their values into the untyped fields
 * first, second and third, and invoke casts them back according to classId. Neither form keeps its
 * changed argument, so the flags for the re-run come from 1.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.settings.SettingsScreenKt

class GroupItemRestart : (Any?, Any?) -> Any {
    /**
     * Set only by the constructors: 0 for the group item and 1 for the parental rows.
     */
    private val classId: Int
    private val first: Any?
    private val flag: Boolean
    private val second: Any?
    private val third: Any?

    constructor(
        category: Category,
        z: Boolean,
        function: () -> Unit,
        modifier: Modifier,
        changed: Int
    ) {
        this.classId = 0
        this.first = category
        this.flag = z
        this.second = function
        this.third = modifier
    }

    constructor(
        z: Boolean,
        function1: (String) -> Unit,
        str: String,
        function12: (String) -> Unit,
        changed: Int
    ) {
        // In this form first and third hold callbacks and second holds the string, unlike the
        // category form, where second holds the function.
        this.classId = 1
        this.flag = z
        this.first = function1
        this.second = str
        this.third = function12
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (this.classId) {
            0 -> {
                val category = this.first as Category
                // Generic types are erased, so this cast checks only that a function is stored,
                // which holds because classId 0 is set only together with one.
                val function = this.second as () -> Unit
                val modifier = this.third as Modifier
                val composer = p1 as ComposerImpl
                val d: Int = Updater.updateChangedFlags(
                    1
                )
                ChannelScreenKt.GroupItem(category, flag, function, modifier, composer, d)
            }
            else -> {
                val function1 = this.first as (String) -> Unit
                val str = this.second as String
                val function12 = this.third as (String) -> Unit
                val composer = p1 as ComposerImpl
                val d2: Int = Updater.updateChangedFlags(
                    1
                )
                SettingsScreenKt.ParentalSettingsRows(flag, function1, str, function12, composer, d2)
            }
        }
        return Unit
    }
}
