package app.zaldebex.player

/** Route names used outside the tab screens. */
object Routes {
    const val LOGIN = "login"
    const val LIST_MANAGEMENT = "list_management"
}
