/*
 * A headless fragment that can start a special-permission request and passes the activity result
 * back through a callback. show creates it, attaches the callback, stores the autoRequest flag as
 * an argument and adds it by tag without a container. initView reads the flag and, when it is
 * true, starts the request with REQUEST_CODE. onActivityResult logs each result and hands it to
 * the callback.
 */
package com.wk.callmodule.ui.permission

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.utils.LogUtils
import com.wk.callmodule.databinding.FragmentSpecialPermissionBinding
import com.wk.callmodule.util.PermissionUtils
import com.wk.callmodule.util.params
import com.wk.callmodule.util.setArgs
import com.wp.host.StringDecoder

/**
 * 无界面的 Fragment，用于请求特殊权限并将 onActivityResult 结果回调出去
 */
class SpecialPermissionFragment : AbstractFragment<FragmentSpecialPermissionBinding>() {

    private val autoRequest by params<Boolean>(StringDecoder.decode(""))

    /**
     * This is a plain property and is not kept in the arguments, so an instance recreated by the
     * system has it null, and results then go nowhere.
     */
    var resultCallback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentSpecialPermissionBinding {
        return FragmentSpecialPermissionBinding.inflate(inflater)
    }

    override fun initData() {
    }

    override fun initView() {
        // When the flag is false, nothing is requested here, and the caller must start the request
        // itself, for example through PermissionUtils with REQUEST_CODE.
        if (autoRequest) {
            PermissionUtils.requestSpecialPermission(this, REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The log shows the request code, the result code and the intent extras, which are null
        // when data is null.
        LogUtils.log(
            StringDecoder.decode(""),
            "${StringDecoder.decode("")}$requestCode${StringDecoder.decode("")}$resultCode${StringDecoder.decode("")}${data?.extras}"
        )
        // Every result reaching this fragment is forwarded without checking REQUEST_CODE, so
        // callers should compare requestCode themselves.
        this.resultCallback?.invoke(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Sent with the special-permission request, so a matching result arrives with requestCode
         * 2345.
         */
        const val REQUEST_CODE = 2345

        fun show(
            manager: FragmentManager,
            autoRequest: Boolean,
            resultCallback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
        ): SpecialPermissionFragment {
            val fragment = SpecialPermissionFragment()
            fragment.resultCallback = resultCallback
            // Arguments must be set before the transaction, because initView reads autoRequest
            // once the fragment is attached.
            fragment.setArgs(StringDecoder.decode("") to autoRequest)
            val transaction = manager.beginTransaction()
            transaction.add(fragment, StringDecoder.decode(""))
            // The commit runs asynchronously, so the returned fragment may not be attached yet,
            // and losing state is allowed if the activity has already saved its state.
            transaction.commitAllowingStateLoss()
            return fragment
        }
    }

}
