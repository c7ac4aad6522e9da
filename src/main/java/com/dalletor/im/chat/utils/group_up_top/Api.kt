/*
 * Wraps the pinned-message requests of a chat, for both group and one-to-one chats: reading one
 * message's pin state, loading pinned lists, and setting or clearing a pin. Each request function
 * builds its request object and sends it through HttpRequester, bound to the calling
 * LifecycleOwner. It hands the result to the caller's lambda only on success, and its failure
 * handlers do nothing. List responses pass through convertList into MsgBean lists. The two pop-up
 * functions map a message's current pin status to a dialog, then map the dialog's answer to a
 * target status sent by setGroupUpTop or setSingleUpTop, which refresh the pinned bars through
 * ImStateManager.
 */
package com.dalletor.im.chat.utils.group_up_top

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.dalletor.base.R
import com.dalletor.base.http.HttpData
import com.dalletor.im.chat.api.GroupMsgUpTopStateApi
import com.dalletor.im.chat.api.GroupUpTopFloatListApi
import com.dalletor.im.chat.api.GroupUpTopListApi
import com.dalletor.im.chat.api.SetGroupMsgUpTopApi
import com.dalletor.im.chat.api.SetSingleMsgUpTopApi
import com.dalletor.im.chat.api.SingleMsgUpTopStateApi
import com.dalletor.im.chat.api.SingleUpTopListApi
import com.dalletor.imsdk.netty.model.MsgBean
import unnamed.AppToast
import unnamed.HttpCallback
import unnamed.HttpRequester
import unnamed.ImStateManager
import unnamed.EmptyHttpListener

/**
 * Asks the server for one message's pin state, with chatId read as the group id or the friend's
 * uid depending on isGroup; the state arrives later as an Int through getUpType.
 */
fun LifecycleOwner.checkMsgUpTopState(sMsgId: String, chatId: String, selfId: String, isGroup: Boolean, getUpType:(Int) -> Unit){
    val api = if(isGroup){
        GroupMsgUpTopStateApi()
            .setGroupId(chatId)
            .setUserUid(selfId)
            .setMsgId(sMsgId)
    }else
        SingleMsgUpTopStateApi()
            .setFriendUid(chatId)
            .setUserUid(selfId)
            .setMsgId(sMsgId)

    // Each request is parsed with its own result type. getUpType runs only when the response
    // carries a type, and failures are ignored.
    if (!isGroup) {
        HttpRequester.request(this, api, object : HttpCallback<HttpData<SingleMsgUpTopStateApi.Result>>(EmptyHttpListener<Any>()){
            override fun onSucceed(result: HttpData<SingleMsgUpTopStateApi.Result>?) {
                result?.data?.type?.let { getUpType(it) }
            }

            override fun onFail(e: Exception?) {
            }
        })
        // This return stops the group request below from also being sent for a one-to-one chat.
        return
    }
    HttpRequester.request(this, api, object : HttpCallback<HttpData<GroupMsgUpTopStateApi.Result>>(EmptyHttpListener<Any>()){
        override fun onSucceed(result: HttpData<GroupMsgUpTopStateApi.Result>?) {
            // A null body ends here, and a body without a type also ends without calling
            // getUpType.
            if(result?.data == null)
                return
            result.data?.type?.let {
                getUpType(it)
            }
        }

        override fun onFail(e: Exception?) {
        }
    })
}

/**
 * A null list gives an empty list, and null entries are dropped, as is any entry whose conversion
 * returns null; isGroup picks convertGroup or convertSingle. Example: [a, null, b], where b
 * converts to null, gives a one-item list.
 */
fun convertList(isGroup: Boolean, msgModels: List<GroupUpTopListApi.MsgModel?>?): List<MsgBean>{
    if(msgModels == null)
        return arrayListOf()

    return msgModels.filterNotNull().map {
        if(isGroup) it.convertGroup()
        else it.convertSingle()
    }.filterNotNull()
}

/**
 * Loads the group's pinned messages for the float bar. A null data field means success is never
 * called, while an empty list calls it with an empty list.
 */
