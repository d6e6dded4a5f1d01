/*
 * Abstracts the elastic header of a pull-down refresh view: it exposes the header layout and
 * height, switches between the four state constants through changeElasticState, and drives the
 * arrow, progress bar, tips, last-update text and animation.
 */
package com.example.interfaces;

import android.view.View;
import android.view.animation.Animation;

/**
 * Interface fields are implicitly public, static and final, so the four states are compile-time
 * constants from 0 to 3.
 */
public interface IPullDownElastic {  
    // 箭头指向上方并提示松开刷新  
    static final int RELEASE_To_REFRESH = 0;  
    // 箭头指向下方并提示下拉刷新  
    static final int PULL_To_REFRESH = 1;  
    // 刷新中  
    static final int REFRESHING = 2;  
    // 刷新完成  
    static final int DONE = 3;  
    View getElasticLayout();// 获取弹性布局  
    int getElasticHeight(); // 获取弹性布局高度  
    // state 弹性布局的所处一种状态，canRefresh:是否开始重置状态 
    void changeElasticState(int state, boolean canRefresh);// 改变弹性布局内容  
    void clearAnimation();// 清除动画  
    void startAnimation(Animation animation); // 开始动画   
    void showArrow(int visibility);// 设置箭头显示状态  
    void showProgressBar(int visibility);// 设置进度条显示状态  
    void setLastUpdateText(String text);// 设置最后更新文字  
    void showLastUpdate(int visibility);// 设置最后更新文字显示状态  
    void setTips(String text);// 提示文字  
}
