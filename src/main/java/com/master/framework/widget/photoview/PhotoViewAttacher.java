/*
 * Turns an ImageView into a zoomable, draggable picture by driving its image matrix. The shown
 * matrix is mBaseMatrix, which fits the drawable centred in the view, followed by mSuppMatrix,
 * which collects the pinch scale and the drag translation. After each gesture step, applyMatrix
 * pushes mSuppMatrix so the picture stays centred or edge-aligned, then rebuilds the shown matrix.
 * The constructor takes over the view's touch and layout listeners, update resets to the fitted
 * picture, and a layout that changes the view's size calls update again. Taps inside the picture
 * reach the OnPhotoTapListener as fractions of its width and height.
 */
package com.master.framework.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, a pinch zooms it (up to
 * MAX_SCALE), a drag moves it while zoomed, and a tap is reported with its place on the picture.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    /**
     * Fits the drawable into the view; the user's zoom and drag are applied on top of it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and drag, applied after mBaseMatrix; its x scale is what getScale reads as
     * the zoom, with 1 meaning no zoom.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix holding base then supp; getDisplayRect overwrites it, and applyMatrix hands
     * it to the ImageView.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's place on the picture, from 0 to 1.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // The MATRIX scale type is required, otherwise the ImageView ignores setImageMatrix.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        // Clamps the step so the total zoom stays between 1 and MAX_SCALE: at
                        // scale 2, a pinch factor of 2 becomes min(2, 3/2) = 1.5, giving 3; at
                        // scale 1.2, a factor of 0.5 becomes max(1/1.2, 0.5) ≈ 0.83, giving 1.
                        float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the finger's movement reversed, so negating them makes the
                // picture follow the finger; applyMatrix then pulls it back inside the view's
                // bounds.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Example: with a display rect from x 100 to 900, a tap at x 500 reports x =
                    // 400 / 800 = 0.5.
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Fits a new drawable (or the view's new size) again, at no zoom.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        // Resetting mSuppMatrix drops any zoom and drag; when there is no drawable or any size is
        // zero, mBaseMatrix stays the identity.
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits, so a relayout at the same size keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            // While zoomed, the pager must not take the drag for a page change.
            parent.requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || getScale() > 1f);
        }
        // The scale detector sees every event; the gesture detector is skipped during a pinch so
        // the moving fingers are not also taken as a drag.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the whole gesture, from down to up, coming to this listener.
        return true;
    }

    private int getViewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // The scale is uniform, so the x scale alone stands for the zoom.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the drawable's own bounds through base then supp to where the picture lies in the
        // view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the picture centred where it is smaller than the view, and its edges at the view's
     * where it is larger, then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            mSuppMatrix.postTranslate(shift(rect.left, rect.right, getViewWidth()),
                    shift(rect.top, rect.bottom, getViewHeight()));
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float shift(float start, float end, int viewSize) {
        // Example for a 1000-wide view: a picture from 100 to 700 (600 wide) shifts by 200 - 100 =
        // 100 to sit from 200 to 800; a wider one from 50 to 1500 shifts by -50 to start at 0; one
        // from -800 to 600 shifts by 400 to end at 1000.
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }
}
