package com.master.framework.widget.AlbumPreview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.master.framework.widget.AlbumPreview.fragment.PreviewPhotoFragment;
import com.master.framework.widget.AlbumPreview.util.ImageItem;

import java.util.ArrayList;

/**
 * One PreviewPhotoFragment per picture. Pages keep no fragment once destroyed, so when the pager
 * is given the adapter again, a picture deleted from the list leaves it.
 */
public class PreviewPhotoAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ImageItem> dataList;

    public PreviewPhotoAdapter(FragmentManager fm, ArrayList<ImageItem> dataList) {
        super(fm);
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewPhotoFragment.newInstance(dataList.get(position));
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
