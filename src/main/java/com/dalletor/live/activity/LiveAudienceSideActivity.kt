package com.dalletor.live.activity

import android.graphics.drawable.Drawable
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.dalletor.base.activity.BaseActivity
import com.dalletor.live.databinding.ActivityLiveAudienceSideBinding
import com.dalletor.live.engine.LiveEngineHandler
import com.dalletor.live.engine.zego.ZegoEngineImpl
import unnamed.AppPreferences
import unnamed.DrawableTarget
import unnamed.ImChatSdk
import unnamed.ImageLoader
import unnamed.LiveEngineEventListener

/**
 * Audience-side screen; the user id and nickname come from saved user info, not the intent.
 */
class LiveAudienceSideActivity : BaseActivity<ActivityLiveAudienceSideBinding>() {
    private var roomId: String? = null
    private var roomThumb: String? = null
    private var selfId: String? = null
    private var selfNickName: String? = null
    private var anchorHead: String? = null
    private var anchorNickName: String? = null


    /**
     * Returns true from the back handler, so the screen is left through the close button.
     */
    override fun onHandleOnBackPressed(): Boolean {
        return true
    }

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        roomId = intent.getStringExtra("roomId")
        roomThumb = intent.getStringExtra("roomThumb")
        anchorHead = intent.getStringExtra("anchorHead")
        anchorNickName = intent.getStringExtra("anchorNickName")
        // Null when no user info is saved; loginRoom then sends an empty string.
        selfId = AppPreferences.getInstance().getUserInfo()?.userUid
        selfNickName = AppPreferences.getInstance().getUserInfo()?.nickname
        mBinding.tvAnchorName.text = anchorNickName
        ImageLoader.getInstance().load(anchorHead)
            .into(mBinding.ivAnchorAvatar)
        // Order matters: initEngine must run before loginRoom, which needs
        // LiveEngineHandler.engine.
        resolveAreaBg()
        initEngine()
        loginRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared engine lets isOnLive return false once this screen is gone.
        LiveEngineHandler.engine?.release()
        LiveEngineHandler.engine = null
    }

    private fun initEngine() {
        // 直播引擎实现
        LiveEngineHandler.engine = ZegoEngineImpl()
        LiveEngineHandler.engine?.init(application)
        LiveEngineHandler.engine?.bindEvent(object : LiveEngineEventListener {})
    }

    private fun loginRoom() {
        // Missing ids or names are sent as empty strings, not null.
        LiveEngineHandler.engine?.loginRoom(roomId?: "", selfId?: "", selfNickName?: "")
        LiveEngineHandler.engine?.startPreview("0035", mBinding.preview)
    }

    private fun logoutRoom() {
        // Logs out of the room before finishing; the engine itself is released in onDestroy.
        LiveEngineHandler.engine?.logoutRoom()
        finish()
    }

    private fun resolveAreaBg() {
        var url = roomThumb
        url?.let {
            // Relative thumbnail paths get the SDK base URL as a prefix; an absolute http or https
            // URL is used as is.
            if (!it.startsWith("http")) {
                url = ImChatSdk.getInstance().getSdkConfig().getBaseUrl() + it
            }
        }
        Glide.with(this).load(url)
            .into(object : DrawableTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    mBinding.frameLayoutParent.background = resource
                }
            })
    }

    override fun onEvent() {
        mBinding.btClose.click {
            logoutRoom()
        }
    }
}
