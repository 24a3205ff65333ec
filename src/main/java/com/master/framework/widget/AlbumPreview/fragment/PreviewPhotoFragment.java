/*
 * Shows one ImageItem in an ImageView driven by a PhotoViewAttacher and reports single taps on the
 * default EventBus. newInstance puts the item into the arguments, onCreate reads it back, and
 * onCreateView tags the view with the item's image path and asks a BitmapCache to display it. The
 * cache answers through callback, which keeps the delivered bitmap in bmp only when it still
 * matches the view's tag. onDestroyView then releases that bitmap, so bmp lives no longer than the
 * view.
 */
package com.master.framework.widget.AlbumPreview.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.master.framework.R;
import com.master.framework.widget.AlbumPreview.bean.PhotoClickBean;
import com.master.framework.widget.AlbumPreview.util.BitmapCache;
import com.master.framework.widget.AlbumPreview.util.ImageItem;
import com.master.framework.widget.photoview.PhotoViewAttacher;

import de.greenrobot.event.EventBus;

public class PreviewPhotoFragment extends Fragment {
    private ImageItem imageItem;
    private PhotoViewAttacher mAttacher;
    private Bitmap bmp;
    private ImageView mImageView;
    BitmapCache cache;
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                // The view was tagged with imagePath before the load started, so a bitmap whose
                // params[0] names another path is logged and dropped rather than shown.
                if (url != null && url.equals((String) imageView.getTag())) {
                    bmp = bitmap;
                    imageView.setImageBitmap(bmp);
                    // The attacher is told the drawable changed so it fits the new bitmap's size.
                    mAttacher.update();
                }else {
                    Log.e("PreviewPhotoFragment", "callback, bmp not match");
                }
            }else {
                Log.e("PreviewPhotoFragment", "callback, bmp null");
            }
        }
    };
    /**
     * The item travels as a Serializable in the arguments, so it survives the fragment being
     * recreated by the framework.
     */
    public static PreviewPhotoFragment newInstance(ImageItem imageItem){
        PreviewPhotoFragment f = new PreviewPhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("imageItem", imageItem);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageItem stays null, and onCreateView reads its fields, so the
        // fragment must be created through newInstance.
        imageItem = getArguments() != null ? (ImageItem) getArguments().getSerializable("imageItem") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.preview_photo_fragment, container, false);
        cache = new BitmapCache();
        cache.setIsShowNormalSize(true);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);
        mImageView.setTag(imageItem.imagePath);
        // The tag must be set before this call, because the callback compares params[0] against
        // it.
        cache.displayBmp(mImageView, imageItem.thumbnailPath, imageItem.imagePath, callback);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                PhotoClickBean bean = new PhotoClickBean();
                // A new empty PhotoClickBean is posted for each tap; subscribers react to its type
                // only.
                EventBus.getDefault().post(bean);
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        // Only a bitmap accepted by the callback is recycled, and the view is cleared first so it
        // never draws a recycled bitmap.
        if (bmp != null && mImageView != null) {
            mImageView.setImageBitmap(null);
            bmp.recycle();
            bmp = null;
        }
        super.onDestroyView();
    }
}
