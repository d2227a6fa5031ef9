/*
 * Turns a category click into a call to the shared handler, and the id decides whether the handler
 * receives the whole Category or only its categoryId.
 */
package app.zaldebex.player.ui.main

import app.zaldebex.player.data.model.Category

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

// Ids 1 to 3 pass the whole category, the others only its id.
internal class CategoryClickAction(
    private val onCategoryClick: Function1<Any?, Any?>,
    private val category: Category,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                // Id 0 and every id outside 1 to 3 send only categoryId, so the handler gets a
                // different argument type depending on the id.
                onCategoryClick.invoke(category.categoryId)
            }
            1 -> {
                onCategoryClick.invoke(category)
            }
            2 -> {
                onCategoryClick.invoke(category)
            }
            3 -> {
                onCategoryClick.invoke(category)
            }
            else -> {
                onCategoryClick.invoke(category.categoryId)
            }
        }
    }
}
