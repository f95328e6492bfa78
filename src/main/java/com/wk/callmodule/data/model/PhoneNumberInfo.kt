/*
 * Mutable phone lookup record kept by @Keep; each field stays null until it is set.
 */
package com.wk.callmodule.data.model

import androidx.annotation.Keep
import com.wp.host.StringDecoder

@Keep
class PhoneNumberInfo {
    var phoneNumber: String? = null
    var province: String? = null
    var city: String? = null
    var zipCode: String? = null
    var areaCode: String? = null
    var phoneType: String? = null

    override fun toString(): String {
        // Joins the six fields with decoded string pieces between them; a null field appears as
        // the text null.
        return StringDecoder.decode("") + phoneNumber + StringDecoder.decode(
            ""
        ) + province + StringDecoder.decode(
            ""
        ) + city + StringDecoder.decode(
            ""
        ) + zipCode + StringDecoder.decode(
            ""
        ) + areaCode + StringDecoder.decode(
            ""
        ) + phoneType + StringDecoder.decode("")
    }
}
