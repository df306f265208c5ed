/*
 * Vertical picker built on a ScrollView. setItems fills an inner column of fixed-height text rows,
 * and the view is measured to exactly five rows. Two rows of padding top and bottom let any row
 * reach the middle. Selecting colours the chosen row black and the rest light grey, then scrolls
 * it into the centre slot.
 */
package com.fenrebex.stair.view.WheelView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮选择：竖排的文字，选中项居中高亮，点击某项即选中
 */
public class WheelView extends ScrollView {
    private static final int VISIBLE_COUNT = 5;
    private final LinearLayout container;
    private final int itemHeight;
    private int selectedIndex;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40dp in pixels: at density 2 a row is 80px, making the view 400px tall.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // 上下各留两行空白，首尾项也能滚到中间
        container.setPadding(0, itemHeight * (VISIBLE_COUNT / 2), 0, itemHeight * (VISIBLE_COUNT / 2));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to five rows whatever the parent asks, which keeps the centre slot two
        // rows below the top.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE_COUNT, MeasureSpec.EXACTLY));
    }

    public void setItems(List<String> items) {
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView itemTv = new TextView(getContext());
            itemTv.setText(items.get(i));
            itemTv.setGravity(Gravity.CENTER);
            itemTv.setTextSize(18);
            final int index = i;
            // Tapping a row is the only way to select it; selectedIndex changes only in
            // setSeletion, so scrolling alone never changes it.
            itemTv.setOnClickListener(v -> setSeletion(index));
            container.addView(itemTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Reapplies the previous index to the new rows without a range check; if the list shrank
        // below it, no row is highlighted.
        setSeletion(selectedIndex);
    }

    public void setSeletion(int index) {
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.LTGRAY);
        }
        // Posted so the scroll runs after layout. With two padding rows above, scrolling to index
        // × row height centres that row, e.g. index 3 with 80px rows scrolls to 240px.
        post(() -> smoothScrollTo(0, index * itemHeight));
    }

    public int getSelectedIndex() {
        // The last index set, which exists even before any items are added.
        return selectedIndex;
    }
}
