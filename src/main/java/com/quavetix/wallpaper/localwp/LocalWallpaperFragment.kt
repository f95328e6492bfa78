/*
 * Shows a local-wallpaper screen. It loads a wallpaper list through the view model and draws the
 * first three small images into fixed image views, and it runs two horizontal strips of bundled
 * drawables that scroll by themselves. Both album buttons and every strip item set albumType and
 * then go through one storage-permission flow. That flow opens the album page when the permission
 * is granted, shows a settings dialog if a request was recorded before, and otherwise shows a
 * confirm dialog that starts the request. albumType is shared state that openAlbumPage reads only
 * when it finally runs, so the last tap decides the album type.
 */
package com.quavetix.wallpaper.localwp

import android.Manifest.permission
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FragmentLocalWallpaperBinding
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blizzard.tool.base.fragment.AbstractFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavetix.wallpaper.dialog.FakeConfirmDialog
import com.rn.io.utils.PermissionRecordUtils
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.realpage.home.vm.WallPaperCommonViewModel
import com.wk.wallpaper.realpage.setting.LazySettingActivity
import com.wk.wallpaper.utils.PermissionChecker
import com.xm.ark.adcore.utils.graphics.PxUtils
import kotlinx.coroutines.delay

/**
 * Fragment：本地壁纸界面
 */
class LocalWallpaperFragment : AbstractFragment<FragmentLocalWallpaperBinding>() {

    /**
     * Holds views found by findViewCached, keyed by id. Its entries belong to the current view
     * hierarchy only.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Passed with the app-details settings intent. That intent is started on the activity, so any
     * result is delivered to the activity, not to this fragment.
     */
    private val requestCode: Int = 666
    /**
     * Is 1 or 2: button 1 sets 1, and button 2 and banner items set 2. It is read at navigation
     * time, which can come later from the permission callback.
     */
    private var albumType: Int = 1

