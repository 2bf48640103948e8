/*
 * Shows and edits the profile stored under the userName preference. init reads the UserInfo from
 * Realm, fills the avatar, nickname and phone views, and sets up a PhotoManager. Tapping the
 * avatar rows checks permissions and opens AlbumActivity; onActivityResult passes the picked file
 * to PhotoManager to compress and upload. A successful upload or a confirmed nickname edit ends in
 * ModifyMyInfoApi. On server success, that call saves the profile to Realm and sets result 1 for
 * the caller.
 */
package com.pelvano.easydian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.easydian.R;
import com.pelvano.easydian.app.MineApplication;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.easydian.entry.UserInfo;
import com.pelvano.easydian.entry.api.ModifyMyInfoApi;
import com.pelvano.easydian.http.HttpManager;
import com.pelvano.easydian.utils.uploadImage.PhotoFile;
import com.pelvano.easydian.utils.uploadImage.PhotoManager;
import com.pelvano.easydian.windows.EditPW;
import com.pelvano.ymhttp.listener.HttpOnNextListener;
import com.pelvano.ymhttp.utils.GlideCircleTransform;
import com.pelvano.ymhttp.utils.PreferenceUtil;
import com.pelvano.ymhttp.utils.SCToastUtil;

import io.realm.Realm;

import java.io.File;
import java.util.List;

