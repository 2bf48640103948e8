/*
 * Submits a password change: oldPassWord, passWord and rePassWord are set separately, then
 * getObservable passes them in that order to HttpService.modifyPass. The result type is
 * BaseResultEntity, and the dialog title reads as submitting the new password.
 */
package com.pelvano.easydian.entry.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.pelvano.easydian.entry.BaseEntity;
import com.pelvano.easydian.http.HttpService;
import com.pelvano.ymhttp.entry.BaseResultEntity;
import com.pelvano.ymhttp.listener.HttpOnNextListener;

import rx.Observable;

public class ModifyPassApi extends BaseEntity<BaseResultEntity>{

    /**
     * No initializer, so a field that is not set is passed as null.
     */
    private String oldPassWord;
    private String passWord;
    private String rePassWord;

    public void setOldPassWord(String oldPassWord) {
        this.oldPassWord = oldPassWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setRePassWord(String rePassWord) {
        this.rePassWord = rePassWord;
    }

    public ModifyPassApi(HttpOnNextListener listener, RxAppCompatActivity context) {
        super(listener,context);
        super.setDialogTitle("提交新密码");
    }
    /**
     * The three values are sent as given; this class does not compare passWord with rePassWord.
     */
    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.modifyPass(oldPassWord,passWord,rePassWord);
    }
}
