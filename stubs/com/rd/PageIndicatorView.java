/*
 * Stand-in for the PageIndicatorView library, which no registry here serves: a small working
 * replacement with only the members this app calls. It binds to the ViewPager that the layout names
 * in app:piv_viewPager, draws one dot a page in a row, marks the current page and follows swipes;
 * with auto visibility it hides itself for a single page. It draws no animation and no fading.
 */
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private static final int COLOR_SELECTED = 0xFF3F51B5;
    private static final int COLOR_UNSELECTED = 0xFFBDBDBD;

    private final int viewPagerId;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private AnimationType animationType = AnimationType.NONE;
    private Orientation orientation = Orientation.HORIZONTAL;
    private RtlMode rtlMode = RtlMode.Off;
    private boolean interactiveAnimation;
    private boolean autoVisibility = true;
    private boolean fadeOnIdle;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only piv_viewPager is read; the library's other piv_ attributes for radius, colours,
        // padding and animation are ignored.
        int[] viewPagerAttr = {context.getResources().getIdentifier("piv_viewPager", "attr", context.getPackageName())};
        TypedArray a = context.obtainStyledAttributes(attrs, viewPagerAttr);
        viewPagerId = a.getResourceId(0, View.NO_ID);
        a.recycle();
        // Radius is fixed at 4 dp, so 8 px at density 2, whatever the layout asks.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Stored only: drawing never reads this, nor orientation, RTL mode, interactive animation or
     * fade-on-idle.
     */
    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setRtlMode(RtlMode rtlMode) {
        this.rtlMode = rtlMode;
    }

    public void setInteractiveAnimation(boolean interactiveAnimation) {
        this.interactiveAnimation = interactiveAnimation;
    }

    public void setAutoVisibility(boolean autoVisibility) {
        this.autoVisibility = autoVisibility;
        invalidate();
    }

    public void setFadeOnIdle(boolean fadeOnIdle) {
        this.fadeOnIdle = fadeOnIdle;
    }

    public int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public int getSelection() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewPager = getRootView().findViewById(viewPagerId);
        if (viewPager != null) viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getCount() * 4 * radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int selection = getSelection();
        if (autoVisibility && count <= 1) return;
        // Dots 2 radii wide with 2 radii between them, centred.
        float x = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
        for (int i = 0; i < count; i++, x += 4 * radius) {
            paint.setColor(i == selection ? COLOR_SELECTED : COLOR_UNSELECTED);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
