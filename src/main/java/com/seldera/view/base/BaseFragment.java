/*
 * Abstract fragment base that caches its host Context and Activity from attach until detach,
 * registers an optional EventBus subscriber while started, and offers helpers that open other
 * activities with a slide animation. onAttach fills mContext and mActivity, onCreate fills any
 * field still null from getContext() or getActivity(), and onDetach clears them. As a result,
 * isAlive, getFragmentActivity, getReactContext and transitionToActivity only give useful results
 * between attach and detach. Subclasses choose the subscriber through getSubscriber, which is
 * asked again on every start and stop.
 */
package com.seldera.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seldera.MainApplication;
import com.seldera.R;
import com.facebook.react.bridge.ReactContext;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description :  基类Fragment
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * Host context, set in onAttach or onCreate and cleared in onDetach; it is the field isAlive
     * checks.
     */
    protected Context mContext;
    /**
     * Host activity when the context is an Activity; backs getFragmentActivity and so every
     * transition helper.
     */
    protected Activity mActivity;

    /**
     * View that getView returns instead of the fragment's own when non-null; reset to null in
     * onDetach.
     */
    protected View mView = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Only an Activity context is stored as mActivity; any other context leaves it for
        // onCreate to fill from getActivity().
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * 处理android6.0以前的版本Activity获取问题
     *
     * @param activity Activity对象
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above the Context overload already fills both fields, so this path only
        // sets them on older levels.
        if (Build.VERSION.SDK_INT < 23) {
            mContext = activity;
            mActivity = activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallbacks for when neither onAttach overload set the fields; getContext() is tried
        // before getActivity().
        if (mContext == null) {
            mContext = getContext();
        }
        if (mContext == null) {
            mContext = getActivity();
        }
        if (mActivity == null) {
            mActivity = getActivity();
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getSubscriber() != null) {
            // The isRegistered check lets repeated starts pass without registering the same
            // subscriber twice, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(getSubscriber())) {
                EventBus.getDefault().register(getSubscriber());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //关闭EventBus
        if (getSubscriber() != null) {
            // Unregistering here only matches if getSubscriber returns the same instance it
            // returned in onStart.
            if (EventBus.getDefault().isRegistered(getSubscriber())) {
                EventBus.getDefault().unregister(getSubscriber());
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.w(TAG, "onDetach: ");
        // Clearing these makes isAlive false and getFragmentActivity null once detached.
        mView = null;
        mContext = null;
        mActivity = null;
    }

    @Override
    public View getView() {
        if (mView == null) {
            return super.getView();
        } else {
            return mView;
        }
    }

    /**
     * 获取ReactContext
     *
     * @return ReactContext
     */
    public ReactContext getReactContext() {
        // Returns null while detached; otherwise the host's Application must be a MainApplication
        // or the cast throws.
        if (getFragmentActivity() != null) {
            MainApplication mainApplication = (MainApplication) getFragmentActivity().getApplication();
            return mainApplication.getReactContext();
        }
        return null;
    }

    /**
     * 通过 intent 方式跳转到下一页 , 带 Bundle 数据传输。
     *
     * @param targetActivity 下一页 Activity 的类
     * @param bundle         Bundle
     */
    public void transitionToActivity(@NonNull Class<?> targetActivity, Bundle bundle) {
        transitionToActivity(targetActivity, -1, bundle, -1, false);
    }


    /**
     * 通过 intent 方式跳转到下一页 , 带 Bundle 数据传输。
     *
     * @param targetActivity 下一页 Activity 的类
     * @param bundle         Bundle
     * @param requestCode    组建ID
     */
    public void transitionToActivity(@NonNull Class<?> targetActivity, Bundle bundle, int requestCode) {
        transitionToActivity(targetActivity, -1, bundle, requestCode, false);
    }

    /**
     * 通过 intent 方式跳转到下一页 , 不带 Bundle 数据传输。
     *
     * @param targetActivity 下一页 Activity 的类
     */
    public void transitionToActivity(@NonNull Class<?> targetActivity) {
        transitionToActivity(targetActivity, -1, null, -1, false);
    }

    /**
     * 通过 intent 方式跳转到下一页。
     *
     * @param targetActivity 下一页 Activity 的类
     * @param flags          指定flag
     * @param bundle         Bundle
     * @param requestCode    组建ID
     * @param isFinish       是否关闭当前Activity
     */
    public void transitionToActivity(@NonNull Class<?> targetActivity, int flags, Bundle bundle, int requestCode, boolean isFinish) {
        // -1 means unset for both flags and requestCode. For example, transitionToActivity(X,
        // bundle) passes flags -1 and requestCode -1, so no flags are added and startActivity is
        // used, while a requestCode of 5 goes through startActivityForResult(intent, 5). mActivity
        // must be set, because it builds the intent and runs the transition.
        Intent intent = new Intent(getFragmentActivity(), targetActivity);
        if (flags != -1) {
            intent.addFlags(flags);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
        // The slide animation is applied after either start call and before any finish.
        getFragmentActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (isFinish) {
            getFragmentActivity().finish();
        }
    }

    public final Activity getFragmentActivity() {
        return mActivity;
    }

    public final boolean isAlive() {
        // isAdded alone is not enough; mContext is also required so callers can use it without a
        // null check.
        return this.isAdded() && (mContext != null);
    }

    /**
     * 获取 EventBus 的订阅者，需要 EventBus 传输数据的子类，可重写此方法来传递一个订阅者。
     *
     * @return EventBus 订阅者。
     */
    @Nullable
    public abstract Object getSubscriber();

}
