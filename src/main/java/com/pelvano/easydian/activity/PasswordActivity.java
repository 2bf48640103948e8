/*
 * Screen for changing the login password. A tap on the modify button runs check, and if every rule
 * passes, ModifyPassApi sends the old, new and repeated password through HttpManager. check
 * compares a hash of the typed old password with the hash kept under the loginPass preference. On
 * success the callback stores the hash of the new password there and closes the screen, while the
 * back button just finishes.
 */
package com.pelvano.easydian.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.entry.api.ModifyPassApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.utils.SCToastUtil;

/**
 * @描述 修改密码
 */
public class PasswordActivity extends BaseActivity {

    @Bind(R.id.title) TextView title;

    @Bind(R.id.old_pass_word) EditText oldPassWord;
    @Bind(R.id.new_pass_word) EditText newPassWord;
    @Bind(R.id.re_new_pass_word) EditText reNewPassWord;

    /**
     * Starts the screen with no extras and not for a result, so the caller gets nothing back.
     */
    public static void forIntent(RxAppCompatActivity context){
        Intent intent = new Intent(context,PasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        title.setText("修改密码");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause so the analytics agent can
        // time each visit.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ModifyPassActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ModifyPassActivity");
    }

    /**
     * 检查输入
     */
    private boolean check(){
        // Rules run in this fixed order and stop at the first failure, with one toast per tap;
        // e.g. old "abc123" with new "abc12" passes the hash and sameness checks but fails the
        // length rule.
        if(oldPassWord.getText().toString().isEmpty()){
            SCToastUtil.showToast(this,"请输入原密码");
            return false;
        }
        // The stored loginPass value is compared with LoginActivity.passHash of the typed text,
        // not with the plain text.
        String pass = PreferenceUtil.readStringValue(context,"loginPass");
        if(!TextUtils.equals(LoginActivity.passHash(oldPassWord.getText().toString()),pass)){
            SCToastUtil.showToast(this,"原密码输入错误");
            return false;
        }
        if (newPassWord.getText().toString().isEmpty()){
            SCToastUtil.showToast(this,"请输入新密码");
            return false;
        }
        // Compares plain text, so typing the old password again as the new one is rejected before
        // the length rule is reached.
        if (TextUtils.equals(oldPassWord.getText().toString(),newPassWord.getText().toString())){
            SCToastUtil.showToast(this,"新密码和原密码一样");
            return false;
        }
        // Length counts characters: five characters fail and six pass.
        if (newPassWord.getText().toString().length()<6){
            SCToastUtil.showToast(this,"请输入至少6位有效新密码");
            return false;
        }
        if (reNewPassWord.getText().toString().isEmpty()){
            SCToastUtil.showToast(this,"请再次输入新密码");
            return false;
        }
        if(!TextUtils.equals(newPassWord.getText().toString(),reNewPassWord.getText().toString())){
            SCToastUtil.showToast(this,"两次新密码不一样");
            return false;
        }
        return true;
    }

    @OnClick({R.id.back, R.id.modify_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.modify_pass:
                // The request is sent only when check returns true.
                if(check()){
                    ModifyPassApi();
                }
                break;
        }
    }

    private void ModifyPassApi(){
        ModifyPassApi api = new ModifyPassApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Runs only on a successful response; saving the new hash lets the next check on
                // this device match the new password.
                SCToastUtil.showToast(context,"密码已修改");
                PreferenceUtil.saveStringValue(context,"loginPass",LoginActivity.passHash(newPassWord.getText().toString()));
                finish();
            }
        },this);
        // All three texts are sent as typed, including the repeat that check has already matched.
        api.setOldPassWord(oldPassWord.getText().toString());
        api.setPassWord(newPassWord.getText().toString());
        api.setRePassWord(reNewPassWord.getText().toString());
        HttpManager.getInstance().doHttpDeal(api);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_password;
    }
}
