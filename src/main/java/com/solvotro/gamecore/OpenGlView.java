/*
 * A GLSurfaceView that draws through GLRender and forwards touch input to native code. Each touch
 * is copied and then replayed on the GL thread through queueEvent, which calls NdkInteropClass
 * begin, move or end. Coordinates are divided by GlobalValues.ScaleRateX and ScaleRateY, and on
 * SDK 11 and above, x is also shifted left by GlobalValues.Margin. At most two pointers are
 * forwarded.
 */
package com.solvotro.gamecore;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OpenGlView extends GLSurfaceView
{
	GLRender render;
	Context context;
	public OpenGlView(Context context) {
		super(context);
		this.context = context;
		init();
		
	}
	public OpenGlView(Context context, AttributeSet attrs)
    {
        super( context, attrs );
        this.context = context;
        init();
    }
	/**
	 * setRenderer may be called only once and before the view is attached, which is why both
	 * constructors route through here.
	 */
	void init() {
		render = new GLRender(context);
		setRenderer(render);
	}
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The copy is needed because the system recycles the original event after this returns,
		// while the queued runnables read it later on the GL thread.
		return multiTouch(MotionEvent.obtain(event));
	}
	boolean multiTouch(final MotionEvent event) {
		
		
		int count = event.getPointerCount();
		// With three or more pointers, the event is consumed and nothing reaches native code.
		if (count > 2)
			return true;
		
		// raw action codes: pointer index is not masked out
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				Runnable r = new Runnable() {
					
					public void run() {
						// The shift equals (x - Margin) / ScaleRateX. For example, x 500, Margin
						// 100 and ScaleRateX 2 give 200, while below SDK 11 the result is 250.
						if (GlobalValues.SDKVersion >= 11)
						NdkInteropClass.androidTouchBegin(event.getX()/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, 0);
						else
							NdkInteropClass.androidTouchBegin(event.getX()/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, 0);
					}
				};
				// Native touch calls therefore run on the render thread, in the order the events
				// arrived.
				queueEvent(r);
				break;
				
			case MotionEvent.ACTION_UP:
				r = new Runnable() {
					
					public void run() {
						// Up reports the real id of pointer 0, whereas down, cancel and outside
						// always pass 0.
						if (GlobalValues.SDKVersion >= 11)
						NdkInteropClass.androidTouchEnd(event.getX()/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, event.getPointerId(0));
						else
							NdkInteropClass.androidTouchEnd(event.getX()/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, event.getPointerId(0));
					}
				};
				queueEvent(r);
				break;
				
			case MotionEvent.ACTION_MOVE:
				r = new Runnable() {
					
					public void run() {
						// Every pointer is forwarded with its own id. Exceptions are caught per
						// pointer so the remaining pointers are still sent.
						int count = event.getPointerCount();
						
						for (int i=0; i<count; i++)
						{
							try {
								if (GlobalValues.SDKVersion >= 11)
								NdkInteropClass.androidTouchMove(event.getX(i)/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY(i)/GlobalValues.ScaleRateY, event.getPointerId(i));
								else
									NdkInteropClass.androidTouchMove(event.getX(i)/GlobalValues.ScaleRateX, event.getY(i)/GlobalValues.ScaleRateY, event.getPointerId(i));
							}catch (Exception ex) {
								
							}
						}
					}
				};
				queueEvent(r);
				break;
				
			// Cancel and outside both end the touch at the first pointer's position with id 0.
			case MotionEvent.ACTION_CANCEL:
				r = new Runnable() {
					
					public void run() {
						if (GlobalValues.SDKVersion >= 11)
						NdkInteropClass.androidTouchEnd(event.getX()/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, 0);
						else
							NdkInteropClass.androidTouchEnd(event.getX()/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, 0);
					}
				};
				queueEvent(r);
				break;
				
			case MotionEvent.ACTION_OUTSIDE:
				r = new Runnable() {
					
					public void run() {
						if (GlobalValues.SDKVersion >= 11)
						NdkInteropClass.androidTouchEnd(event.getX()/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, 0);
						else
							NdkInteropClass.androidTouchEnd(event.getX()/GlobalValues.ScaleRateX, event.getY()/GlobalValues.ScaleRateY, 0);
					}
				};
				queueEvent(r);
				break;
				
			case MotionEvent.ACTION_POINTER_UP:// pointer at index 0 up
				r = new Runnable() {
					
					public void run() {
						try{
							if (GlobalValues.SDKVersion >= 11)
								NdkInteropClass.androidTouchEnd(event.getX(0)/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY(0)/GlobalValues.ScaleRateY, event.getPointerId(0));
									else
										NdkInteropClass.androidTouchEnd(event.getX(0)/GlobalValues.ScaleRateX, event.getY(0)/GlobalValues.ScaleRateY, event.getPointerId(0));
									
						}catch( Exception e ) {
							e.printStackTrace();
						}
					}
				};
				queueEvent(r);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// pointer at index 0 down
				r = new Runnable() {
					
					public void run() {
						try{
							if (GlobalValues.SDKVersion >= 11)
								NdkInteropClass.androidTouchBegin(event.getX(0)/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY(0)/GlobalValues.ScaleRateY, event.getPointerId(0));
									else
										NdkInteropClass.androidTouchBegin(event.getX(0)/GlobalValues.ScaleRateX, event.getY(0)/GlobalValues.ScaleRateY, event.getPointerId(0));
						}catch( Exception ex ) {
							
						}
					}
				};
				queueEvent(r);
				break;
				
			case MotionEvent.ACTION_POINTER_2_UP:// second pointer up
				r = new Runnable() {
					
					public void run() {
						try{
							if (GlobalValues.SDKVersion >= 11)
								NdkInteropClass.androidTouchEnd(event.getX(1)/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY(1)/GlobalValues.ScaleRateY, event.getPointerId(1));
									else
										NdkInteropClass.androidTouchEnd(event.getX(1)/GlobalValues.ScaleRateX, event.getY(1)/GlobalValues.ScaleRateY, event.getPointerId(1));
									
						}catch( Exception ex ) {
							ex.printStackTrace();
						}
					}
				};
				queueEvent(r);
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:// second pointer down
				r = new Runnable() {
					
					public void run() {
						try{
							if (GlobalValues.SDKVersion >= 11)
								NdkInteropClass.androidTouchBegin(event.getX(1)/GlobalValues.ScaleRateX-(float)GlobalValues.Margin/GlobalValues.ScaleRateX, event.getY(1)/GlobalValues.ScaleRateY, event.getPointerId(1));
									else
										NdkInteropClass.androidTouchBegin(event.getX(1)/GlobalValues.ScaleRateX, event.getY(1)/GlobalValues.ScaleRateY, event.getPointerId(1));
						}catch( Exception ex ) {
							
						}
					}
				};
				queueEvent(r);
				break;
		}
		
		// Always consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}
}