fun LifecycleOwner.requestGroupUpTopFloatList(chatId: String, selfId: String, success:(List<MsgBean>) -> Unit){
    val api = GroupUpTopFloatListApi()
        .setGroupId(chatId)
        .setUserUid(selfId)

    HttpRequester.request(this, api,  object : HttpCallback<HttpData<List<GroupUpTopListApi.MsgModel>?>>(EmptyHttpListener<Any>()){
        override fun onSucceed(result: HttpData<List<GroupUpTopListApi.MsgModel>?>?){
            val data = result?.data ?: return
            success(convertList(true, data))
        }

        override fun onFail(e: Exception?) {
        }
    })
}


/**
 * Same flow as requestGroupUpTopFloatList, but it uses GroupUpTopListApi instead of the float-list
 * request.
 */
fun LifecycleOwner.requestGroupUpTopList(chatId: String, selfId: String, success:(List<MsgBean>) -> Unit){
    val api = GroupUpTopListApi()
        .setGroupId(chatId)
        .setUserUid(selfId)

    HttpRequester.request(this, api,  object : HttpCallback<HttpData<List<GroupUpTopListApi.MsgModel>?>>(EmptyHttpListener<Any>()){
        override fun onSucceed(result: HttpData<List<GroupUpTopListApi.MsgModel>?>?){
            val data = result?.data ?: return
            success(convertList(true, data))
        }
    })
}

/**
 * One-to-one chats use one request for both lists, and type 0 here or type 1 in
 * requestSingleUpTopList chooses between them. The response is read as group list models and
 * converted with convertSingle.
 */
fun LifecycleOwner.requestSingleUpTopFloatList(chatId: String, selfId: String, success:(List<MsgBean>) -> Unit){
    val api = SingleUpTopListApi()
        .setFriendUid(chatId)
        .setUserUid(selfId)
        .setType(0)


    HttpRequester.request(this, api,  object : HttpCallback<HttpData<List<GroupUpTopListApi.MsgModel>?>>(EmptyHttpListener<Any>()){
        override fun onSucceed(result: HttpData<List<GroupUpTopListApi.MsgModel>?>?){
            val data = result?.data ?: return
            success(convertList(false, data))
        }

        override fun onFail(e: Exception?) {
        }
    })
}



fun LifecycleOwner.requestSingleUpTopList(chatId: String, selfId: String, success:(List<MsgBean>) -> Unit){
    val api = SingleUpTopListApi()
        .setFriendUid(chatId)
        .setUserUid(selfId)
        .setType(1)


    HttpRequester.request(this, api,  object : HttpCallback<HttpData<List<GroupUpTopListApi.MsgModel>?>>(EmptyHttpListener<Any>()){
        override fun onSucceed(result: HttpData<List<GroupUpTopListApi.MsgModel>?>?) {
            val data = result?.data ?: return
            success(convertList(false, data))
        }
    })
}




/**
 * Sends the target pin status for a group message; the defaults are empty strings and status 0.
 * The pop-up functions pass 1 or 2 from the pin dialog (global or self), 3 from the cancel-global
 * dialog and 4 from the cancel-self dialog.
 */
fun LifecycleOwner.setGroupUpTop(groupId: String? = "", userUid: String? = "", sMsgId: String? = "", willSetStatus: Int = 0, success: () -> Unit){
    val api = SetGroupMsgUpTopApi()
        .setGroupId(groupId)
        .setUserUid(userUid)
        .setSmsgId(sMsgId)
        .setMsgStatus(willSetStatus)

    HttpRequester.request(this, api, object : HttpCallback<HttpData<SetGroupMsgUpTopApi.Result>>(EmptyHttpListener<Any>()){
        override fun onSucceed(result: HttpData<SetGroupMsgUpTopApi.Result>?) {
            // The business code is shown and success runs on any successful response, without
            // checking the returned data.
            AppToast.showToast(R.string.business_code_10000)
            success()
            // the open chats' pinned bars load again
            ImStateManager.getInstance().postGroupTopUpdate()
        }
    })
}

/**
 * Works like setGroupUpTop for a friend chat, but it posts the single-chat refresh instead of the
 * group one.
 */
