/*
 * Reads a URL array from the starting intent and pages through it with a fragment state adapter,
 * which creates an ImageDetailFragment for each position on demand. The indicator text is set once
 * for the starting page and again on every page selection, so it follows swipes. Each fragment
 * hands its URL to the shared ImageLoader singleton, which onCreate initialises before the adapter
 * is attached, and wraps its image view in a PhotoViewAttacher for zooming.
 */
package com.master.framework.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.master.framework.R;
import com.master.framework.widget.photoview.HackyViewPager;
import com.master.framework.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Full-screen pictures from the web, one a page with pinch zoom. Extras: "image_urls" (String[])
 * and "image_index", the page shown first.
 */
public class ImagePagerActivity extends FragmentActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // Must run before any fragment calls displayImage on the singleton.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The extra is required. Without it urls is null, and getCount and the indicator calls
        // fail.
        final String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        // FragmentStatePagerAdapter keeps only nearby pages as live fragments and saves the state
        // of the others, which keeps memory bounded for long image lists.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(urls[position]);
            }

            @Override
            public int getCount() {
                return urls.length;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position, urls.length);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        pager.setCurrentItem(index);
        // For index 0 the pager's current item does not change, so no selection callback is
        // guaranteed. This direct call sets the first text in every case.
        showIndicator(index, urls.length);
    }

    private void showIndicator(int position, int count) {
        // Shows a 1-based position. For example, position 2 of 5 URLs formats with the arguments 3
        // and 5.
        indicator.setText(getString(R.string.viewpager_indicator, position + 1, count));
    }

    /**
     * One picture, loaded through the image loader while a progress bar turns.
     */
    public static class ImageDetailFragment extends Fragment {
        private PhotoViewAttacher mAttacher;

        /**
         * Puts the URL in the arguments bundle so it survives the framework recreating the
         * fragment.
         */
        public static ImageDetailFragment newInstance(String url) {
            ImageDetailFragment fragment = new ImageDetailFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.image);
            final ProgressBar loading = (ProgressBar) v.findViewById(R.id.loading);
            // The attacher is created before loading starts so that update can rescale the zoom
            // matrix once the bitmap arrives.
            mAttacher = new PhotoViewAttacher(imageView);
            // RGB_565 takes 2 bytes per pixel where ARGB_8888 takes 4. Memory and disk caching let
            // a revisited page show without downloading the image again.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed load only hides the progress bar. The image view keeps
                            // whatever it showed before.
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loading.setVisibility(View.GONE);
                            // Recomputes the attacher's sizing for the newly loaded drawable's
                            // dimensions.
                            mAttacher.update();
                        }
                    });
            return v;
        }
    }
}
