/*
 * Turns a ListView row into a swipe-to-reveal menu: dragging a row right slides its content
 * container aside to show a strip of TextViews built from menuList, one per map. On ACTION_DOWN
 * the touched row is found by hit test, its menu views are added the first time, and any
 * previously opened row on another item is closed. ACTION_MOVE makes the row follow the finger,
 * and ACTION_UP either opens it fully with FullSwipeTrigger or slides it back with ResetListItem,
 * which then removes the menu views. moptionsDisplay, temp_position, stagged_position and
 * opened_position are shared by the list's item-click listener and the menu views' touch
 * listeners.
 */
package com.talrivex.car.me.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.car.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFavoriteCarListViewSwipeGesture implements View.OnTouchListener {
    /**
     * Starting at 1 makes the first onTouch read the list width; a width still below 2 (not yet
     * laid out) is read again on the next event.
     */
    private int mViewWidth = 1;
    private float mDownX;
    private VelocityTracker mVelocityTracker;
    private int menuWidth;
    private int menuHeight;
    private boolean mPaused;
    private ViewGroup mDownView;
    private int mDownPosition;
    private ViewGroup mDownView_parent;
    
    /**
     * Each map must hold "image" (a drawable resource name), "id" (an integer string) and "name"
     * (the label text).
     */
    private List<Map<String, String>> menuList = new ArrayList<Map<String, String>>();
    private ListView mListView;
    /**
     * Set true when the full-open animation ends and false when a reset animation ends; while
     * true, item clicks are not reported.
     */
    public boolean moptionsDisplay = false;
    /**
     * Adapter position of the last ACTION_DOWN with header rows subtracted, used by item clicks
     * and menu taps.
     */
    private int temp_position;
    private int mMaxFlingVelocity;
    private Context mContext;
    private int mSlop;  //滑动最小距离
    private int mMinFlingVelocity;  //最小滑动速度
    private long mAnimationTime;  //动画执行时间
    private ViewGroup old_mDownView;
    private boolean mSwiping;
    /**
     * stagged_position is the row left fully open and opened_position the row of the last touched
     * menu view; ResetListItem sets both to -1.
     */
    private int stagged_position,opened_position;
    public interface TouchCallbacks {
        public void Menu1ListView(int position);
        public void OnClickListView(int position);
    }
    
    TouchCallbacks tcallbacks;
    public MyFavoriteCarListViewSwipeGesture(Context context, ListView listView, TouchCallbacks Callbacks,
            List<Map<String, String>> menuList) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        // The system slop read above is replaced by a fixed 120 pixels.
        mSlop = 120;  //滑动最小距离
        // A fling must be at least 16 times the system minimum velocity to count.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity()*16;   //最小滑动速度
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mListView = listView;
        tcallbacks = Callbacks;
        this.menuList = menuList;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
        			long arg3) {
        		// temp_position is used instead of the click's own position, so header rows are
        		// already discounted.
        		if(!moptionsDisplay)
        			tcallbacks.OnClickListView(temp_position);
        	}
        });
        
        mContext = context;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mViewWidth < 2) {
            mViewWidth = mListView.getWidth();
            // Each menu view gets this width; e.g. a 1080-pixel list with 2 menu entries gives
            // 1080 / (2 + 4) = 180.
            menuWidth=mViewWidth/(menuList.size()+4);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Find the child view that was touched (perform a hit test)
                Rect rect = new Rect();
                int childCount = mListView.getChildCount();
                int[] listViewCoords = new int[2];
                mListView.getLocationOnScreen(listViewCoords);
                // Raw screen coordinates minus the list's screen origin give points in the list's
                // own space, which is what getHitRect on its children uses.
                int x = (int) event.getRawX() - listViewCoords[0];
                int y = (int) event.getRawY() - listViewCoords[1];
                for (int i = 0; i < childCount; i++) {
                    // Every row must be a ViewGroup containing a list_view_display_container view,
                    // or the casts and the lookup fail.
                    ViewGroup child = (ViewGroup) mListView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        mDownView_parent = child;
                        mDownView = (ViewGroup) child.findViewById(R.id.list_view_display_container);
                        // A parent with only its content child has no menu yet; this check keeps
                        // the menu from being added twice.
                        if (mDownView_parent.getChildCount() == 1) {
                        	menuHeight = mDownView_parent.getHeight();
                        	//创建列表子项的左右滑动菜单
                            SetLayoutforMenu();
                        }
                        // Touching a different row while one is open only closes the open row;
                        // returning false skips tracking for this gesture.
                        if (old_mDownView != null && mDownView != old_mDownView) {
                        	//创建动画
                            ResetListItem(old_mDownView);
                            old_mDownView = null;
                            return false;
                        }
                        break;
                    }
                }
                if (mDownView != null) {
                    mDownX = event.getRawX();
                    mDownPosition = mListView.getPositionForView(mDownView);
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                else {
                    mDownView = null;
                }
                // pointToPosition counts header rows, so they are subtracted to index the adapter
                // data.
                temp_position = mListView.pointToPosition((int) event.getX(), (int) event.getY());
                int headerCount=mListView.getHeaderViewsCount();
                if(headerCount>0){
                	temp_position = temp_position - headerCount;
                }
                // The down event is passed on so the list's own press and click handling still
                // starts, and true keeps this gesture coming here.
                view.onTouchEvent(event);
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }

                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean swipe = false;
                boolean swipeRight = false;
                // With menuWidth 180: a 200-pixel right drag sets swipe with swipeRight false, so
                // the check below opens the row; a 150-pixel right drag counts only as a fast,
                // mostly horizontal fling, which sets swipeRight true and so resets the row.
                if (Math.abs(deltaX) > menuWidth) {
                    swipe = true;
                    swipeRight = deltaX < 0;
                }
                else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX) {
                    swipe = (velocityX < 0) == (deltaX < 0);
                    swipeRight = mVelocityTracker.getXVelocity() > 0;
                }
                // Only a rightward drag of at least menuWidth opens the row fully; every other
                // outcome slides it back.
                if (deltaX > 0 && swipe) {
                    mListView.setDrawSelectorOnTop(false);
                    if(swipe && !swipeRight && (deltaX >= menuWidth)){
                    	FullSwipeTrigger();      //完全打开
                    }else{
                    	if(deltaX <= menuWidth){
                    		ResetListItem(mDownView);  //半开状态
                        }else{
                        	ResetListItem(mDownView);  //半开状态
                        }
                    }
                }else{
               	 ResetListItem(mDownView);
               }
                // Clearing per-gesture state makes a later ACTION_UP without a tracked ACTION_DOWN
                // stop at the null check.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDownX = 0;
                mDownView = null;
                mDownPosition = ListView.INVALID_POSITION;
                mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float deltaX = event.getRawX() - mDownX;
                // Leftward movement is ignored entirely and is not fed to the velocity tracker.
                if (mVelocityTracker == null || deltaX<0) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                // Past the slop the list is told not to intercept, and an ACTION_CANCEL copy makes
                // it drop the row's pressed highlight.
                if (Math.abs(deltaX) > mSlop) {
                    mSwiping = true;
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (event.getActionIndex()
                            << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    mListView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (mSwiping && deltaX > 0) {
                    // The row follows the finger only up to menuWidth; beyond that it stays where
                    // it last was.
                    if(deltaX < menuWidth){
                   	 mDownView.setTranslationX(deltaX);  //滑出距离
                    }
                    return false;
                }
                // Reached while swiping only when deltaX is exactly 0, which snaps the row back.
                if (mSwiping) {
               	 ResetListItem(mDownView);
                }
                	
                break;
            }
        }
        return false;
    }
    
    /**
     * Builds one TextView per menu entry in mDownView_parent, each menuWidth wide, full row
     * height, with a quarter-height top padding above its icon. An image name with no matching
     * drawable makes getIdentifier return 0 and getDrawable throw.
     */
    private void SetLayoutforMenu() {
    	 Resources res =mContext.getResources();  
         for (int i=0;i<menuList.size();i++) {
         	String imageName=menuList.get(i).get("image");
         	Drawable drawImage;
			drawImage = res.getDrawable(res.getIdentifier(
						imageName,
					    "drawable",
					    mContext.getPackageName()));
         	drawImage.setBounds(0, 0, drawImage.getMinimumWidth(), drawImage.getMinimumHeight());  
             RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         	if(i == 0)
         		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         	else
         		lp1.addRule(RelativeLayout.RIGHT_OF,mDownView_parent.getChildAt(i-1).getId());
         	TextView textView = new TextView(mContext);
         	// A non-numeric "id" throws NumberFormatException here.
         	textView.setId(Integer.parseInt(menuList.get(i).get("id")));
            textView.setLayoutParams(lp1);
            textView.setWidth(menuWidth);
            textView.setPadding(0, menuHeight/4, 0, 0);
            textView.setHeight(menuHeight);
            textView.setText(menuList.get(i).get("name"));
            textView.setBackgroundResource(R.color.orange);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawImage, null, null); 
            textView.setOnTouchListener(new touchClass());
            // Inserting at index i keeps all menu views ahead of the row content, which stays the
            // last child; ResetListItem relies on that order.
            mDownView_parent.addView(textView,i);
            
        }
    	
    }

    /**
     * Slides the given row back to translation 0 and full alpha; only after the animation ends are
     * the menu views removed and moptionsDisplay cleared, while the positions are cleared at once.
     */
    private void ResetListItem(View tempView) {	
    	// The row being reset, which need not be the row last touched.
    	final ViewGroup tempParent = (ViewGroup) tempView.getParent();
    	tempView.animate().translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animation) {
                 super.onAnimationEnd(animation);
                 // All children but the last are removed from the front; e.g. 2 menu views plus
                 // content gives 3 children, so index 0 is removed twice and only the content
                 // remains.
                 int count=tempParent.getChildCount()-1;
                 for(int i=0;i<count;i++){
                	 tempParent.removeViewAt(0);
                 }
                 moptionsDisplay = false;
             }
         });
         stagged_position = -1;
         opened_position = -1;
    }
    
    
    private void FullSwipeTrigger() {
    	// Remembering the opened row lets the next ACTION_DOWN on another row close it.
    	old_mDownView = mDownView;
    	// The row moves by the whole menu strip, e.g. 180 × 2 = 360 pixels over 300 ms.
    	final int width = menuWidth * menuList.size();
        mDownView.animate().translationX(width).setDuration(300).setListener(new AnimatorListenerAdapter() {
	            @Override
	            public void onAnimationStart(Animator paramAnimator) {
	                super.onAnimationStart(paramAnimator);
	            }
	            @Override
	            public void onAnimationEnd(Animator paramAnimator) {
	                super.onAnimationEnd(paramAnimator);
	                moptionsDisplay = true;
	                stagged_position = temp_position;
	            }
        });
    }
    /**
     * Touch listener on each menu view: on ACTION_DOWN it acts only when the view's row is the
     * fully opened row and the menu is shown, and returns true only when it reports a tap.
     */
    class touchClass implements View.OnTouchListener{
   	 @Override
        public boolean onTouch(View v, MotionEvent event) {
   		// The menu view's parent is the row, so this is the row's position, then shifted past
   		// header rows like temp_position.
   		opened_position = mListView.getPositionForView((View) v.getParent());
   		int headerCount=mListView.getHeaderViewsCount();
        if(headerCount>0){
        	opened_position = opened_position - headerCount;
        }
               boolean consumed = false;
               switch (event.getActionMasked()) {
               case MotionEvent.ACTION_DOWN: {
            	   if(opened_position == stagged_position && moptionsDisplay){
                   switch(v.getId()){
	                   	// Only the menu view whose id is 111 is reported, with temp_position as
	                   	// the row.
	                   	case 111:
	                   		tcallbacks.Menu1ListView(temp_position);
	                   		consumed = true;
	                   		break;
                   }
               }
               }
               break;
               }
	        return consumed;
		}
    	
    }
	
}
