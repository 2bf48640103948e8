package com.pelvano.easydian.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.pelvano.easydian.fragment.OrderButton;
import com.pelvano.easydian.sql.City;
import com.pelvano.easydian.sql.CityDao;
import com.pelvano.easydian.sql.DaoManagerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

/**
 * The application: screen size, version, request codes and the shared tables the screens read.
 * Push is started by MainActivity.
 */
public class MineApplication extends Application {

    /** Screen width and height in pixels. */
    public static int W, H;
    /** The app's version name, "1.0" when the package info has none. */
    public static String versionName = "1.0";

    // Request codes of the screens opened for a result; all distinct, and apart from the literal
    // codes the screens use themselves (1, 2, 8, 88).
    public static final int MINE_ADDRESS = 101;
    public static final int CANCEL_RESULT = 102;
    public static final int PAY_ORDER = 103;
    public static final int COMMENT_ORDER = 104;
    public static final int ORDER_DETAIL = 105;
    public static final int LOGIN_OUT = 106;
    public static final int SET_USER = 107;
    public static final int ADDRESS_MANAGER = 108;
    public static final int ALBUM = 109;
    public static final int EDIT_ADDRESS = 110;
    public static final int MAP = 111;
    public static final int SUBMIT_ORDER = 112;
    public static final int REGISTER_ACTIVITY = 113;

    /** A mainland mobile number, for String.matches: 11 digits starting 13 to 19. */
    public static final String PHONE_NUMBER_REG = "^1[3-9]\\d{9}$";

    /** The pay ways in picker order: index 0 Alipay, index 1 WeChat. */
    public static final List<String> ways = new ArrayList<>(Arrays.asList("支付宝", "微信"));

    /** Order status to its label. 1997 (being updated) is labelled by OrderDetailActivity itself. */
    public static final Map<Integer, String> statusMap = new HashMap<>();

    static {
        statusMap.put(10, "待支付");
        statusMap.put(19, "待接单");
        statusMap.put(20, "商家已接单");
        statusMap.put(30, "待确认");
        statusMap.put(35, "待评价");
        statusMap.put(40, "已完成");
        statusMap.put(-10, "已取消");
        statusMap.put(-21, "退款申请中");
        statusMap.put(-22, "退款中");
        statusMap.put(-25, "商家拒绝退款");
        statusMap.put(-50, "已退款");
    }

    /** The city table, looked up by the city name of a location fix. */
    public static CityDao mCityDao;

    private static MineApplication instance;

    public static MineApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        W = dm.widthPixels;
        H = dm.heightPixels;

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null && !info.versionName.isEmpty()) {
                versionName = info.versionName;
            }
        } catch (Exception e) {
            versionName = "1.0";
        }

        DaoManagerFactory.init(this);
        mCityDao = DaoManagerFactory.getInstance().getDataHelper(CityDao.class, City.class);

        // The order screens read the button tables that this fills.
        OrderButton.init();
    }
}