fun LifecycleOwner.setSingleUpTop(friendId: String? = "", userUid: String? = "", sMsgId: String? = "", willSetStatus: Int = 0, success: () -> Unit){
    val api = SetSingleMsgUpTopApi()
        .setFriendUid(friendId)
        .setUserUid(userUid)
        .setSmsgId(sMsgId)
        .setMsgStatus(willSetStatus)

    // The one-to-one response is parsed with its own result type, and its content is not read.
    HttpRequester.request(this, api, object : HttpCallback<HttpData<SetSingleMsgUpTopApi.Result>>(EmptyHttpListener<Any>()){
        override fun onSucceed(result: HttpData<SetSingleMsgUpTopApi.Result>?) {
            AppToast.showToast(R.string.business_code_10000)
            success()
            ImStateManager.getInstance().postSingleTopUpdate()
        }
    })
}



/**
 * Maps the current status to one dialog and, on confirm, maps the dialog's answer to a status for
 * setGroupUpTop. Only managers or owners get the global choices; other members on a message with
 * status 1 or 3 get the cancel-self dialog and send 4. Status 3 is handled like 1, and null or any
 * other value shows no dialog.
 */
fun FragmentActivity.showGroupUpPop(currentStatus: Int?, isManagerOrOwner: Boolean, groupId: String? = "", userUid: String? = "", sMsgId: String? = "", success: () -> Unit){
    when(currentStatus){
        0 ->{// 目前未置顶
            if(isManagerOrOwner){//管理员可以全局置顶
                showGlobalUpTopDialog(isGroup = true){ isGlobalUpTop ->
                    setGroupUpTop(groupId, userUid, sMsgId, if(isGlobalUpTop) 1 else 2, success)
                }
            }else
                showSingleUpTopDialog(){
                    // Non-managers can only pin for themselves, so status 2 is sent without asking
                    // whether the pin is global.
                    setGroupUpTop(groupId, userUid, sMsgId, 2, success)
                }

        }
        1 ->{// 目前全局置顶
            if(isManagerOrOwner){
                showCancelGlobalUpTopDialog(){
                    setGroupUpTop(groupId, userUid, sMsgId, 3, success)
                }
            }else
                showCancelSingleUpTopDialog(){
                    setGroupUpTop(groupId, userUid, sMsgId, 4, success)
                }

        }
        2 ->{// 目前自己置顶
            showCancelSingleUpTopDialog(){
                setGroupUpTop(groupId, userUid, sMsgId, 4, success)
            }

        }
        3 ->{// 目前全局置顶
            if(isManagerOrOwner){
                showCancelGlobalUpTopDialog(){
                    setGroupUpTop(groupId, userUid, sMsgId, 3, success)
                }
            }else
                showCancelSingleUpTopDialog(){
                    setGroupUpTop(groupId, userUid, sMsgId, 4, success)
                }
        }
    }
}


/**
 * Uses the same mapping as showGroupUpPop with no role check, so in a one-to-one chat the user can
 * always choose a global pin or cancel one. A null or unknown status shows no dialog.
 */
fun FragmentActivity.showSingleUpPop(currentStatus: Int?, friendId: String? = "", userUid: String? = "", sMsgId: String? = "", success: () -> Unit){
    when(currentStatus){
        0 ->{// 目前未置顶
            showGlobalUpTopDialog(isGroup = false){ isGlobalUpTop ->
                setSingleUpTop(friendId, userUid, sMsgId, if(isGlobalUpTop) 1 else 2, success)
            }
        }
        1 ->{ // 目前全局置顶
            showCancelGlobalUpTopDialog(){
                setSingleUpTop(friendId, userUid, sMsgId, 3, success)
            }
        }
        2 ->{// 目前自己置顶
            showCancelSingleUpTopDialog(){
                setSingleUpTop(friendId, userUid, sMsgId, 4, success)
            }

        }
        3 ->{// 目前全局置顶
            showCancelGlobalUpTopDialog(){
                setSingleUpTop(friendId, userUid, sMsgId, 3, success)
            }
        }
    }
}
