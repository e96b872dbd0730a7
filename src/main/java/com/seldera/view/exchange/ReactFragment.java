package com.seldera.view.exchange;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldera.MainApplication;
import com.seldera.databinding.FragementReactBinding;
import com.seldera.view.base.BaseFragment;
import com.facebook.react.ReactInstanceManager;

/**
 * Shows one React Native component, named in the "arg_component_name" argument, on the app's
 * shared React instance. The "arg_launch_options" bundle becomes the component's initial props.
 */
public class ReactFragment extends BaseFragment {

    private static final String ARG_COMPONENT_NAME = "arg_component_name";
    private static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    private FragementReactBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragementReactBinding.inflate(inflater, container, false);
        String componentName = null;
        Bundle launchOptions = null;
        if (getArguments() != null) {
            componentName = getArguments().getString(ARG_COMPONENT_NAME);
            launchOptions = getArguments().getBundle(ARG_LAUNCH_OPTIONS);
        }
        binding.fragmentReactRoot.startReactApplication(getReactInstanceManager(), componentName, launchOptions);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.fragmentReactRoot.unmountReactApplication();
        binding = null;
    }

    @Override
    public Object getSubscriber() {
        return null;
    }

    /**
     * Back goes to JS first; JS hands it back to the host activity when it has nothing to close.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * The menu key opens the React developer menu when the host has developer support.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && getApplication().getReactNativeHost().getUseDeveloperSupport()) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    private MainApplication getApplication() {
        return (MainApplication) requireActivity().getApplication();
    }

    private ReactInstanceManager getReactInstanceManager() {
        return getApplication().getReactInstanceManager();
    }
}
