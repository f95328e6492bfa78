package com.telderel.father.model

/** The 3D wallpaper item is the interaction module's one. */
typealias Wp3DItemData = com.xm.interaction.model.Wp3DItemData