    // ViewModel延迟初始化
    private val viewModel: WallPaperCommonViewModel by viewModels()

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentLocalWallpaperBinding {
        return FragmentLocalWallpaperBinding.inflate(inflater, container, false)
    }

    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view has new View objects, so without this clear findViewCached would keep
        // returning views from the destroyed hierarchy.
        clearViews()
    }

    /**
     * 按 id 查找视图并缓存找到的结果
     */
    fun findViewCached(id: Int): View? {
        // A hit returns without searching. A miss while no view exists returns null and caches
        // nothing.
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }


    /**
     * 加载壁纸数据并展示前三张
     */
    override fun initData() {
        // The result arrives through the LiveData observed below, not as a return value.
        viewModel.loadWallpaperList(3894, 0, 3, 1, "精选", 1)
        viewModel.wallpaperListLiveData().observe(viewLifecycleOwner, Observer { records ->
            records?.takeIf { it.isNotEmpty() && it.size >= 3 }?.let {
                binding.ivItemImg1.loadImage(it[0].sourceUrlSmall)
                binding.ivItemImg2.loadImage(it[1].sourceUrlSmall)
                binding.ivItemImg3.loadImage(it[2].sourceUrlSmall)
            }
        })
    }

    /**
     * 绑定组件事件监听器
     */
    override fun initView() {
        setupRecyclerViews()

        binding.btnAlbumType1.setOnClickListener {
            albumType = 1
            // albumType is set before the check because openAlbumPage may run later, from the
            // permission callback, and reads the field at that point.
            requestStoragePermission()
        }

        binding.btnAlbumType2.setOnClickListener {
            albumType = 2
            requestStoragePermission()
        }

        binding.btnSetting.setOnClickListener {
            startActivity(Intent(context, LazySettingActivity::class.java))
        }
    }

    /**
     * 配置RecyclerView组件
     */
    private fun setupRecyclerViews() {
        // 水平滚动列表配置
        binding.rvGalleryFirst.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // This adapter reports Int.MAX_VALUE items and picks a drawable by position modulo 4, so
        // the strip looks endless while the scroll loop below runs.
        binding.rvGalleryFirst.adapter =
            BannerAdapter(listOf(R.drawable.fake_galley_1, R.drawable.fake_galley_2, R.drawable.fake_galley_3, R.drawable.fake_galley_4))

        // 第二个水平滚动列表配置
        binding.rvGallerySecond.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvGallerySecond.adapter =
            BannerAdapter(listOf(R.drawable.fake_galley_5, R.drawable.fake_galley_6, R.drawable.fake_galley_7, R.drawable.fake_galley_8))

        // 自动滚动逻辑
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // launchWhenResumed suspends this loop while the fragment is not resumed, so scrolling
            // pauses in the background; the view's scope ends it with the view, and the next view
            // starts its own. 3 px every 9 ms is roughly 333 px per second.
            repeat(Int.MAX_VALUE) {
                binding.rvGalleryFirst.scrollBy(3, 0)
                delay(9)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // The 555 ms wait offsets this strip's start from the first one. After that it moves 4
            // px every 9 ms, about 444 px per second, which is faster than the first strip.
            delay(555)
            repeat(Int.MAX_VALUE) {
                binding.rvGallerySecond.scrollBy(4, 0)
                delay(9)
            }
        }
    }

    private fun requestStoragePermission() {
        // There are three paths: permission granted opens the album; a recorded earlier request
        // (count > 0) shows the settings dialog instead of asking again; a first request shows the
        // confirm dialog.
        if (ContextCompat.checkSelfPermission(requireActivity(), permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbumPage()
        } else if (PermissionRecordUtils.getRequestRecord(permission.WRITE_EXTERNAL_STORAGE) > 0) {
            showPermissionSettingsDialog()
        } else {
            FakeConfirmDialog(requireActivity(), "存储权限").apply {
                setTitle("该功能需要你允许访问\n照片和视频权限")
                setConfirmText("确定")
                setListener(object : FakeConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        EventStatsUtil.trackEvent("获取存储权限", "触发获取")
                        PermissionChecker.requestStoragePermission(PermissionCallback(this@LocalWallpaperFragment))
                    }

                    override fun onCancel() {}
                })
                show()
            }
        }
    }

    /**
     * Records the request on both grant and denial. Because of that, any later denied check in
     * requestStoragePermission takes the settings-dialog path.
     */
    private class PermissionCallback(private val fragment: LocalWallpaperFragment) : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            PermissionRecordUtils.saveRequestRecord(permission.WRITE_EXTERNAL_STORAGE)
            fragment.openAlbumPage()
            EventStatsUtil.trackEvent("获取存储权限", "授权成功")
        }

        override fun onDenied() {
            PermissionRecordUtils.saveRequestRecord(permission.WRITE_EXTERNAL_STORAGE)
            // A denial leads straight to the settings dialog in the same flow.
            fragment.showPermissionSettingsDialog()
            EventStatsUtil.trackEvent("获取存储权限", "授权失败")
        }
    }

    private fun showPermissionSettingsDialog() {
        FakeConfirmDialog(requireActivity(), "存储权限").apply {
            setCancelText("暂不授权")
            setConfirmText("重新授权")
            setIconResource(R.drawable.fake_icon_permission_2)
            // The HTML colours the bracketed text and uses br for a line break. It is parsed with
            // the one-argument Html.fromHtml.
            setTitle(Html.fromHtml("请在<font color=\"#FE3C03\">[设置]</font>的 <br/>应用管理允许“访问相册权限“"))
            setListener(object : FakeConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(requireActivity().packageName)
                    // Nothing in this fragment reacts to the return from settings. A later tap
                    // checks the permission again through requestStoragePermission.
                    requireActivity().startActivityForResult(intent, requestCode)
                }

                override fun onCancel() {}
            })
            show()
        }
    }


    private fun openAlbumPage() {
        // The albumType value at the moment of this call is what gets sent. A banner tap, for
        // example, always sends 2.
        ARouter.getInstance().build("/fake/album")
            .withInt("albumType", albumType)
            .navigation()
    }


    /**
     * 扩展函数统一处理图片加载
     */
    private fun ImageView.loadImage(url: String) {
        // Glide is tied to the fragment's context. CenterCrop runs before RoundedCorners, so the
        // 16 dp corners, converted to pixels, are cut on the cropped image.
        Glide.with(this@LocalWallpaperFragment.requireContext()).load(url)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(PxUtils.dip2px(16f))))
            .into(this)
    }

    /**
     * 自定义Banner适配器实现
     */
    private inner class BannerAdapter(val items: List<Int>) : RecyclerView.Adapter<BannerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            return BannerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.fake_banner_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            // The modulo maps large positions into the list, so position 9 gives index 1, the
            // second drawable. The click listener is set again on each bind because holders are
            // reused.
            holder.rootView.findViewById<ImageView>(R.id.iv_icon).setImageResource(items[position % items.size])
            holder.itemView.setOnClickListener {
                albumType = 2
                requestStoragePermission()
            }
        }

        /**
         * Int.MAX_VALUE items means the scrollBy loops in practice never reach the end of either
         * strip.
         */
        override fun getItemCount(): Int = Int.MAX_VALUE
    }

    private inner class BannerViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
}
