/*
 * Holds private integer codes for four content kinds, numbered zero to three.
 */
package com.peldavan.mobile.cloud.utils;

public class VideoClassifyUtils {

	private static int VIDEO = 0;//视频
	private static int HOME_WORK = 1;//课后作业
	private static int EXAM = 2;//考试
	private static int FORM = 3;//列表

}
