package app.adapter

/** A resource named by its name and type, such as "ic_launcher" of type "mipmap". */
class IconResource(@JvmField val name: String?, @JvmField val defType: String?)
