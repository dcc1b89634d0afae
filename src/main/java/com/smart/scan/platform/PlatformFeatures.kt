/*
 * Turns the MPlatform variant flags into concrete choices: the bottom tab list, the guide route
 * link, the guide cards, and gating checks. Some gating checks combine the homework and paper
 * flags with AccountManager login state. Each getter tests the flags in a fixed order, so if
 * several flags were true the first matching branch would win. Every call builds a new list.
 */
package com.smart.scan.platform

import android.text.TextUtils
import com.smart.scan.R
import com.smart.scan.account.AccountManager
import com.smart.scan.homepage.flash.model.GuideItem
import kotlin.jvm.JvmStatic

/**
 * PlatformFeatures
 *
 * Platform-specific feature toggles, derived from the [MPlatform] flags.
 */
class PlatformFeatures {
    companion object {
        @JvmStatic
        fun isLegacyVariant(): Boolean {
            return MPlatform.isLegacyVariant()
        }

        // 底部导航的标签列表
        @JvmStatic
        fun getTabs(): List<String> {
            val flags = MPlatform.Companion
            // Homework is tested before paper and tomato. With the current flags, where only
            // tomato is true, the result is home, document, feature, tool, mine.
            val tabs = if (flags.isHomework()) {
                ArrayList<String>().apply {
                    add("home")
                    add("document")
                    add("wrongnotes")
                    add("mine")
                }
            } else if (flags.isPaper()) {
                ArrayList<String>().apply {
                    add("home")
                    add("document")
                    add("feature")
                    add("wrongnotes")
                    add("mine")
                }
            } else if (flags.isTomato()) {
                ArrayList<String>().apply {
                    add("home")
                    add("document")
                    add("feature")
                    add("tool")
                    add("mine")
                }
            } else {
                ArrayList<String>().apply {
                    add("home")
                    add("document")
                    add("tool")
                    add("mine")
                }
            }
            return tabs
        }

        // 引导页跳转的路由链接（没有对应页面时为空字符串）
        @JvmStatic
        fun getGuidanceUrl(): String {
            val flags = MPlatform.Companion
            // Paper is tested before tomato, so a build with both flags would get the
            // wrong-question camera link. With the current flags, the file-scan camera link is
            // returned.
            val routeLink = if (flags.isPaper()) {
                "app://{scan_2345}/ar/activity/camera?key_type=WRONG_QUESTION&key_feature_name=拍错题&key_group=WRONG_QUESTION"
            } else if (flags.isTomato()) {
                "app://{scan_2345}/ar/activity/camera?key_type=FILE&key_feature_name=文件扫描&key_model=&key_group=FILE"
            } else {
                ""
            }
            return routeLink
        }

        // 引导图像列表
        @JvmStatic
        fun getGuidanceItems(): List<GuideItem> {
            val flags = MPlatform.Companion
            // Homework and paper share the exam-oriented cards, and every other variant, tomato
            // included, gets the general scanning cards. Both lists use the same four drawables in
            // the same order.
            val items = if (flags.isHomework() || flags.isPaper()) {
                ArrayList<GuideItem>().apply {
                    add(GuideItem("试卷擦除", "智能擦除试卷手写", R.drawable.guidance_image_1))
                    add(GuideItem("拍错题", "记录错题生成新试卷", R.drawable.guidance_image_2))
                    add(GuideItem("录音翻译", "录音实时转文字并翻译", R.drawable.guidance_image_3))
                    add(GuideItem("搜索答疑", "全网搜索正确答案", R.drawable.guidance_image_4))
                }
            } else {
                ArrayList<GuideItem>().apply {
                    add(GuideItem("文件扫描", "纸质稿秒变扫描件", R.drawable.guidance_image_1))
                    add(GuideItem("拍照识物", "一键识别多种物品", R.drawable.guidance_image_2))
                    add(GuideItem("拍照测距", "快速识别物体长度", R.drawable.guidance_image_3))
                    add(GuideItem("扫描计数", "快速统计物体的数量", R.drawable.guidance_image_4))
                }
            }
            return items
        }

        // vip功能是否启用
        @JvmStatic
        fun isVipFeatureEnabled(): Boolean {
            val flags = MPlatform.Companion
            // Both parts are needed, so in the current tomato build this is false whatever the
            // login state is.
            return (flags.isHomework() || flags.isPaper()) && AccountManager.isLoggedIn()
        }

        // 是否是作业大师/试卷专属的功能
        @JvmStatic
        fun isPaperFeature(featName: String?): Boolean {
            val flags = MPlatform.Companion
            // The name must match one of three fixed labels exactly. TextUtils.equals with a null
            // name and a non-null label is false, so a null featName returns false.
            return (flags.isHomework() || flags.isPaper()) && (
                TextUtils.equals(featName, "试卷擦除")
                            || TextUtils.equals(featName, "试卷还原")
                            || TextUtils.equals(featName, "试卷识别"))
        }

        // 是否已登录
        @JvmStatic
        fun isLoggedIn(): Boolean = AccountManager.isLoggedIn()

        // 是否未登录
        @JvmStatic
        fun isGuest(): Boolean = AccountManager.isLoggedIn().not()

        // 是否是作业大师或试卷版本
        @JvmStatic
        fun isHomeworkVariant(): Boolean {
            // This is the same condition that isVipFeatureEnabled and isPaperFeature test inline.
            val flags = MPlatform.Companion
            return flags.isHomework() || flags.isPaper()
        }
    }
}
