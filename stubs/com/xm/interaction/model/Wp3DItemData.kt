// Stand-in for the interaction module's 3D wallpaper item (server JSON, read with Gson).
package com.xm.interaction.model

data class Wp3DItemData(
    var name: String = "",
    var preview_img: String = "",
    var asset: Asset = Asset(),
    var composite_data: CompositeData = CompositeData()
) {
    data class Asset(var url: String = "")

    data class CompositeData(var config: Config = Config())

    data class Config(
        var openAudio: Boolean = false,
        var idleImagePath: String = "",
        var backgroundPath: String = "",
        var dragImagePath: String = ""
    )

    // A deep copy: callers change the copy's config without touching the original.
    fun clone(): Wp3DItemData =
        copy(asset = asset.copy(), composite_data = CompositeData(composite_data.config.copy()))
}
