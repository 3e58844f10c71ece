/*
 * Static helpers that start one-off animations on a view. Some use property animators (scale,
 * rotation, and height through a wrapper whose getter and setter the animator finds by name), and
 * others use view animations (translate, alpha, rotate), which change only how the view is drawn.
 * Overloads without a duration forward to the timed version with a fixed value. The two-view
 * helpers start every animation in the same call, so the animations run together rather than one
 * after another.
 */
package com.peldavan.mobile.cloud.util.app;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    private final static int DEFAULT_TENSION = 40;
    private final static int DEFAULT_FRICTION = 5;
    private final static int DEFAULT_DURATION = 300;

    private static int mDuration;
    private static double mTension;
    private static double mFriction;
    private static int mScreenHeight;

    static {
        mDuration = DEFAULT_DURATION;
        mTension = DEFAULT_TENSION;
        mFriction = DEFAULT_FRICTION;
    }

    public static void scaleDuration(View view, int duration) {
        // Runs the Y and X scale animators side by side, each going 1 → 1.2 → 1 over the same
        // duration, so the view pulses 20% larger and returns to its normal size.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1,1.2f, 1});
        objectAnimator1.setDuration(duration);
        objectAnimator1.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1, 1.2f, 1});
        objectAnimator2.setDuration(duration);
        objectAnimator2.start();
    }

    public static void scale(View view) {
       // Fixed 500 ms pulse.
       scaleDuration(view, 500);
    }

    public static void hiddenAnimation(View mView, long duration) {
        // The "height" property resolves to ViewWrapper.getHeight/setHeight. With only an end
        // value given, the start value is read from getHeight, which is the layout-params height.
        // For MATCH_PARENT or WRAP_CONTENT, that is a negative constant rather than pixels. The
        // view must already have layout params.
        ViewWrapper viewWrapper = new ViewWrapper(mView);
        ObjectAnimator.ofInt(viewWrapper, "height", 0).setDuration(duration).start();
    }

    public static void showAnimation(View mView, int endY, long duration) {
        ViewWrapper viewWrapper = new ViewWrapper(mView);
        // endY is the target layout height in pixels, and the start value is read from the current
        // layout-params height.
        ObjectAnimator.ofInt(viewWrapper, "height", endY).setDuration(duration).start();
    }

    /**
     * <ul>
     * <li>
     * <b>function: go-shake. 左右晃动</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要晃动的View对象
     */
    public static void goShake(View view) {

        // Shifts up to 5 px left. With a 100 ms duration, two repeats and REVERSE mode, the view
        // moves left, back, then left again over 300 ms. The overshoot interpolator pushes each
        // swing past its end point. Without fillAfter, the view is drawn in its layout position
        // once the animation ends.
        Animation translateAnimation = new TranslateAnimation(0, -5, 0, 0);
        // 插入器
        OvershootInterpolator interpolator = new OvershootInterpolator();

        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(2);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }

    /**
     * <ul>
     * <li>
     * <b>function: go-shake.上下晃动</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要晃动的View对象
     */
    public static void goShakeUpDown(View view) {
        // Moves from 5 px below to 5 px above the layout position, with the same three 100 ms
        // swings and overshoot as the horizontal shake.
        Animation translateAnimation = new TranslateAnimation(0, 0, 5, -5);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(2);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }

    /**
     * <ul>
     * <li>
     * <b>function: go-twinkle，闪烁</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要闪烁的View对象
     */
    public static void goTwinkle(View view,long duration){

        //创建alpha渐变动画
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        //设置动画执行的时间
        animation.setDuration(duration);
        //动画重复执行的次数
        animation.setRepeatCount(Animation.INFINITE);
        //设置动画的重复模式
        animation.setRepeatMode(Animation.REVERSE);
        // With an infinite repeat count, the fade between 10% and full opacity continues until the
        // animation is cleared from the view.
        animation.setFillAfter(true);
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * <ul>
     * <li>
     * <b>function: rotate，旋转</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要旋转的View对象
     */
    public static void rotate(View view){

        //参数说明
        //fromDegrees 动画开始的角度
        //toDegrees 动画结束时的角度
        //pivotXType 旋转中心X坐标的类型
        //pivotXValue 旋转中心X坐标的值
        //pivotYType 旋转中心Y坐标的类型
        //pivotYValue 旋转中心Y坐标的值
         RotateAnimation alphaAnimation = new RotateAnimation(0,-90,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        //设置动画执行的时间
        alphaAnimation.setDuration(300);
        // fillAfter keeps the view drawn at -90° (a quarter turn counter-clockwise about its
        // centre) after 300 ms. Only the drawing rotates; the layout bounds do not.
        alphaAnimation.setFillAfter(true);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * <ul>
     * <li>
     * <b>function: rotate，无限循环旋转</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要旋转的View对象
     */
    public static void rotateRepeat(View view) {
        // The linear interpolator keeps the speed constant across repeats, so the spin does not
        // slow at each loop boundary. The view makes one turn every 300 ms for as long as the
        // animator runs.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
                0, 359);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    /**
     * <ul>
     * <li>
     * <b>function: alpha</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要渐现的View对象
     */
    public static void alpha(View view){
        alpha(view, 300);
    }

    /**
     * <ul>
     * <li>
     * <b>function: alpha</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要渐现的View对象
     */
    public static void alpha(View view, long duration) {
        // Fades in from transparent to opaque. fillAfter keeps the final opaque state after the
        // animation ends.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void alphaNull(View view, long duration) {
        // Fades out, and fillAfter keeps the view drawn transparent while its visibility flag
        // stays unchanged.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * <ul>
     * <li>
     * <b>function: showAnimation来自底部</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要显示的View对象
     */
    public static void showFromBottom(View view){
        showFromBottom(view, 200);
    }

    /**
     * <ul>
     * <li>
     * <b>function: showAnimation来自底部</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要显示的View对象
     */
    public static void showFromBottom(View view, long duration){
        // Y offsets are fractions of the parent's height. The view starts one full parent height
        // lower (e.g. 800 px lower in an 800 px parent) and slides to its layout position. The
        // accelerate interpolator makes it start slowly and finish fast.
        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT,
                0, TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setDuration(duration);
        view.startAnimation(trans);
    }

    /**
     * <ul>
     * <li>
     * <b>function: showAnimation，使用自底部显示的动画</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要显示的View对象
     */
    public static void showFromTopRight(View view){
        showFromBottom(view, 200);
    }

    /**
     * <ul>
     * <li>
     * <b>function: showAnimation来自右上角</b>
     * </li>
     * </ul>
     *
     * @param view
     *            要显示的View对象
     */
    public static void showFromTopRight(View view, long duration){
        // Absolute pixel offsets: X goes from 320 to 200 and Y from 0 to 100. The view ends the
        // animation 200 px right of and 100 px below its layout position, then is drawn back in
        // place because fillAfter is not set.
        TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 320, TranslateAnimation.ABSOLUTE,
                200, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 100);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setDuration(duration);
        view.startAnimation(trans);
    }

    /**
     * <ul>
     * <li>
     * <b>function: 两阶段显示的视觉效果</b>
     * </li>
     * </ul>
     *
     * @param viewFrom
     *            第一阶段启动的View对象
     * @param viewTo
     *            第二阶段启动的View对象
     */
    public static void showBottomView(View viewFrom, View viewTo){
        //第一阶段渐现
        alpha(viewFrom);
        //动画持续300毫秒
        long duration = 300;
        //快速上移
        showFromBottom(viewTo, duration);
        //同步渐现
        alpha(viewTo, duration);
    }

    /**
     * <ul>
     * <li>
     * <b>function: 两阶段显示的视觉效果</b>
     * </li>
     * </ul>
     *
     * @param viewFrom
     *            第一阶段启动的View对象
     * @param viewTo
     *            第二阶段启动的View对象
     */
    public static void showTopRightView(View viewFrom, View viewTo){
        //第一阶段渐现
        alpha(viewFrom);
        showFromTopRight(viewTo);
        alpha(viewTo);
    }

    /**
     * 包装类 ,使得target的height属性具有set与get方法
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        /**
         * Returns the requested layout height, not the measured height, so this is what a height
         * animation starts from.
         */
        public int getHeight() {
            return mTarget.getLayoutParams().height;
        }

        public void setHeight(int height) {
            // Changing the layout params alone does not remeasure the view. requestLayout makes
            // each animation frame take effect.
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }

    }

}
