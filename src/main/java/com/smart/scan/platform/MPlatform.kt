/*
 * Each flag returns a constant, so the build's variant is fixed here, with tomato as the only true
 * flag, while isLegacyVariant is derived from four of the flags. PackageName holds the package
 * string for each variant.
 */
package com.smart.scan.platform

import kotlin.jvm.JvmStatic

/**
 * MPlatform
 *
 * Flags telling which app variant the current build is, and the package names of the variants.
 */
class MPlatform {
    companion object {
        // ── Build / host-app configuration ───────────────────────────────────────
        @JvmStatic fun isCloudMaster(): Boolean = false
        @JvmStatic fun isAiScan(): Boolean = false
        @JvmStatic fun isHomework(): Boolean = false
        @JvmStatic fun isMiaoMiao(): Boolean = false
        /**
         * With isTomato returning true, this evaluates to true even though the other three flags
         * it checks are false.
         */
        @JvmStatic fun isLegacyVariant(): Boolean = (isCloudMaster() || isMiaoMiao() || isAiScan() || isTomato())
        @JvmStatic fun isPaper(): Boolean = false
        @JvmStatic fun isTomato(): Boolean = true
    }

    /**
     * The constants live in a companion of an interface, so they are reached as
     * MPlatform.PackageName.X without any instance.
     */
    interface PackageName {

        companion object {
            const val AI_SCAN = "com.smart.scan"
            const val MIAO_MIAO = "com.scan.miao"
            const val CLOUD_MASTER = "com.scan.cloudmaster"
            const val HOMEWORK = "com.homework.master"
            const val TOMATO_SCAN = "com.tomato.scan"
            const val PAPER = "com.homework.paper"
        }

    }
}
