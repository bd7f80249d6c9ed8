/*
 * Drives the native game loop from the GLSurfaceView render thread. onSurfaceCreated stamps the
 * start time, passes the context to NdkInteropClass.init and starts the native game with the size
 * and data path from GlobalValues, which must already be set. Each onDrawFrame then advances the
 * game unless setIsTouching(true) has paused updates.
 */
package com.solvotro.gamecore;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer {

	long lastTime = 0;
	long delta;
	boolean isTouching = false;
	
	private Context mContext ;
	
	public GLRender(Context context){
		mContext = context;		
	}
	
	public void setIsTouching(boolean touching)
	{
		isTouching = touching;
	}
	
	public void onDrawFrame(GL10 gl) {
		
		// While touching, lastTime is not refreshed, so the first frame after release measures the
		// whole pause, which the cap cuts to 33 ms.
		if(isTouching ==false)
		{
			// The update uses the delta measured on the previous frame, so the first frame passes
			// 0; a 50 ms gap is clamped to 33 and sent next frame as 0.033 s.
			NdkInteropClass.androidGameUpdate(delta/1000.0f);
			long now = new Date().getTime();
			delta  = now - lastTime;
			lastTime = now;
			//锁之30FPS
			if(delta > 33)
			{
				delta = 33;
			}
		}
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		lastTime = new Date().getTime(); 
		NdkInteropClass.init(mContext);
		NdkInteropClass.androidGameInit(GlobalValues.WindowWidth, GlobalValues.WindowHeight, GlobalValues.DataPathRoot);
	}
}
