/*
 * Debug screen that lists account-related values and has buttons to sign in, sign out, refresh the
 * token and fetch the login config. On create it builds a JsonObject from the bridge debug data
 * plus the uid and the stored ticket, and InfoAdapter shows it as one "key: value" row per key.
 * The activity registers on the default EventBus in onCreate and unregisters in onDestroy. Between
 * those calls, each sign-in result event rebuilds the data on the main thread so the list follows
 * the new account state.
 */
package com.smart.scan.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.smart.scan.R
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.databinding.ActivityDebugAccountBinding
import com.smart.scan.databinding.LayoutFuncLineBinding
import com.smart.scan.jsbridge.BridgeDataProvider
import com.smart.scan.library.phone.PhoneUtil
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.os.AppConstants
import com.smart.scan.os.AppContext
import com.union.account.UserCenterHttpHelper
import com.usercenter2345.library1.util.DataUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DebugAccountActivity : ImmersiveActivity() {

    private lateinit var mDataBinding: ActivityDebugAccountBinding
    private lateinit var mInfoAdapter: InfoAdapter

    companion object {
        private const val TAG = "DebugAccountActivity"

        @JvmStatic
        fun start() {
            val intent = Intent(AppContext.getContext(), DebugAccountActivity::class.java)
            // The intent is started from the application context, which is not an Activity, so the
            // new-task flag is required for startActivity to succeed.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AppContext.getContext().startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_debug_account)

        // Registration happens before any button can be clicked, so the result of a sign-in
        // triggered here reaches onReceiveSignInEvent. onDestroy undoes it.
        EventBus.getDefault().register(this)

        //show debug info
        mDataBinding.rvInfo.layoutManager = LinearLayoutManager(this)
        mInfoAdapter = InfoAdapter(this, buildDebugInfo())
        mDataBinding.rvInfo.adapter = mInfoAdapter

        //event bindings
        mDataBinding.btnFirst.setOnClickListener(::onFirstButtonClicked)
        mDataBinding.btnSecond.setOnClickListener(::onSecondButtonClicked)
        mDataBinding.btnThird.setOnClickListener(::onThirdButtonClicked)
        // This is a lambda rather than a method reference because the handler also takes the
        // activity, whose application context is passed to the login-config request.
        mDataBinding.btnFour.setOnClickListener {
            onFetchLoginConfigClicked(this@DebugAccountActivity, it)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun buildDebugInfo(): JsonObject {
        val o = BridgeDataProvider.getDebugData().toJsonObject()
        // The dashed key and value form a visual separator row between the bridge debug fields and
        // the account fields added below it.
        o.addProperty("-----", "-----")
        o.addProperty("50uid", PhoneUtil.getUid())
        o.addProperty("ticketInSDK", DataUtil.getSharePreData(AppContext.getContext(), "ticketV4"))
        return o
    }

    /**
     * MAIN thread mode makes updateData and notifyDataSetChanged run on the UI thread. The event's
     * contents, including null, are ignored, and the data is simply rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSignInEvent(event: SignInResultEvent?) {
        Log.d(TAG, "onReceiveSignInEvent: ")
        mInfoAdapter.updateData(buildDebugInfo())
    }

    private fun onFirstButtonClicked(v: View) {
        LoginManager.getInstance().signIn()
    }

    private fun onThirdButtonClicked(v: View) {
        LoginManager.getInstance().refreshToken()
    }

    private fun onSecondButtonClicked(v: View) {
        LoginManager.getInstance().signOut()
    }

    private fun onFetchLoginConfigClicked(component: DebugAccountActivity, v: View) {
        UserCenterHttpHelper.fetchLoginConfig(component.applicationContext, AppConstants.LOGIN_CONFIG)
    }

    /**
     * Rows follow the order of datas.keySet(). Each row shows the JsonElement's toString, so
     * string values appear quoted: a key "a" holding "1" renders as a: "1".
     */
    class InfoAdapter(private val context: Context, private var datas: JsonObject) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {
        private val items: ArrayList<String> = ArrayList()

        init {
            items.addAll(datas.keySet())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutFuncLineBinding: LayoutFuncLineBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_func_line, parent, false)
            return ViewHolder(layoutFuncLineBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val opt = items[position]
            holder.binding.txtFuncName.text = "$opt: ${datas.get(opt)}"
        }

        /**
         * datas and items are replaced together so that row positions and keys stay in step, and
         * then the whole list is redrawn.
         */
        fun updateData(jo: JsonObject) {
            datas = jo
            items.clear()
            items.addAll(datas.keySet())
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // The count comes from datas.size(), which matches items.size() because items is
            // always rebuilt from the same keySet.
            return datas.size()
        }

        class ViewHolder(dataBinding: LayoutFuncLineBinding) : RecyclerView.ViewHolder(dataBinding.root) {
            var binding: LayoutFuncLineBinding

            init {
                binding = dataBinding
            }
        }

    }
}
