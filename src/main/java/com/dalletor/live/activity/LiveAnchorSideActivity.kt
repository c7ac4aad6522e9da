/*
 * Runs the anchor-side live screen. It reads room, stream and anchor details from the launching
 * intent, shows the anchor's name and avatar, and paints a blurred, tinted copy of the avatar as
 * the background. initView then creates a ZegoEngineImpl and stores it in the shared
 * LiveEngineHandler.engine, which onDestroy releases and clears. The close button stops the
 * preview and finishes the screen.
 */
package com.dalletor.live.activity

import android.graphics.drawable.Drawable
import android.view.WindowManager
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalletor.base.activity.BaseActivity
import com.dalletor.live.R
import com.dalletor.live.databinding.ActivityLiveAudienceSideBinding
import com.dalletor.live.engine.LiveEngineHandler
import com.dalletor.live.engine.zego.ZegoEngineImpl
import unnamed.BlurTransformation
import unnamed.ColorOverlay
import unnamed.ImageLoader
import unnamed.ImChatSdk
import unnamed.LiveEngineEventListener

class LiveAnchorSideActivity : BaseActivity<ActivityLiveAudienceSideBinding>() {
    private var roomId: String? = null
    private var streamId: String? = null
    private var anchorHead: String? = null
    private var anchorNickName: String? = null

    override fun onHandleOnBackPressed() = true

    override fun initView() {
        // Keeps the display on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        roomId = intent.getStringExtra("roomId")
        streamId = intent.getStringExtra("streamId")
        anchorHead = intent.getStringExtra("anchorHead")
        anchorNickName = intent.getStringExtra("anchorNickName")
        mBinding.tvAnchorName.text = anchorNickName
        ImageLoader.getInstance().load(anchorHead)
            .into(mBinding.ivAnchorAvatar)
        resolveAreaBg()
        initEngine()
        loginRoom()
        startPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine lives in a shared holder, so it is released and nulled here to leave no stale
        // instance for the next live screen.
        LiveEngineHandler.engine?.release()
        LiveEngineHandler.engine = null
    }

    private fun resolveAreaBg() {
        // Relative avatar paths get the SDK base URL prepended, e.g. "/a.png" becomes the base URL
        // plus "/a.png", while anything starting with "http" is used as is; a null avatar stays
        // null.
        var url = anchorHead
        url?.let {
            if (!it.startsWith("http")) {
                url = ImChatSdk.getInstance().getSdkConfig().getBaseUrl() + it
            }
        }
        Glide.with(this).load(url)
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        BlurTransformation(25, 20),
                        ColorOverlay(ColorUtils.getColor(R.color.color_99000000))
                    )
                )
            )
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // A CustomTarget is used because the image becomes the parent layout's
                    // background rather than an ImageView's content.
                    mBinding.frameLayoutParent.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun initEngine() {
        // 直播引擎实现
        LiveEngineHandler.engine = ZegoEngineImpl()
        LiveEngineHandler.engine?.init(application)
        LiveEngineHandler.engine?.bindEvent(object : LiveEngineEventListener {})
    }

    private fun loginRoom() {

    }

    private fun startPreview() {

    }

    private fun stopPreview() {
        LiveEngineHandler.engine?.stopPreview()
        finish()
    }

    override fun onEvent() {
        mBinding.btClose.click {
            stopPreview()
        }
    }
}
