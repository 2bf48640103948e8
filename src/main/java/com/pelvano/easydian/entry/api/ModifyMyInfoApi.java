/*
 * Sends headLogo and nickName, set through the setters, to HttpService.modifyMyInfo. The result
 * type is BaseResultEntity, and BaseEntity gets an uploading-user-info dialog title.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class ModifyMyInfoApi extends BaseEntity<BaseResultEntity>{

    /**
     * These fields have no initializer, so one left unset is passed to modifyMyInfo as null.
     */
    private String headLogo;
    private String nickName;
    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public ModifyMyInfoApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
        super.setDialogTitle("上传用户信息...");
    }
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.modifyMyInfo(headLogo,nickName);
    }
}
