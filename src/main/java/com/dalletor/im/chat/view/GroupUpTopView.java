/*
 * Shows messages one at a time in a vertical ViewPager2, with a column of indicator dots beside
 * it. Nothing appears until setData is called with non-empty input; it stores the group id, the
 * flag, the list and the callback, then builds a new page adapter and a dot adapter of at most ten
 * dots. A page callback registered in the constructor moves the selected dot as pages change.
 * Tapping the text steps back one message with wrap-around, tapping a page reports its index, and
 * tapping the icon opens GroupUpTopActivity for the stored group.
 */
package com.dalletor.im.chat.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.dalletor.base.view.custom.LinkMovementCustomMethod;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.activity.GroupUpTopActivity;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.MessageTextFormatter;
import unnamed.TextLengthFilter;

public class GroupUpTopView extends FrameLayout {


    public ViewPager2 viewPager;
    public RecyclerView indicatorRecyclerView;

    /**
     * Caps the dot column. With more messages than this, onPageSelected wraps pages onto the dots
     * by modulo.
     */
    public final int maxIndicatorCount = 10;
    public IndicatorAdapter indicatorAdapter;
    public List<MsgBean> messages;

    public String groupId;
    public boolean extraFlag;

    /**
     * Receives the index of the page reached by a tap on the text area, or of the page that was
     * tapped.
     */
    public Function1<Integer, Unit> onItemSelected;

    public GroupUpTopView(Context context) {
        this(context, null);
    }

    public GroupUpTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initPageListener();
    }

    private void openUpTopActivity(Context context, View v) {
        GroupUpTopActivity.launch(context, groupId, extraFlag);
    }

    private void onTextClick(View v) {
        scrollToPrevious();
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_group_up_top, this, true);
        viewPager = findViewById(R.id.viewPager);
        indicatorRecyclerView = findViewById(R.id.indicatorRecyclerView);
        findViewById(R.id.iv_up_top).setOnClickListener(v -> openUpTopActivity(context, v));
        // Debounced through ClickUtils, so taps that arrive within its debounce window are
        // ignored.
        ClickUtils.applyGlobalDebouncing(findViewById(R.id.tv_up_top), v -> onTextClick(v));
    }

    public final void scrollToPrevious() {
        if (messages != null && messages.size() > 1) {
            int currentItem = viewPager.getCurrentItem();
            // Steps back one page, wrapping from the first page to the last. With 3 messages, page
            // 0 goes to 2 and page 2 goes to 1. A single message does nothing.
            int targetPosition = currentItem == 0 ? messages.size() : currentItem;
            // Jumps without animation; the page callback then moves the indicator dot.
            viewPager.setCurrentItem(targetPosition - 1, false);
            if (onItemSelected != null) {
                onItemSelected.invoke(targetPosition - 1);
            }
        }
    }

    /**
     * 设置展示的数据
     * @param groupId 群组id
     * @param messages  消息列表
     * @param onItemSelected 消息点击事件
     */
    public void setData(String groupId, boolean extraFlag, List<MsgBean> messages, Function1<Integer, Unit> onItemSelected) {
        // Any missing or empty argument leaves the previous data and adapters unchanged.
        if (groupId == null || groupId.isEmpty() || messages == null || messages.isEmpty() || onItemSelected == null) {
            return;
        }

        this.groupId = groupId;
        this.extraFlag = extraFlag;
        // Held by reference; the page adapter reads this list at bind time.
        this.messages = messages;
        this.onItemSelected = onItemSelected;

        setupAdapter();
        setupIndicator();
    }

    public final void setupIndicator() {
        indicatorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        int indicatorSize = Math.min(messages.size(), maxIndicatorCount);
        indicatorAdapter = new IndicatorAdapter(indicatorSize);
        indicatorRecyclerView.setAdapter(indicatorAdapter);
    }

    public final void initPageListener() {
        viewPager.setOrientation(RecyclerView.VERTICAL);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Pages selected before setData has run have no indicator to update.
                if (indicatorAdapter == null) {
                    return;
                }
                // setData rejects an empty list, so the dot count is at least 1 here. With 13
                // messages, page 11 maps to dot 1.
                int currentIndex = position % indicatorAdapter.getItemCount();
                indicatorAdapter.setSelectedIndex(currentIndex);
                // Keeps the selected dot in view when there are more dots than the column shows.
                indicatorRecyclerView.scrollToPosition(currentIndex);
            }
        });
    }

    public final void setupAdapter() {
        viewPager.setAdapter(new RecyclerView.Adapter<PageViewHolder>() {
            @NonNull
            @Override
            public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2E3033));
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.BOTTOM);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setPadding(0, 0, ConvertUtils.dp2px(15), ConvertUtils.dp2px(5));
                textView.setFilters(new InputFilter[]{new TextLengthFilter(getContext(), 22)});
                textView.setMovementMethod(LinkMovementCustomMethod.getInstance());
                return new PageViewHolder(textView);
            }

            private void onItemClick(PageViewHolder holder, View v) {
                if (onItemSelected != null) {
                    // getLayoutPosition is read at click time, so the reported index matches the
                    // holder's current position rather than the one it had when the listener was
                    // set.
                    onItemSelected.invoke(holder.getLayoutPosition());
                }
            }

            @Override
            public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
                MsgBean msgBean = messages.get(position);
                CharSequence spannableString = new MessageTextFormatter(0).format(msgBean);
                ((TextView) holder.itemView).setText(spannableString);
                // The listener is replaced on every bind, so a recycled page reports its new
                // position.
                holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder> {

        public final int count;
        public int selectedIndex = 0;

        public IndicatorAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new ImageView(parent.getContext());
            // Divides the measured height among at most five dots: a 100 px column gives 20 px
            // rows with 8 dots and about 33 px rows with 3 dots. A column that has not yet been
            // measured yields 0.
            int itemHeight = parent.getMeasuredHeight() / Math.min(count, 5);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            view.setLayoutParams(layoutParams);
            view.setPadding(0, ConvertUtils.dp2px(0.5f), 0, ConvertUtils.dp2px(0.5f));
            return new IndicatorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
            boolean isSelected = position == selectedIndex;
            ((ImageView) holder.itemView).setImageResource(isSelected ? R.drawable.shape_indicator_dot_selected : R.drawable.shape_indicator_dot_normal);
        }

        @Override
        public int getItemCount() {
            return count;
        }

        /**
         * Rebinds only the previously selected row and the newly selected row; passing the current
         * index rebinds that one row twice.
         */
        public void setSelectedIndex(int index) {
            int lastSelectedIndex = selectedIndex;
            this.selectedIndex = index;
            notifyItemChanged(lastSelectedIndex);
            notifyItemChanged(selectedIndex);
        }

        public static class IndicatorViewHolder extends RecyclerView.ViewHolder {

            public IndicatorViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
