/*
 * Static settings shared across the package, such as the window size and data path that GLRender
 * passes to androidGameInit.
 */
package com.solvotro.gamecore;

public class GlobalValues
{
	public static float ScaleRateX = 1f;
	public static float ScaleRateY = 1f;
	
	public static int WindowWidth;
	public static int WindowHeight;
	public static int Margin;
	public static String DataPathRoot;
	
	public static int SDKVersion; //SDK等级
}
