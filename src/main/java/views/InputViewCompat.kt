package views

import android.os.Build
import android.view.View

object InputViewCompat {
    /** Turns the view's auto handwriting off, where the platform has it (API 33 and above). */
    @JvmStatic
    fun configure(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            view.setAutoHandwritingEnabled(false)
        }
    }
}
