package unnamed

/** A three-argument callback. */
typealias TriCallback<A, B, C> = (A, B, C) -> Unit
