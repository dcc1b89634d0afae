/*
 * Builds the home screen: an auto-rotating image banner, a list of tool entries fed through a
 * FunctionAdapter, and a VIP icon. onViewCreated registers with EventBus and applies the home info
 * from BannerRepository once; after that, banner-changed and sign-in events call refreshHome on
 * the main thread to reload it. updateBanners either hides the banner and resets the list's top
 * margin, or fills the banner, wires its click and page listeners and pulls the list up under it.
 * The selected page index lets reportBannerShow log a show event when the fragment resumes or
 * becomes visible.
 */
package com.smart.scan.homepage.home.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.smart.scan.R
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.homepage.event.BannerChangedEvent
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.model.BannerRepository
import com.smart.scan.homepage.home.ui.adapter.FunctionAdapter
import com.smart.scan.homepage.home.utils.BannerImageUtils
import com.smart.scan.homepage.home.utils.BannerJumpUtils
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.ui.fragment.SimpleBaseFragment
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DensityUtil
import com.smart.scan.os.AppContext
import com.smart.scan.platform.PlatformFeatures
import com.smart.scan.utils.ArConstant
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : SimpleBaseFragment() {
    private var topVipView: ImageView? = null
    private var placeholderView: View? = null
    private var toolsGroupView: RecyclerView? = null

    private var bannerContainer: ConstraintLayout? = null
    private var homeBanner: Banner? = null

    private var functionAdapter: FunctionAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var banners: List<BannersInfoEntity?>? = null
    // Page currently shown by the banner, -1 when there are no banners
    private var currentBannerPosition = -1

    /**
     * Reports a "show" event for the banner page now selected. It does nothing when the banner
     * view or list is missing, when the position is out of range (for example -1 after the banners
     * were cleared, or 3 with only 3 banners), or when that entry is null.
     */
    private fun reportBannerShow() {
        val homeBanner = homeBanner
        if (homeBanner != null) {
            val bannerList = banners
            if (!bannerList.isNullOrEmpty()) {
                val count = bannerList.size
                if (currentBannerPosition < 0 || currentBannerPosition >= count) return
                val entity = bannerList[currentBannerPosition] ?: return
                StatisticReporter.report(
                    StatisticEvent.Builder().action("show").target("banner").source("home")
                        .statType(entity.statisticsType).link(entity.link).build()
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Every view lookup may yield null, so the calls that follow all use safe calls; pages rotate
     * every 4000 ms.
     */
    override fun initView() {
        topVipView = rootView()?.findViewById(R.id.iv_top_vip)
        placeholderView = rootView()?.findViewById(R.id.vg_top_placeholder)
        toolsGroupView = rootView()?.findViewById(R.id.rv_tools_group)
        homeBanner = rootView()?.findViewById(R.id.home_top_banner)
        bannerContainer = rootView()?.findViewById(R.id.fl_banner)

        homeBanner?.setBannerStyle(0)
        // Images load through Glide with the application context, showing the VIP banner drawable
        // until loaded; a null imageView from the banner would throw here.
        homeBanner?.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                Glide
                    .with(AppContext.getContext())
                    .load(path)
                    .placeholder(R.drawable.icon_banner_vip)
                    .into(imageView!!)
            }
        })
        homeBanner?.setDelayTime(4000)
        functionAdapter = FunctionAdapter(activity)
        layoutManager = LinearLayoutManager(activity)
        toolsGroupView?.setLayoutManager(layoutManager)
        toolsGroupView?.setAdapter(functionAdapter)
        // The empty listener makes the placeholder clickable, so taps on it are consumed instead
        // of reaching views below.
        placeholderView?.setOnClickListener { }
    }

    /**
     * Pairs with the registration in onViewCreated so the bus stops delivering events to this
     * fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Events are ignored while the fragment is not attached, since refreshing needs its views and
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedBannerChangedChanged(event: BannerChangedEvent?) {
        if (isAdded) {
            refreshHome()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedLoginChanged(event: SignInResultEvent?) {
        if (isAdded) {
            updateVipIcon()
            refreshHome()
        }
    }

    /**
     * Reloads the home info and pushes it into the banner and the tool list. Unlike applyHomeInfo,
     * it does not check the info for null or validity first.
     */
    private fun refreshHome() {
        val resp = BannerRepository.getHomeInfo()
        updateBanners(resp)
        functionAdapter?.setHomeInfo(resp)
        functionAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // The show event is only reported when the page is also the one the user sees, matching
        // setUserVisibleHint below.
        if (userVisibleHint) {
            reportBannerShow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus rejects a second registration of the same subscriber, and the view can be
        // created again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        applyHomeInfo(BannerRepository.getHomeInfo())
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyHomeInfo(it: HomeInfoEntity?) {
        // Null or invalid home info leaves the screen as it is, including the VIP icon.
        if (it == null || !it.valid()) return

        updateBanners(it)
        functionAdapter?.setHomeInfo(it)
        functionAdapter?.notifyDataSetChanged()
        updateVipIcon()
    }

    /**
     * The banner entries come from BannerRepository.getBanners; resp only decides whether the
     * images are local or remote.
     */
    private fun updateBanners(resp: HomeInfoEntity) {
        val bannerList = BannerRepository.getBanners()
        // With no banners, both banner views are hidden, the tracked position is reset and the
        // list's top margin goes back to 0 dp.
        if (bannerList.isNullOrEmpty()) {
            banners = null
            homeBanner?.visibility = View.GONE
            bannerContainer?.visibility = View.GONE
            currentBannerPosition = -1
            (toolsGroupView?.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dp(0)
            return
        }

        banners = bannerList
        homeBanner?.visibility = View.VISIBLE
        bannerContainer?.visibility = View.VISIBLE
        homeBanner?.setImages(
            if (resp.isUseLocal) BannerImageUtils.getLocalImages(bannerList)
            else BannerImageUtils.getRemoteImages(bannerList)
        )
        // The listener captures this call's bannerList, so clicks use the list that was current
        // when the banner was set up. Fast repeated clicks and out-of-range indexes are dropped.
        // The entry is tagged with tabType "home" before the jump and the click report.
        homeBanner?.setOnBannerListener { i: Int ->
            if (ClickUtils.isFastClick()) return@setOnBannerListener
            if (i >= bannerList.size) return@setOnBannerListener
            if (i < 0) return@setOnBannerListener

            val entity = bannerList[i] ?: return@setOnBannerListener
            entity.tabType = "home"
            BannerJumpUtils.jumpTo(entity, activity)
            StatisticReporter.report(
                StatisticEvent.Builder().action("click").target("banner").source("home")
                    .statType(entity.statisticsType).link(entity.link).build()
            )
        }
        homeBanner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                // Stores the selected page so reportBannerShow reports the banner that is actually
                // on screen.
                currentBannerPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) { }
        })
        // Starts rotation only after images and listeners are set. The list's top margin then
        // becomes -13 dp, so it overlaps the bottom of the banner.
        homeBanner?.start()
        (toolsGroupView?.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dp(-13)
    }

    private fun updateVipIcon() {
        // The icon is shown only when the VIP feature is disabled. Tapping it opens the VIP web
        // page with a "home" tabType extra and light status-bar icons, then reports the click.
        if (PlatformFeatures.isVipFeatureEnabled()) {
            topVipView?.visibility = View.GONE
        } else {
            topVipView?.visibility = View.VISIBLE
            topVipView?.setOnClickListener { _ ->
                BridgeWebActivity.start(ArConstant.getUrl(ArConstant.WebUrl.VIP), WebConfig.create().setExtras("tabType", "home").setStatusBarFontDark(false))
                StatisticReporter.report(StatisticEvent.Builder().action("click").target("vip").source("home").build())
            }
        }
    }

    /**
     * Becoming visible to the user, for example by switching to this page, counts as a banner show
     * just like onResume does.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            reportBannerShow()
        }
    }
}
