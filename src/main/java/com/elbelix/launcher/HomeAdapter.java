/*
 * Supplies a list of pre-built views to a ViewPager as its pages. instantiateItem attaches the
 * view at a position to the container and returns that same view as the page key, destroyItem
 * detaches it, and setData replaces the list and makes every page rebuild.
 */
package com.elbelix.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class HomeAdapter extends PagerAdapter {
    private List<View> viewList = new ArrayList<>();

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == object;
    }

    void setData(List<View> viewList) {
        // Copying first keeps the data when the caller passes this adapter's own list (from
        // getData): without the copy, clear() would empty it before addAll.
        if (viewList != null) viewList = new ArrayList<>(viewList);
        this.viewList.clear();
        if (viewList != null && !viewList.isEmpty()) {
            this.viewList.addAll(viewList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; a caller who changes it must call notifyDataSetChanged.
     */
    List<View> getData() {
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        return viewList;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on each
        // notifyDataSetChanged, so replaced views always appear.
        return POSITION_NONE;
    }
}
