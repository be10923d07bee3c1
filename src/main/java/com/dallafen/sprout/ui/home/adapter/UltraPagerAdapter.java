/*
 * Supplies a pager with three pages, each showing the same banner image as a rounded,
 * center-cropped view.
 */
package com.dallafen.sprout.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallafen.sprout.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UltraPagerAdapter extends PagerAdapter {

    private Context context;

    public UltraPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RoundedImageView view = new RoundedImageView(context);
        view.setCornerRadius(5f);
        view.setImageResource(R.mipmap.banner);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem only ever returns a RoundedImageView.
        container.removeView((RoundedImageView) object);
    }

    @Override
    public int getCount() {
        // The page count is fixed at three, whatever the data, and every position shows the same
        // image.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough
        // to match a page to its view.
        return view == object;
    }
}
