/*
 * Creates a fragment from its class and shows it through one transaction, either replacing the
 * container's content or hiding a given fragment and adding the new one over it; goBack returns to
 * a named back-stack entry.
 */
package com.galsalia.SDK.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment切换
 */
public class FragmentUtils {

	/** 用cls的新实例替换容器中的内容 */
	public static Fragment showFragment(FragmentActivity activity, FragmentManager fm, int containerId,
			Class<? extends Fragment> cls, String tag, boolean addToBackStack, Bundle args) {
		// Short form: replace, no animations, default back-stack name, and a plain commit that
		// fails once state has been saved.
		return showFragment(activity, fm, containerId, null, cls, tag, null, null, addToBackStack, false, args);
	}

	/**
	 * @param from 不为空时隐藏它并加入新的Fragment,否则替换容器中的内容
	 * @param animations 进入、退出动画,可为空
	 * @param backStackName 加入回退栈时的名称,为空时取cls的类名
	 * @param allowStateLoss 是否允许在保存状态后提交
	 */
	public static Fragment showFragment(FragmentActivity activity, FragmentManager fm, int containerId,
			Fragment from, Class<? extends Fragment> cls, String tag, int[] animations, String backStackName,
			boolean addToBackStack, boolean allowStateLoss, Bundle args) {
		// 参数总不为空:调用方可能直接读取getArguments()
		Fragment fragment = Fragment.instantiate(activity, cls.getName(), args != null ? args : new Bundle());
		FragmentTransaction ft = fm.beginTransaction();
		if (animations != null && animations.length >= 2) {
			ft.setCustomAnimations(animations[0], animations[1]);
		}
		if (from != null) {
			ft.hide(from).add(containerId, fragment, tag);
		} else {
			ft.replace(containerId, fragment, tag);
		}
		if (addToBackStack) {
			// Defaults to the class name, which goBack must then pass to return here.
			ft.addToBackStack(backStackName != null ? backStackName : cls.getName());
		}
		if (allowStateLoss) {
			ft.commitAllowingStateLoss();
		} else {
			ft.commit();
		}
		// Commit is asynchronous, so the returned fragment may not be attached yet.
		return fragment;
	}

	/** 回退到名为name的回退栈记录 */
	public static void goBack(FragmentManager fm, String name) {
		// Flags 0 pop every entry added after the named one but keep that entry itself.
		fm.popBackStack(name, 0);
	}
}
