/*
 * Carries one generation result's picture as a Base64 string, null until a response fills it.
 */
package com.wk.ai.model.bean

/** One generated picture; an empty imageBase64 means the server found no suitable result. */
class AiResultBean {
    var imageBase64: String? = null
}
