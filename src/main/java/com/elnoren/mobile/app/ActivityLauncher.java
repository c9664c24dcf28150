/*
 * Starts screens whose Intent names a fragment class as its component. Each method retargets the
 * Intent to a container activity and passes the original class name in the "fragment" extra, so
 * the container can build that fragment. The plain container variants load the named class and
 * check whether it extends com.elnoren.core.BaseFragment to choose between two containers. The
 * swipe-back variants always target SwipeBackFragmentContainerActivity without that check. The
 * for-result variants started from a Fragment also apply a transition looked up from the
 * "animType" extra.
 */
package com.elnoren.mobile.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elnoren.core.TransitionAnims;

public class ActivityLauncher {

    /**
     * The Intent must carry an explicit component, because getComponent() is dereferenced
     * directly. Classes extending com.elnoren.core.BaseFragment go to the core container, and
     * every other class goes to this package's FragmentContainerActivity; the package name is
     * kept. If the class cannot be loaded, the stack trace is printed and nothing is started.
     */
    public static void startContainerActivity(Context context, Intent intent) {
        try {
            Class<?> baseFragmentCls = com.elnoren.core.BaseFragment.class;
            ComponentName componentName = intent.getComponent();
            if (baseFragmentCls.isAssignableFrom(Class.forName(componentName.getClassName()))) {
                intent.setClassName(componentName.getPackageName(), com.elnoren.core.FragmentContainerActivity.class.getName());
            } else {
                intent.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
            }
            // componentName was read before setClassName, so it still holds the original fragment
            // class. After this point the Intent keeps that name only in this extra.
            intent.putExtra("fragment", componentName.getClassName());
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias for startContainerActivity with no added behavior.
     */
    public static void start(Context context, Intent intent) {
        startContainerActivity(context, intent);
    }

    public static void startContainerActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        try {
            Class<?> fragmentCls = com.elnoren.core.BaseFragment.class;
            ComponentName componentName = intent.getComponent();
            if (fragmentCls.isAssignableFrom(Class.forName(componentName.getClassName()))) {
                intent.setClassName(componentName.getPackageName(), com.elnoren.core.FragmentContainerActivity.class.getName());
            } else {
                intent.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
            }
            intent.putExtra("fragment", componentName.getClassName());
            fragment.startActivityForResult(intent, requestCode);
            // animType defaults to 2 when absent. When getEnterAnim returns null, the default
            // window transition is kept. The override is applied to the host activity right after
            // the start request.
            TransitionAnims.AnimPair animPair = TransitionAnims.getEnterAnim(
                    intent.getIntExtra("animType", 2));
            if (animPair != null) {
                fragment.getActivity().overridePendingTransition(animPair.enterAnim, animPair.exitAnim);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same routing as the Fragment variant, but no transition override is applied.
     */
    public static void startContainerActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            Class<?> fragmentCls = com.elnoren.core.BaseFragment.class;
            ComponentName componentName = intent.getComponent();
            if (fragmentCls.isAssignableFrom(Class.forName(componentName.getClassName()))) {
                intent.setClassName(componentName.getPackageName(), com.elnoren.core.FragmentContainerActivity.class.getName());
            } else {
                intent.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
            }
            intent.putExtra("fragment", componentName.getClassName());
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * No class loading or type check happens here, so there is no ClassNotFoundException path. The
     * Intent still needs an explicit component.
     */
    public static void startSwipeBackActivity(Context context, Intent intent) {
        ComponentName componentName = intent.getComponent();
        intent.setClassName(componentName.getPackageName(), SwipeBackFragmentContainerActivity.class.getName());
        intent.putExtra("fragment", componentName.getClassName());
        context.startActivity(intent);
    }

    public static void startSwipeBackActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        ComponentName componentName = intent.getComponent();
        intent.setClassName(componentName.getPackageName(), SwipeBackFragmentContainerActivity.class.getName());
        intent.putExtra("fragment", componentName.getClassName());
        fragment.startActivityForResult(intent, requestCode);
        TransitionAnims.AnimPair animPair = TransitionAnims.getEnterAnim(
                intent.getIntExtra("animType", 2));
        if (animPair != null) {
            fragment.getActivity().overridePendingTransition(animPair.enterAnim, animPair.exitAnim);
        }
    }
    
    public static void startSwipeBackActivityForResult(Activity activity, Intent intent, int requestCode) {
        ComponentName componentName = intent.getComponent();
        intent.setClassName(componentName.getPackageName(), SwipeBackFragmentContainerActivity.class.getName());
        intent.putExtra("fragment", componentName.getClassName());
        activity.startActivityForResult(intent, requestCode);
    }
}
