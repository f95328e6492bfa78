/*
 * Builds the text-to-image screen, where the user types a description, taps keyword chips to add
 * to it and picks one style and one size, then starts generation. Keyword, style and size data
 * come from AIViewModel LiveData into three mutable lists that the three adapters share, and the
 * two selected positions index into the style and size lists. The generate button checks the input
 * and either opens the result route at once or asks for an ad first. The result route receives the
 * text, the chosen style and size types, the style icon and the aspect ratio. Event-bus messages
 * refresh the button label and can reset the form.
 */
package com.quavetix.wallpaper.ai

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FakeFragmentText2ImgBinding
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.ext.setCornerBackground
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.PrefsUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tools.base.ui.GridSpaceDecoration
import com.tools.base.utils.EventStatsUtil
import com.wk.ai.model.AIViewModel
import com.wk.ai.model.bean.ResolutionBean
import com.wk.ai.model.bean.StyleBean
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.xm.ark.adcore.ad.listener.SimpleAdEventListener
import com.xm.ark.adcore.core.AdWorker
import com.xm.ark.adcore.core.AdWorkerParams
import com.xm.ark.base.common.ad.SceneAdRequest
import unnamed.AdChecker
import unnamed.DialogCallback

@Route(path = "/fake/text2Img")
class FakeText2ImgFragment : AbstractFragment<FakeFragmentText2ImgBinding>() {

    /**
     * Holds at most one ad at a time: showAdThenGenerate destroys the previous worker before
     * making a new one, and onDestroyView destroys the last one.
     */
    private var adWorker: AdWorker? = null
    private lateinit var mKeywordAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mSizeAdapter: BaseQuickAdapter<ResolutionBean, BaseViewHolder>
    private lateinit var mStyleAdapter: BaseQuickAdapter<StyleBean, BaseViewHolder>
    private val keywordList = mutableListOf<String>()
    private val sizeList = mutableListOf<ResolutionBean>()
    private val styleList = mutableListOf<StyleBean>()
    /**
     * Index into styleList; it is only valid while the list is non-empty, which the generate click
     * checks before using it.
     */
    private var selectedStylePosition = 0
    private var selectedSizePosition = 0
    private val viewModel: AIViewModel by viewModels()

    /**
     * Generation goes ahead whether the ad is closed or fails to load. The ad is shown only from
     * onAdLoaded, so nothing appears until loading has finished.
     */
    private fun showAdThenGenerate(text: String) {
        adWorker?.destroy()
        // Uses a fresh request for the fixed ad scene id on each call; the worker reports through
        // the listener set next and does nothing until load() is called.
        adWorker = AdWorker(requireContext(), SceneAdRequest("30029"), AdWorkerParams())
        adWorker?.setAdListener(object : SimpleAdEventListener() {
            override fun onAdClosed() {
                navigateToAiResult(text)
            }
            override fun onAdFailed(msg: String?) {
                navigateToAiResult(text)
            }
            override fun onAdLoaded() {
                adWorker?.show(requireActivity())
            }
        })
        adWorker?.load()
    }

