package com.pelvano.easydian.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user that location services are off and offers to open their settings; confirm goes
 * to the WBack given with setBack.
 */
public class LocationDialog extends DialogFragment {

    private WBack back;

    public static LocationDialog newInstance() {
        return new LocationDialog();
    }

    public void setBack(WBack back) {
        this.back = back;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("定位服务未开启")
                .setMessage("请在设置中开启定位服务，以便为您推荐附近的店铺")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (back != null) {
                            back.confirm();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * Hears the user's choice to open the location settings.
     */
    public interface WBack {
        void confirm();
    }
}
