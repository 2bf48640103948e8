/*
 * Base fragment that inflates its layout once, binds its views with ButterKnife and then calls the
 * subclass init. Subclasses supply the layout through getLayoutRes and their setup through init.
 * The host activity is cast and stored in a field during onCreate. Phone dialing and permission
 * requests are offered as helpers, and permission requests are passed on to a BaseActivity host.
 */
package com.pelvano.easydian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.activity.BaseActivity;
import com.pelvano.ymhttp.utils.SCToastUtil;

public abstract class BaseFragment extends Fragment {
    public RxAppCompatActivity activity;
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast requires the host to be an RxAppCompatActivity; any other host throws
        // ClassCastException here.
        activity = (RxAppCompatActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView lives as long as the fragment instance, so a later onCreateView returns the
        // same view without binding again or rerunning init.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
            ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    /*
        拨打电话功能
     */
    public void sendTel(String telNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // A number that already contains "tel" is left unchanged; otherwise "tel:" is prefixed, so
        // 12345 becomes tel:12345.
        if (!telNumber.contains("tel")) {
            telNumber = "tel:" + telNumber;
        }
        try {
            intent.setData(Uri.parse(telNumber));//设置拨打的号码
            startActivity(intent);//这个是跳转
        } catch (Exception e) {
            SCToastUtil.showToast(activity, "电话号码错误 !");
        }
    }

    public abstract int getLayoutRes();

    public abstract void init();

    /**
     * 宿主为BaseActivity时，交由其申请权限并回调
     *
     * @param permCall  权限申请回调
     * @param extraPerm 需要申请的权限
     */
    public void performCodeWithPermission(@NonNull String code, BaseActivity.PermissionCallback permCall, @NonNull String... extraPerm) {
        // If the fragment is detached or the host is not a BaseActivity, nothing happens and
        // permCall is not invoked from here.
        if (getActivity() != null && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).performCodeWithPermission(code, permCall, extraPerm);
        }
    }

}
