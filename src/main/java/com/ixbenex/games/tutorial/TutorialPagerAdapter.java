/*
 * Supplies a ViewPager with four how-to-play pages, inflating each page layout when the pager
 * requests its position and removing that view when the pager destroys it.
 */
package com.ixbenex.games.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixbenex.games.R;

public class TutorialPagerAdapter extends PagerAdapter
{
    private Context context;
    private LayoutInflater inflater;

    // How-to-play tutorial page layouts
    private Integer[] pageLayouts = {R.layout.htp_1, R.layout.htp_2, R.layout.htp_3 , R.layout.htp_4};

    public TutorialPagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View)object);
    }

    @Override
    public int getCount(){
        return pageLayouts.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // The inflater is looked up again on each call; the field keeps only the latest one.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout root's own layout params, so addView
        // applies the container's defaults.
        View view = inflater.inflate(pageLayouts[position], null);
        container.addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // The inflated view itself is the page key returned by instantiateItem, so identity
        // comparison is enough.
        return view == object;
    }
}
