/*
 * Static helpers that each build one 300 ms view animation (scale, fade, rotate or slide),
 * configure it and start it at once on the given view; they keep no state between calls, and the
 * lasting effects on the view are the rotation kept by fillAfter and the visibility change in the
 * fade helpers.
 */
package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /**
     * ScaleAnimation 缩放
     * TranslateAnimation 位移
     * RotateAnimation 旋转
     * AlphaAnimation 透明度
     * AnimationSet
     * @param view
     */

    public static void scaleAnim(Context context,View view){
        // Grows the view from half to full size around its centre, because both pivots are 0.5
        // relative to the view itself.
        AnimationSet animationSet=new AnimationSet(true);
        ScaleAnimation scaleAnimation=new ScaleAnimation(0.5f,1f,0.5f,1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(context, android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(scaleAnimation);
        view.startAnimation(animationSet);
    }
    public static void alphaAnim(View view){
        // A GONE view is made visible first so the fade-in is actually drawn.
        if(view.getVisibility()==View.GONE){
            view.setVisibility(View.VISIBLE);
        }
        // Fades in from 10% to full opacity.
        Animation alphaAnimation =new AlphaAnimation((float)0.1,(float)1);
        alphaAnimation.setDuration(300);//设置动画持续时间
        view.startAnimation(alphaAnimation);
    }
    public static void alphaAnim(View view,Animation.AnimationListener listener){
        if(view.getVisibility()==View.GONE){
            view.setVisibility(View.VISIBLE);
        }
        // Fades the other way, from full opacity to 10%; without fillAfter the view is drawn at
        // full opacity again once it ends, and the listener gets the start and end events.
        Animation alphaAnimation =new AlphaAnimation(1f, 0.1f);
        alphaAnimation.setDuration(300);//设置动画持续时间
        alphaAnimation.setAnimationListener(listener);
        view.startAnimation(alphaAnimation);
    }
    public static void rotateAnima(View view){
        // Turns the view half a turn about its centre; fillAfter holds it at 180 degrees, and
        // every new call starts again from 0.
        Animation rotateAnimation =new RotateAnimation(0f,180f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setFillAfter(true);//保持动画结束时状态
        rotateAnimation.setDuration(300);//动画持续时间
        rotateAnimation.setInterpolator(new AccelerateInterpolator());//设置加速度
        view.startAnimation(rotateAnimation);
    }
    public static void translateAnim(View view){
        // X offsets are absolute pixels from the view's own position: for a width of 100 it slides
        // from 200 to 100 px right, then snaps back as fillAfter is false; before layout the width
        // is 0 and nothing moves.
        TranslateAnimation translateAnimation =new TranslateAnimation(TranslateAnimation.ABSOLUTE,view.getWidth()*2f,
                TranslateAnimation.ABSOLUTE,view.getWidth(),TranslateAnimation.RELATIVE_TO_SELF,0f,TranslateAnimation.RELATIVE_TO_SELF,0f);
        translateAnimation.setDuration(300);//动画持续时间
        translateAnimation.setFillAfter(false);
        view.startAnimation(translateAnimation);
    }
}
