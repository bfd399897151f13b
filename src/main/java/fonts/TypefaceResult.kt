package fonts

import android.graphics.Typeface

/** The result of a font request: code 0 and the typeface, or the code of its failure. */
class TypefaceResult(@JvmField val resultCode: Int, @JvmField val typeface: Typeface?)
