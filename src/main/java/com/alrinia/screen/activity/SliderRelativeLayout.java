/*
 * Custom layout that draws a slider bitmap under the finger and unlocks when the finger is lifted
 * near either edge. An edge release counts the unlock in the preferences. Past the wall count, if
 * the app is not activated and the network is up, it launches the ad screen. Otherwise it opens
 * the home screen, starts LockService and asks MainActivity to finish. Any other release animates
 * the bitmap back toward the icon through SliderSettleRunnable on settleHandler.
 */
package com.alrinia.screen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrinia.screen.service.LockService;
import com.alrinia.screen.tool.PrefKeys;
import com.alrinia.screen.twkt.R;

public class SliderRelativeLayout extends RelativeLayout {
	/**
	 * Set in onFinishInflate; onDraw, resetSlider and onTouchEvent use it without a null check, so
	 * the layout must contain slider_icon.
	 */
	ImageView icon=null;
	private Bitmap sliderBitmap=null;
	private Context context=null;
	WindowManager windowManager = (WindowManager) getContext().getSystemService(	Context.WINDOW_SERVICE);
	/**
	 * Screen width is read once at construction and used to clamp the bitmap while dragging.
	 */
	int screenWidth=windowManager.getDefaultDisplay().getWidth();
	int screenHeight=windowManager.getDefaultDisplay().getHeight();
	/**
	 * Horizontal centre of the drawn bitmap. resetSlider restores 2000, which places it past the
	 * right edge on screens narrower than that.
	 */
	int offsetX=2000;
	/**
	 * Each settle step moves the bitmap delayMs * speedFactor = 20 * 0.7 = 14 pixels left, once
	 * every 20 ms.
	 */
	static float speedFactor=0.7f;
	static int delayMs=20;
	Runnable settleRunnable=new SliderSettleRunnable(this);
	Handler settleHandler=new SliderHandler(this);
	private Handler mainHandler=null;
	
	
	public SliderRelativeLayout(Context context) {
		super(context);
		this.context=context;
		loadBitmap();
	}

	public SliderRelativeLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet,0);
		this.context=context;
		loadBitmap();
	}

	public SliderRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		this.context=context;
		loadBitmap();
	}

	/**
	 * Decodes the slider drawable once; later calls keep the existing bitmap.
	 */
	private void loadBitmap() {
		if(sliderBitmap==null){
			sliderBitmap=BitmapFactory.decodeResource(this.context.getResources(), R.drawable.slider);
		}
	}
	
	final void resetSlider(){
		offsetX=2000;
		icon.setVisibility(View.VISIBLE);
		this.invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// offsetX is the centre, so half the width is subtracted and the result clamped at 0,
		// keeping the left edge on screen; the top is aligned with the icon.
		int offsetLeft=offsetX-sliderBitmap.getWidth()/2;
		offsetLeft=offsetLeft<0?0:offsetLeft;
		int offsetTop=icon.getTop();
		canvas.drawBitmap(sliderBitmap, offsetLeft, offsetTop, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.icon = (ImageView) this.findViewById(R.id.slider_icon);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int currentX=(int) event.getX();
		int currentY=(int) event.getY();
		int confineLeft,confineRight;
		boolean actionHandleDown;
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// The bitmap jumps to the touch point and the icon is hidden, so only the dragged
				// bitmap shows.
				offsetX=(int) event.getX();
				Rect clipRect=new Rect();
				icon.getHitRect(clipRect);
				icon.setVisibility(View.INVISIBLE);
				actionHandleDown=true;
				break;
			case MotionEvent.ACTION_UP:
				currentX=(int) event.getX();
				// horizontal operation
				confineLeft=Math.abs(currentX-this.getLeft());
				confineRight=Math.abs(currentX-this.getRight());
				int iconRadius=sliderBitmap.getWidth()/2;
				boolean inside=confineRight<=iconRadius?true:confineLeft<=iconRadius?true:false;
				if(inside){
					// Reassigns MainActivity.prefs from the same updateinfo file before editing,
					// so the count and the flags come from one store.
					SharedPreferences.Editor editor=(MainActivity.prefs=context.getSharedPreferences("updateinfo", Context.MODE_PRIVATE)).edit();
					int lockNum=MainActivity.prefs.getInt(PrefKeys.lockNum, 0);
					lockNum++;
					editor.putInt(PrefKeys.lockNum, lockNum).commit();
					// Defaults to 30 when DeviceInfoThread never stored a wall value.
					int wall=MainActivity.prefs.getInt(PrefKeys.adWall, 30);
					Log.e("MagicScreen", "-----lock_num-----"+lockNum+"---wall---"+wall);
					// With wall 30, the 31st and later unlocks launch the ad screen until the
					// activation flag is set or while offline.
					if(lockNum>wall && MainActivity.prefs.getBoolean(PrefKeys.isActivation, false)==false&& MainActivity.isNetworkAvailable(context)){
						MainActivity.startAdTask();
					}else{
						// When the layout is wider than the bitmap, a release near the left edge
						// passes only this test and one near the right edge passes only the next,
						// so the home screen opens once.
						if(getRight()-currentX>iconRadius){
							((Activity)context).finish();	
							final Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addCategory(Intent.CATEGORY_HOME);
							context.startActivity(intent);
						}
						if(currentX-this.getLeft()>iconRadius){
							((Activity)context).finish();	
							final Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addCategory(Intent.CATEGORY_HOME);
							context.startActivity(intent);
						}
						// mainHandler must have been set through setMainHandler, as
						// MainActivity.onCreate does; finishMessage then finishes the lock
						// activity.
						this.context.startService(new Intent(this.context, LockService.class));
						mainHandler.obtainMessage(MainActivity.finishMessage).sendToTarget();
					}
					// The slider is reset and the device vibrates for 100 ms on both the ad path
					// and the unlock path.
					resetSlider();
					Vibrator vibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(100);
				}else{
					offsetX=currentX;
					// hit is the distance from the release point to the icon's right edge. Within
					// 8 pixels, or to the left of the icon, the slider resets at once; otherwise
					// the settle animation runs.
					int hit=currentX-icon.getRight();
					if(hit<=8){
						this.resetSlider();
					}else{
						settleHandler.postDelayed(settleRunnable,delayMs);
					}
				}
				actionHandleDown=true;
				break;
			case MotionEvent.ACTION_MOVE:
				actionHandleDown=true;
				// Clamps while dragging: near the left edge the centre goes to 0, and onDraw
				// clamps the left edge to 0; near the right edge the centre stops half a bitmap
				// inside the screen.
				if(currentX<sliderBitmap.getWidth()/2){
					offsetX=0;
				}else if((screenWidth-currentX)<sliderBitmap.getWidth()/2){
					offsetX=screenWidth-sliderBitmap.getWidth()/2;
				}else{
					offsetX=currentX;
				}
				this.invalidate();
				break;
			default:
				// Other actions go to RelativeLayout's own handling.
				actionHandleDown=super.onTouchEvent(event);
				break;
		}
		
		return actionHandleDown;
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler=mainHandler;
	}
}
