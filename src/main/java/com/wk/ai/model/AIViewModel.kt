/*
 * Fetches the AI page's keyword list and its style and size config, and runs text-to-image and
 * image-to-image requests through NetRequest. Each outcome goes into its own LiveData, which the
 * page reads through read-only getters. A failed keyword or config load posts nothing, so the
 * previous value stays. A failed generation posts an empty AiResultBean, so the page always hears
 * back.
 */
package com.wk.ai.model

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.ai.model.bean.AiConfigBean
import com.wk.ai.model.bean.AiResultBean
import com.wk.ai.model.bean.ResolutionBean
import com.wk.ai.model.bean.StyleBean
import com.alibaba.fastjson.JSONObject
import unnamed.ApiPaths
import java.io.File

/** Keywords, styles and sizes of the AI page, and picture generation, from the API server. */
class AIViewModel : ViewModel() {

    /**
     * Typed as nullable, but generate never posts null: a missing body becomes an empty bean
     * instead.
     */
    private val result = MutableLiveData<AiResultBean?>()
    private val keywords = MutableLiveData<List<String>>()
    private val config = MutableLiveData<AiConfigBean>()

    fun resultLiveData(): LiveData<AiResultBean?> = result

    fun getKeywordsLiveData(): LiveData<List<String>> = keywords

    fun getConfigLiveData(): LiveData<AiConfigBean> = config

    fun loadKeywords() {
        NetRequest.create(ApiPaths.AI_KEYWORDS).execute(object : IResponse<List<String>> {
            override fun onSuccess(data: List<String>?) {
                // A null body still posts, as an empty list, so observers fire either way.
                // Assigning value needs the main thread, so this callback has to arrive there.
                keywords.value = data ?: emptyList()
            }

            override fun onFailure(code: String?, msg: String?) {}
        })
    }

    fun loadConfig() {
        NetRequest.create(ApiPaths.AI_CONFIG).execute(object : IResponse<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                // A null body returns before posting, so observers keep whatever config they had,
                // or none.
                data ?: return
                // The safe calls give a null list, not an empty one, when either array is absent
                // from the body; AiConfigBean accepts nulls for both.
                config.value = AiConfigBean(
                    data.getJSONArray("styleList")?.toJavaList(StyleBean::class.java),
                    data.getJSONArray("resolutionList")?.toJavaList(ResolutionBean::class.java)
                )
            }

            override fun onFailure(code: String?, msg: String?) {}
        })
    }

    fun textToImage(text: String, styleType: String, sizeType: String) {
        generate(NetRequest.create(ApiPaths.AI_TEXT_TO_IMAGE)
            .param("text", text).param("styleType", styleType).param("sizeType", sizeType))
    }

    /** The source picture goes up as Base64; an unreadable file sends none. */
    fun imageToImage(text: String, styleType: String, sizeType: String, strength: Float, filePath: String) {
        val file = File(filePath)
        // NO_WRAP leaves out line breaks, so the whole file goes as one unbroken string in the
        // parameter. The file is read fully into memory before encoding.
        val image = if (file.isFile) Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) else ""
        generate(NetRequest.create(ApiPaths.AI_IMAGE_TO_IMAGE)
            .param("text", text).param("styleType", styleType).param("sizeType", sizeType)
            .param("strength", strength).param("image", image))
    }

    /** A failure posts an empty result, which the page reports as "no suitable result". */
    private fun generate(request: NetRequest) {
        request.execute(object : IResponse<AiResultBean> {
            override fun onSuccess(data: AiResultBean?) {
                result.value = data ?: AiResultBean()
            }

            override fun onFailure(code: String?, msg: String?) {
                result.value = AiResultBean()
            }
        })
    }
}