public class UserActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.add_image)
    ImageView addImage;
    @Bind(R.id.user_name)
    TextView userName;
    private Realm realm;
    private UserInfoDb userInfoDb;
    private UserInfo userInfo;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    /**
     * Current avatar URL, taken from the stored UserInfo in init, replaced by the uploaded URL,
     * and sent by ModifyMyInfoApi.
     */
    private String appLogoUrl = "";
    private PhotoManager photoManager;
    /**
     * Keeps the last picked file across results; only the multi-select branch checks it for null.
     */
    private File mFile = null;

    /**
     * Started for a result under MineApplication.SET_USER, so the caller can see the setResult(1)
     * made after a successful update.
     */
    public static void forIntent(RxAppCompatActivity activity) {
        Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivityForResult(intent, MineApplication.SET_USER);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SetUserActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SetUserActivity");
    }

    @Override
    public void init() {
        title.setText("用户信息");
        // This Realm stays open until onDestroy. userInfoDb uses it for the read below and for the
        // save in ModifyMyInfoApi.
        realm = Realm.getDefaultInstance();
        userInfoDb = new UserInfoDb(realm);
        userInfo = userInfoDb.getUserInfo(PreferenceUtil.readStringValue(context, "userName"));
        ViewGroup.LayoutParams layoutParams = addImage.getLayoutParams();
        // The avatar is sized square as a fixed fraction of MineApplication.W, e.g. W = 1080 gives
        // (int)(1080 * 0.1388889f) = 150 pixels.
        layoutParams.width = (int) (MineApplication.W * 0.1388889f);
        layoutParams.height = (int) (MineApplication.W * 0.1388889f);
        addImage.setLayoutParams(layoutParams);
        appLogoUrl = userInfo.getHeadLogo();
        // An empty logo URL shows the bundled add_image_ico drawable. Otherwise the URL is loaded
        // with "YM0000" replaced by "430X430" and cropped to a circle.
        Glide.with(this)
                .load(appLogoUrl.isEmpty() ? Integer.valueOf(R.drawable.add_image_ico) : appLogoUrl.replace("YM0000", "430X430"))
                .centerCrop()
                .transform(new GlideCircleTransform(this))
                .into(addImage);
        userName.setText(userInfo.getNickName());
        tvPhone.setText(userInfo.getUserName());
        photoManager =new PhotoManager(UserActivity.this, new PhotoManager.OnUpLoadImageListener() {
            @Override
            public void onSuccess() {
                // After an upload, the URL is rebuilt by jointWebUrl with a comma separator and
                // shown. It is then sent to the server with the current nickname.
                appLogoUrl = photoManager.jointWebUrl(",");
                Glide.with(UserActivity.this)
                        .load(appLogoUrl.replace("YM0000", "430X430"))
                        .centerCrop()
                        .transform(new GlideCircleTransform(UserActivity.this))
                        .into(addImage);
                ModifyMyInfoApi();
            }

            // A failed upload leaves the avatar and appLogoUrl unchanged.
            @Override
            public void onError(PhotoFile photo) {
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ac_user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened by getDefaultInstance in init.
        realm.close();
    }

    @OnClick({R.id.add_image, R.id.name_relative, R.id.image_relative})
    public void onViewClicked(View view) {
        // add_image and image_relative share the path to the picker. name_relative opens an EditPW
        // whose confirm updates the label and saves at once.
        switch (view.getId()) {
            case R.id.add_image:
            case R.id.image_relative:
                getPermissions();
                break;
            case R.id.name_relative:
                new EditPW(UserActivity.this, userName, "名字", new EditPW.CallBack() {
                    @Override
                    public void sure(String content) {
                        userName.setText(content);
                        ModifyMyInfoApi();
                    }
                });
                break;
        }
    }

    private void getPermissions() {
        // From Android M on, permissions are requested at run time through the base class; earlier
        // versions open the album directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            performCodeWithPermission("码点餐请求照相机权限", new PermissionCallback() {
                @Override
                public void hasPermission() {
                    AlbumActivity.forIntent(UserActivity.this, 0, 1, null);
                }

                @Override
                public void noPermission() {
                    SCToastUtil.showToast(UserActivity.this,
                            "请开通照相机权限");
                }

            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            AlbumActivity.forIntent(UserActivity.this, 0, 1, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ALBUM results are handled. Code 1 carries one path under imagePath; code 2 carries
        // a list under imagePaths, of which only the first entry is used.
        if (requestCode == MineApplication.ALBUM) {
            switch (resultCode) {
                case 1: {//单选
                    // Earlier files are cleared so only the new pick is uploaded. Once compression
                    // ends, reUploadByUnSuccess starts the upload, whose outcome reaches the
                    // listener set in init.
                    photoManager.deleteAllFile();
                    String path = data.getStringExtra("imagePath");
                    Log.e("imagePath", path);
                    mFile = new File(path);
                    photoManager.addFile(-1, mFile, true, new PhotoManager.CompressOver() {
                        @Override
                        public void success() {
                            photoManager.reUploadByUnSuccess();
                        }
                    });
                }
                break;
                case 2: {//多选
                    photoManager.deleteAllFile();
                    List<String> paths = data.getStringArrayListExtra("imagePaths");
                    if (paths.size() > 0) {
                        mFile = new File(paths.get(0));
                    }
                    // With an empty list and no earlier pick, nothing is uploaded.
                    if (mFile == null) {
                        return;
                    }
                    photoManager.addFile(-1, mFile, true, new PhotoManager.CompressOver() {
                        @Override
                        public void success() {
                            photoManager.reUploadByUnSuccess();
                        }
                    });
                }
                break;
            }

        }
    }

    /**
     * Sends whatever appLogoUrl and the trimmed nickname label hold at call time, so each save
     * sends both fields.
     */
    private void ModifyMyInfoApi() {
        ModifyMyInfoApi myInfoApi = new ModifyMyInfoApi(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Only after the server accepts does it report result 1 and overwrite the local
                // record. That record is built fresh, with the username read from preferences.
                setResult(1);
                UserInfo userInfo=new UserInfo();
                userInfo.setHeadLogo(appLogoUrl);
                userInfo.setNickName(userName.getText().toString().trim());
                userInfo.setUserName(PreferenceUtil.readStringValue(context, "userName"));
                userInfoDb.saveUserInfo(userInfo);
            }
        }, this);
        myInfoApi.setHeadLogo(appLogoUrl);
        myInfoApi.setNickName(userName.getText().toString().trim());
        HttpManager.getInstance().doHttpDeal(myInfoApi);
    }
}
