package views

import android.view.View

object InputViewCompat {
    /** Turns the view's auto handwriting off; the platform has it from API 33, where the caller checks. */
    @JvmStatic
    fun configure(view: View) {
        view.setAutoHandwritingEnabled(false)
    }
}
