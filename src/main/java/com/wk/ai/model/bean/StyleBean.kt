/*
 * A mutable bean filled from the config's styleList; imageRes stays 0 until the page sets it.
 */
package com.wk.ai.model.bean

/** One painting style offered by the server; imageRes is the icon the page resolves for it. */
class StyleBean {
    var type: String = ""
    var desc: String = ""
    var imageRes: Int = 0
}
