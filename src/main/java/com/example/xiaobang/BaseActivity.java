package com.example.xiaobang;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类。它的子类只用到 FragmentActivity 本身的东西（getSupportFragmentManager 等），
 * 状态栏颜色各页自己用 SystemBarTintManager 设置。
 */
public class BaseActivity extends FragmentActivity {
}
