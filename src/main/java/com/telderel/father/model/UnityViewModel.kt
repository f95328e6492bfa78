package com.telderel.father.model

/** The 4D wallpaper list's view model is the wallpaper module's twin. */
typealias UnityViewModel = com.wk.wallpaper.realpage.wallpaper4d.fragment.vm.UnityViewModel