    private fun setupKeywordList() {
        mKeywordAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.fake_ai_item_keyword, keywordList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_keyword, item)
            }
        }
        mKeywordAdapter.setOnItemClickListener { _, _, position ->
            // Append the keyword to the description, capped at 90 characters
            var text = binding.etContent.text.toString().trim()
            // A full-width comma separates keywords, and none is added when the field is empty.
            // For example, 88 characters plus the comma plus "cat" gives 92 characters, which is
            // cut back to 90.
            text += (if (text.isEmpty()) "" else "，") + keywordList[position]
            if (text.length > 90) {
                text = text.substring(0, 90)
            }
            binding.etContent.setText(text)
            // Puts the cursor after the last character, because setText would otherwise leave it
            // at the start.
            binding.etContent.setSelection(text.length)
        }
        val recyclerView = binding.rvKeyword
        recyclerView.adapter = mKeywordAdapter
        // Flexbox rows with wrapping let chips of different widths flow onto as many lines as they
        // need.
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        recyclerView.layoutManager = flexboxLayoutManager
    }

    private fun setupStyleList() {
        mStyleAdapter = object : BaseQuickAdapter<StyleBean, BaseViewHolder>(R.layout.fake_ai_item_style, styleList) {
            override fun convert(holder: BaseViewHolder, item: StyleBean) {
                // Stores the chosen icon on the bean itself, so navigateToAiResult later reads the
                // same imageRes. A non-zero value already on the bean is kept, and an unknown type
                // falls back to the wash-painting icon.
                item.imageRes = if (item.imageRes != 0) item.imageRes else when (item.type) {
                    "WASH_PAINTING" -> R.drawable.icon_ai_style_wash_painting
                    "IMPRESSIONISM" -> R.drawable.icon_ai_style_impressionism
                    "BLACK_WHITE_SKETCH" -> R.drawable.icon_ai_style_black_white_sketch
                    "STYLE_25D" -> R.drawable.icon_ai_style_style_25d
                    "SCI_FI_STYLE" -> R.drawable.icon_ai_style_sci_fi_style
                    "JAPANESE_ANIME" -> R.drawable.icon_ai_style_japanese_anime
                    "GAME_CARTOON_DRAWING" -> R.drawable.icon_ai_style_game_cartoon_drawing
                    "PORTRAITURE" -> R.drawable.icon_ai_style_portraiture
                    "DARK_STYLE" -> R.drawable.icon_ai_style_dark_style
                    "REALISTIC_STYLE" -> R.drawable.icon_ai_style_realistic_style
                    "THICK_PAINT_STYLE" -> R.drawable.icon_ai_style_thick_paint_style
                    "OIL_PAINTING" -> R.drawable.icon_ai_style_oil_painting
                    "ILLUSTRATION" -> R.drawable.icon_ai_style_illustration
                    "CONCEPT_ART" -> R.drawable.icon_ai_style_concept_art
                    "MONSTER_STYLE" -> R.drawable.icon_ai_style_monster_style
                    "CYBERPUNK" -> R.drawable.icon_ai_style_cyberpunk
                    "PAPER_CUT_STYLE" -> R.drawable.icon_ai_style_paper_cut_style
                    "WATERCOLOUR" -> R.drawable.icon_ai_style_watercolour
                    else -> R.drawable.icon_ai_style_wash_painting
                }
                holder.setText(R.id.tv_style, item.desc)
                // The highlight depends only on the position index, so after selectedStylePosition
                // changes, every row must be rebound to clear the old highlight.
                if (holder.adapterPosition == selectedStylePosition) {
                    holder.setTextColor(R.id.tv_style, Color.parseColor("#ffffff"))
                    holder.itemView.setCornerBackground("#FE3C03", "36", "36", "36", "36")
                } else {
                    holder.setTextColor(R.id.tv_style, Color.parseColor("#000000"))
                    holder.itemView.setCornerBackground("#F3F3F3", "36", "36", "36", "36")
                }
            }
        }
        mStyleAdapter.setOnItemClickListener { _, _, position ->
            selectedStylePosition = position
            // Rebinds every row so that the old and the new selection both redraw. It also runs
            // convert again on each item.
            mStyleAdapter.notifyDataSetChanged()
        }
        val recyclerView = binding.rvStyle
        recyclerView.adapter = mStyleAdapter
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.addItemDecoration(
            GridSpaceDecoration(
                3,
                recyclerView.context.resources.getDimension(R.dimen.base_dp_9).toInt(),
                recyclerView.context.resources.getDimension(R.dimen.base_dp_9).toInt(),
                recyclerView.context.resources.getDimension(R.dimen.base_dp_12).toInt()
            )
        )
    }

    private fun setupSizeList() {
        mSizeAdapter = object : BaseQuickAdapter<ResolutionBean, BaseViewHolder>(R.layout.ai_item_size, sizeList) {
            override fun convert(holder: BaseViewHolder, item: ResolutionBean) {
                // Aspect ratio of the first three size options
                when (holder.adapterPosition) {
                    0 -> item.setRatio(1f)
                    1 -> item.setRatio(0.75f)
                    2 -> item.setRatio(1.34f)
                }
                holder.setText(R.id.tv_size, item.desc)
                if (holder.adapterPosition == selectedSizePosition) {
                    holder.setTextColor(R.id.tv_size, Color.parseColor("#ffffff"))
                    holder.getView<View>(R.id.tv_size).setCornerBackground("#FE3C03", "36", "36", "36", "36")
                } else {
                    holder.setTextColor(R.id.tv_size, Color.parseColor("#000000"))
                    holder.getView<View>(R.id.tv_size).setCornerBackground("#F3F3F3", "36", "36", "36", "36")
                }
            }
        }
        // Uses the adapter passed to the listener, which here is mSizeAdapter, to refresh all
        // rows, for the same reason as the style list.
        mSizeAdapter.setOnItemClickListener { adapter, _, position ->
            selectedSizePosition = position
            adapter.notifyDataSetChanged()
        }
        val recyclerView = binding.rvSize
        recyclerView.adapter = mSizeAdapter
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.addItemDecoration(
            GridSpaceDecoration(
                3,
                recyclerView.context.resources.getDimension(R.dimen.base_dp_8).toInt(),
                recyclerView.context.resources.getDimension(R.dimen.base_dp_8).toInt(),
                recyclerView.context.resources.getDimension(R.dimen.base_dp_12).toInt()
            )
        )
    }

    private fun setupTextCounter() {
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Counts the raw text, including leading and trailing spaces. The keyword handler
                // and the generate check both trim, so the number shown can be larger than what is
                // actually sent.
                binding.tvCount.setText("${binding.etContent.text.length}")
            }
        })
    }

    private fun updateGenerateButton() {
        // Shows the plain label when the VIP check passes or when the stored count is above zero.
        // Only a count of zero or less adds the free-trial text.
        if (AdChecker.isVip()) binding.tvGenerate.text = "一键生成"
        else if (PrefsUtils.getInt("COUNT_OF_AI_CREATE") > 0) binding.tvGenerate.text = "一键生成"
        else binding.tvGenerate.text = "一键生成(免费试用1次)"

        // Sets the listener again each time this method runs; the new listener replaces the old
        // one, so clicks are not handled twice.
        binding.layoutGenerate.setOnClickListener {
            EventStatsUtil.trackClick("AI创作", "一键生成")
            EventStatsUtil.trackEvent("AI创作", "文生图_点击生成")
            // Both lists must be loaded first, because navigateToAiResult indexes into them with
            // the selected positions.
            if (sizeList.isNotEmpty() && styleList.isNotEmpty()) {
                val text = binding.etContent.text.toString().trim()
                if (text.isEmpty()) {
                    ToastUtils.showShort("绘画描述内容不能为空")
                } else {
                    // Non-VIP users past their free try must watch an ad before generating
                    if (AdChecker.isVip() || PrefsUtils.getInt("COUNT_OF_AI_CREATE") <= 0) {
                        navigateToAiResult(text)
                    } else {
                        val normalDialog = NormalDialog(requireContext(), "")
                        normalDialog.setCancelText("残忍拒绝")
                        normalDialog.setTitle("你正在使用高级功能\n需要看广告才能继续生成哦")
                        normalDialog.setConfirmText("看广告生成")
                        normalDialog.setListener(object : DialogCallback {
                            override fun onCancel() {}
                            override fun onDismiss() {}
                            override fun onConfirm() {
                                // Only the confirm button leads to generation; cancelling or
                                // dismissing the dialog does nothing.
                                showAdThenGenerate(text)
                            }
                        })
                        normalDialog.show()
                    }
                }
            } else {
                ToastUtils.showShort("配置出错，请稍后再试")
            }
            // Reports the click to the analytics SDK whichever branch ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun navigateToAiResult(text: String) {
        // Reads the current selections when it is called, so a selection changed while the ad was
        // showing is the one that gets sent.
        ARouter.getInstance().build("/fake/aiResultActivity")
            .withString("text", text)
            .withString("styleType", styleList[selectedStylePosition].type)
            .withString("sizeType", sizeList[selectedSizePosition].type)
            .withInt("imageRes", styleList[selectedStylePosition].imageRes)
            .withFloat("ratio", sizeList[selectedSizePosition].ratio)
            .navigation()
    }

    override fun initData() {
        // The observers use the fragment as their lifecycle owner. Each emission replaces the list
        // contents (clear, then addAll) instead of adding to them. They touch the lateinit
        // adapters, so initView must have created those before any value arrives.
        viewModel.getKeywordsLiveData().observe(this) { keywords ->
            keywordList.clear()
            keywordList.addAll(keywords)
            mKeywordAdapter.notifyDataSetChanged()
        }
        viewModel.loadKeywords()
        viewModel.getConfigLiveData().observe(this) { data ->
            data.resolutionList?.let {
                sizeList.clear()
                sizeList.addAll(data.resolutionList)
                mSizeAdapter.notifyDataSetChanged()
            }
            if (data.styleList != null) {
                styleList.clear()
                styleList.addAll(data.styleList)
                mStyleAdapter.notifyDataSetChanged()
            }
        }
        viewModel.loadConfig()

        EventBus2.observeString("KEY_VIP_STATE_CHANGED", this) { updateGenerateButton() }
        // Any value refreshes the button label. A value of 1 also clears the text and resets both
        // selections to the first item, and the adapters redraw to move the highlight.
        EventBus2.observeInt("EVENT_AI_CREATE_SUCCESS", this) {
            updateGenerateButton()
            if (it == 1) {
                binding.etContent.setText("")
                selectedStylePosition = 0
                selectedSizePosition = 0
                mStyleAdapter.notifyDataSetChanged()
                mSizeAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        setupKeywordList()
        setupStyleList()
        setupSizeList()
        setupTextCounter()
        updateGenerateButton()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FakeFragmentText2ImgBinding {
        return FakeFragmentText2ImgBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ad worker together with the views, so that no ad callback shows content
        // after the view is gone.
        adWorker?.destroy()
        // Cached views belong to the view that was just destroyed and must not be reused by a new
        // one.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        EventStatsUtil.trackEvent("AI创作", "文生图_展示")
    }

    /**
     * Maps view ids to views found in the current fragment view. It is filled by
     * findCachedViewById and emptied by clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Checks the cache first and then the fragment's root view. Only found views are stored, so a
     * miss returns null and is looked up again on the next call. It also returns null when there
     * is no view.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
                return view
            }
            return null
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
