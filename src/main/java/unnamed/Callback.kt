package unnamed

/** A one-argument callback. */
typealias Callback<T> = (T) -> Unit
