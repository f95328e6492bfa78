package com.wk.ai.model.bean

/** The styles and sizes the text-to-image page offers (read-only: the page smart-casts them). */
class AiConfigBean(val styleList: List<StyleBean>?, val resolutionList: List<ResolutionBean>?)
