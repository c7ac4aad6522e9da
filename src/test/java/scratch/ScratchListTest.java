package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.im.chat.view.ChatBottomBar;
import com.dalletor.im.chat.view.CustomLinearLayoutManager;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchListTest {
    @Test
    public void list() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        List<MsgBean> list = new ArrayList<>();
        for (int s : new int[]{1, 2, -1, 4}) {
            MsgBean m = MsgBean.obtainTextMsg("c", 0, TextMsgContent.obtain("hi " + s, null));
            m.setSendStatus(s);
            list.add(m);
        }
        MsgBean in = MsgBean.obtainTextMsg("c", 0, TextMsgContent.obtain("from peer", null));
        in.setMeSend(false); in.setIsRead(0); in.setsMsgId("s1"); in.setFromRealUid("u2");
        list.add(in);
        ChatListAdapter adapter = new ChatListAdapter(list, "c", false, a);
        List<String> shown = new ArrayList<>();
        adapter.setOnMsgInfoListener(shown::add);
        SmartRefreshLayout refresh = new SmartRefreshLayout(a);
        RecyclerView rv = new RecyclerView(a);
        refresh.addView(rv, new ViewGroup.LayoutParams(-1, -1));
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(refresh, new LinearLayout.LayoutParams(-1, 0, 1));
        ChatBottomBar bar = new ChatBottomBar(a);
        root.addView(bar);
        a.setContentView(root);
        rv.setLayoutManager(new CustomLinearLayoutManager(a));
        rv.setAdapter(adapter);
        bar.bindRecyclerView(rv);
        int[] refreshed = {0};
        refresh.setOnRefreshListener(l -> refreshed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) dump(rv.getChildAt(i), sb);
        System.out.println(sb);
        System.out.println(shown);
        // pull down
        long t = 0;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y < 500; y += 20) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        System.out.println("refreshed " + refreshed[0] + " " + refresh.isRefreshing());
        List<String> sent = new ArrayList<>();
        bar.setOnSendListener(new ChatBottomBar.OnSendListener() {
            public void onSendStickers(com.dalletor.im.chat.bean.StickersBean bean) {}
            public void onQuoteCancel() {}
            public void onSendVoice(String path) {}
            public void onStickersSearch() {}
            public void onMoreAction() {}
            public void onSendText(String text, ArrayList<HashMap<String, Object>> atInfo) { sent.add(text); }
        });
        bar.findViewById(R.id.chat_bottom_send_tv).performClick();
        bar.getInput().setText("hello");
        bar.findViewById(R.id.chat_bottom_send_tv).performClick();
        System.out.println("sent " + sent);
    }

    static void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
        if (v.getParent() instanceof RecyclerView) sb.append('\n');
    }
}
