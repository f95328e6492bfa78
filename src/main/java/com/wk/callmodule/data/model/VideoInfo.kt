package com.wk.callmodule.data.model

/** One video of the custom call-show list; CustomVideoAdapter holds it as a type only. */
class VideoInfo
