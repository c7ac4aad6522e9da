/*
 * Guards entry into the live audience screen for the LiveAbility listener contract. isOnLive
 * reports true when either live activity class is in ActivityUtils' activity list or
 * LiveEngineHandler says the engine is active. In that case enterLive logs through
 * AppToast.logLive and stops. Otherwise it requests record-audio and camera permissions on the top
 * activity and, only when both are granted, starts LiveAudienceSideActivity with the room id as an
 * extra.
 */
package com.dalletor.live

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.dalletor.base.activity.BaseActivity
import com.dalletor.live.activity.LiveAnchorSideActivity
import com.dalletor.live.activity.LiveAudienceSideActivity
import com.dalletor.live.engine.LiveEngineHandler
import unnamed.AppToast
import unnamed.LiveAbility

class LiveAbilityListenerImpl: LiveAbility.LiveAbilityListener {

    /**
     * 关闭直播/连麦界面
     */
    private fun finishLiveActivity() {
        // Finishes only the first live activity found in the list and then stops.
        for (aActivity in ActivityUtils.getActivityList()) {
            if (isLiveActivity(aActivity)) {
                aActivity.finish()
                break
            }
        }
    }

    /**
     * 从任务栈中获取存活的直播界面
     */
    private fun getLiveActivityFromStack(): BaseActivity<*>? {
        for (aActivity in ActivityUtils.getActivityList()) {
            if (isLiveActivity(aActivity)) {
                return aActivity as BaseActivity<*>
            }
        }
        return null
    }

    /**
     * 是否是直播相关activity
     */
    private fun isLiveActivity(activity: Activity): Boolean {
        // Compares exact classes, so a subclass of either live activity would not count as live.
        return activity.javaClass == LiveAnchorSideActivity::class.java
                || activity.javaClass == LiveAudienceSideActivity::class.java
    }

    /**
     * 请求权限
     */
    private fun requestPermission(callback: (() -> Unit)) {
        XXPermissions.with(ActivityUtils.getTopActivity())
            .permission(Permission.RECORD_AUDIO, Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // A partial grant counts as a denial: the callback runs only when every
                    // requested permission was granted.
                    if (!all) {
                        AppToast.logLive(StringUtils.getString(R.string.live_permission_denied))
                        return
                    }
                    callback()
                }
                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    AppToast.logLive(StringUtils.getString(R.string.live_permission_denied))
                }
            })
    }

    /**
     * 检测直播权限
     */
    fun checkLivePermission(callback: (() -> Unit)?) {
        // With a null callback no permission request is made at all.
        callback?.let {
            requestPermission(it)
        }
    }

    override fun startLive() {
        if (isOnLive()) {
            AppToast.logLive("startLive")
            return
        }
    }

    override fun enterLive(roomId: String) {
        if (isOnLive()) {
            AppToast.logLive("enterLive")
            return
        }
        requestPermission {
            val extras = Bundle()
            // The key must match the "roomId" extra that LiveAudienceSideActivity reads in
            // initView.
            extras.putString("roomId", roomId)
            ActivityUtils.startActivity(extras, LiveAudienceSideActivity::class.java)
        }
    }

    /**
     * 是否正在直播
     */
    fun isOnLive(): Boolean {
            return getLiveActivityFromStack() != null || LiveEngineHandler.isEngineActive()
        }

    override fun updateAppStatus(isFront: Boolean) {
    }
}
