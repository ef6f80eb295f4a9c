/*
 * Shows the adapter's items as text rows and steps the current item once per row height dragged.
 * Unlike the library's WheelView, it has no fling and no animation to settle on a row, and it
 * tells the listener at every touch up or cancel, even after a plain tap.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stand-in for the contrarywind WheelView: shows the adapter's items around the current one, the
 * current one in the middle between two lines. A vertical drag moves the current item by one for
 * each row height dragged (dragging down goes back), wrapping around when cyclic and stopping at
 * the ends otherwise. When the drag ends the listener gets the current index.
 */
public class WheelView extends View {
    private static final int TEXT_COLOR_CURRENT = 0xFF333333;
    private static final int TEXT_COLOR_OTHER = 0xFFAAAAAA;
    private static final int DIVIDER_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int itemsVisibleCount = 5;
    private int currentItem;
    /**
     * Drag distance in px not yet turned into a move of the current item.
     */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Stored as given and used directly as the number of rows over the height, where the library
     * rounds an even count up to odd and adds two rows.
     */
    public void setItemsVisibleCount(int itemsVisibleCount) {
        this.itemsVisibleCount = itemsVisibleCount;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                drag(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
                break;
        }
        return true;
    }

    private void drag(float dy) {
        float itemHeight = itemHeight();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (itemHeight <= 0 || count == 0) {
            return;
        }
        offset += dy;
        while (Math.abs(offset) > itemHeight / 2) {
            int step = offset > 0 ? -1 : 1;
            int next = currentItem + step;
            if (cyclic) {
                next = (next % count + count) % count;
            } else if (next < 0 || next >= count) {
                offset = 0;
                break;
            }
            currentItem = next;
            offset += step * itemHeight;
        }
        invalidate();
    }

    private float itemHeight() {
        return (float) getHeight() / itemsVisibleCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        int half = itemsVisibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? TEXT_COLOR_CURRENT : TEXT_COLOR_OTHER);
            paint.setTextSize(i == 0 ? textSize : textSize * 0.85f);
            float y = centerY + i * itemHeight + offset;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
        paint.setColor(DIVIDER_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }
}
