/*
 * Requests the current user's info through the argument-free HttpService.userInfo, with the result
 * typed as UserInfo; the only setup is a dialog title saying user info is being fetched.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.entry.UserInfo;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class UserInfoApi extends BaseEntity<UserInfo> {
    public UserInfoApi(HttpOnNextListener onNextListener, RxAppCompatActivity activity) {
        super(onNextListener, activity);
        setDialogTitle("正在获取用户信息...");
    }

    @Override
    public Observable getObservable(HttpService service) {
        return service.userInfo();
    }
}
