/*
 * Shows three switches that mirror SettingCheckUtils, with a button beside each that sends the
 * user off to grant that setting. Switches refresh in onResume after the delay held in
 * reCheckTime, and again when the permission request finishes. Each button sets that delay before
 * leaving the page, while the first resume uses 0. The finish button appears only when all three
 * checks pass. When isVivo or isOppo is set, battery settings go through a paged picture guide
 * dialog instead of the standard system request.
 */
package com.ixlerex.pluginamap;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import io.dcloud.feature.weex_switch.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SettingPageActivity extends FragmentActivity {

    private SwitchButton switch1;
    private SwitchButton switch2;
    private SwitchButton switch3;
    private Button okBtn;
    /**
     * Read from the launching intent; it only changes the finish button's label.
     */
    private boolean isPre;

    private boolean isVivo;
    private boolean isOppo;

    /**
     * Milliseconds to wait before checkSetting after a resume; starts at 0 and keeps the last
     * value any button set.
     */
    private int reCheckTime = 0;
    /**
     * Page shown in the guide dialog, kept within the picture list's bounds by the arrow buttons.
     */
    private int guidePicIndex = 0;
    /**
     * Created on the first guide request and reused; each showSetGuideDialog call dismisses it and
     * gives it a new view.
     */
    private DialogHelper guideDialog;

    public static void start(Context context, boolean isPre) {
        Intent intent = new Intent(context, SettingPageActivity.class);
        intent.putExtra("isPre", isPre);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each flag matches either of two manufacturer strings, compared case-insensitively.
        isOppo = "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER);
        isVivo = "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "iqoo".equalsIgnoreCase(Build.MANUFACTURER);
        setTitle("[持续定位]权限设置");
        setContentView(R.layout.activity_setting_page);
        isPre = getIntent().getBooleanExtra("isPre", false);
        switch1 = findViewById(R.id.switch1);
        switch2 = findViewById(R.id.switch2);
        // Replaces switch2's help text with device-specific steps; the isVivo text embeds the
        // label from getAppName.
        if (isOppo) {
            TextView text = findViewById(R.id.switch2SettingText);
            text.setText("点击开关跳转设置页面后，再依次点击“耗电管理”>“允许后台行为”");
        } else if (isVivo) {
            TextView text = findViewById(R.id.switch2SettingText);
            text.setText("打开手机设置页面，再依次点击“电池”>“后台耗电管理”>“" + getAppName() + "”>“允许后台高耗电”");
        }
        switch3 = findViewById(R.id.switch3);
        Button btn1 = findViewById(R.id.btn1);
        Button btn2 = findViewById(R.id.btn2);
        Button btn3 = findViewById(R.id.btn3);
        okBtn = findViewById(R.id.okBtn);
        okBtn.setText(isPre ? "设置完成，点击返回" : "设置完成，返回开始持续定位");


        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch holds the result of the last checkSetting, so checked means the
                // setting was on at that refresh.
                if (switch1.isChecked()) {
                    Toast.makeText(SettingPageActivity.this, "权限已开,无需操作", Toast.LENGTH_SHORT).show();
                } else {
                    reCheckTime = 500;
                    openNotify();
                }

            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On flagged devices the guide opens even when the switch is on; other devices
                // only get a toast.
                if (switch2.isChecked()) {
                    if (isVivo || isOppo) {
                        showSetGuideDialog();
                    } else {
                        Toast.makeText(SettingPageActivity.this, "权限已开,无需操作", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Battery settings get a longer recheck delay than the other two buttons (1000
                    // against 500).
                    reCheckTime = 1000;
                    ignoreBattery();
                }

            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch3.isChecked()) {
                    Toast.makeText(SettingPageActivity.this, "权限已开,无需操作", Toast.LENGTH_SHORT).show();
                } else {
                    reCheckTime = 500;
                    openLocationSetting();
                }

            }
        });

        // Only visible when every check passes; it just closes the page.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Handler on the resuming thread runs checkSetting after reCheckTime ms: for example 0
        // on first open, or 1000 after returning from battery settings.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkSetting();
            }
        }, reCheckTime);
    }

    /**
     * Queries each check again for okBtn rather than combining the switch values.
     */
    private void checkSetting() {
        switch1.setChecked(SettingCheckUtils.isOpenNotify(this));
        switch2.setChecked(SettingCheckUtils.isIgnoringPower(this));
        switch3.setChecked(SettingCheckUtils.isLocationPermissionOk(this));
        okBtn.setVisibility(SettingCheckUtils.isAllSettingOk(this) ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens this app's details page in a new task; if starting it throws, openSetting tries the
     * same action without the flag.
     */
    private void openNotify() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            openSetting();
        }

    }


    /**
     * Does nothing on API 23 and below, matching isIgnoringPower, which reports true there.
     * Unflagged devices get the system prompt to exempt this package.
     */
    private void ignoreBattery() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isOppo || isVivo) {
                showSetGuideDialog();
            } else {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }

        }
    }

    /**
     * Asks for the same permissions isLocationPermissionOk checks: fine location, plus background
     * location from Android 10.
     */
    private void openLocationSetting() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        PermissionX.init(this)
                .permissions(list)
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> list) {
                        scope.showForwardToSettingsDialog(list,
                                "你需要去应用设置中手动开启以下权限",
                                "确定");
                    }
                })
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> list) {
                        scope.showRequestReasonDialog(list,
                                "你必须同意以下权限才能正常使用",
                                "确定");
                    }
                })
                .request(new RequestCallback() {
                    // The grant result is ignored; the switches are simply recomputed from the
                    // system state.
                    @Override
                    public void onResult(boolean b, List<String> list, List<String> list1) {
                        checkSetting();
                    }
                });

    }

    /**
     * Same app-details action as openNotify without FLAG_ACTIVITY_NEW_TASK; it is openNotify's
     * fallback and the isOppo guide's target.
     */
    private void openSetting() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Provides the icon shown in the guide dialog's app row.
     */
    private int getAppIconResId() {
        // 查找drawable下名为icon的应用图标
        int resId = getResources().getIdentifier("icon", "drawable", getPackageName());
        //防止没有获取到，给一个默认图标
        if(resId == 0){
            resId = R.drawable.ic_small_logo;
        }
        return resId;
    }


    /**
     * Resolves the application's label resource. A label given as a literal (labelRes 0) or any
     * lookup failure makes it return a fixed placeholder instead.
     */
    private String getAppName() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "你的应用名";
    }

    /**
     * Inflates a new view on every call into the reused DialogHelper. The picture list has three
     * entries for isVivo and two for isOppo. The counter shows guidePicIndex + 1 over the list
     * size, for example 1/3.
     */
    private void showSetGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new DialogHelper(this);
        } else {
            guideDialog.dismiss();
        }
        View guideView = LayoutInflater.from(this).inflate(R.layout.dialog_pic_guide, (ViewGroup) null, false);
        TextView indexTv = guideView.findViewById(R.id.indexTv);
        TextView tipsTv = guideView.findViewById(R.id.tipsTv);
        TextView leftBtn = guideView.findViewById(R.id.leftBtn);
        TextView rightBtn = guideView.findViewById(R.id.rightBtn);
        TextView leftSureBtn = guideView.findViewById(R.id.leftSureBtn);
        TextView rightSureBtn = guideView.findViewById(R.id.rightSureBtn);
        final LinearLayout commonPlaceholder1 = guideView.findViewById(R.id.commonPlaceholder1);
        TextView commonAppName1 = guideView.findViewById(R.id.commonAppName1);
        ImageView commonAppIcon1 = guideView.findViewById(R.id.commonAppIcon1);
        final ImageView imgTv = guideView.findViewById(R.id.imgTv);
        final List<Integer> imgRes = new ArrayList<>();
        commonAppIcon1.setImageResource(getAppIconResId());
        commonAppName1.setText(getAppName());
        leftSureBtn.setVisibility(View.GONE);
        tipsTv.setText("请按图示打开电池优化设置");
        if (isVivo) {
            imgRes.add(R.drawable.vivo1);
            imgRes.add(R.drawable.vivo2);
            imgRes.add(R.drawable.vivo3);
        } else if (isOppo) {
            imgRes.add(R.drawable.oppo1);
            imgRes.add(R.drawable.oppo2);
        }
        indexTv.setText((guidePicIndex + 1) + "/" + imgRes.size());
        imgTv.setImageResource(imgRes.get(0));
        rightSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the jump; if starting the isVivo component throws, a
                // long toast asks the user to follow the pictures.
                guideDialog.dismiss();
                try {
                    if (isVivo) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.iqoo.powersaving", "com.iqoo.powersaving.fuelgauge.PowerRankActivity"));
                        startActivity(intent);
                    } else if (isOppo) {
                        openSetting();
                    }
                } catch (Exception e) {
                    Toast.makeText(SettingPageActivity.this, "跳转失败，请按图示操作", Toast.LENGTH_LONG).show();
                }

            }
        });
        leftBtn.setText("<");
        rightBtn.setText(">");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamped at 0, so pressing left on the first picture keeps it.
                guidePicIndex--;
                if (guidePicIndex < 0) {
                    guidePicIndex = 0;
                }
                // commonPlaceholder1 shows only on one picture per device: index 2 for isVivo,
                // index 0 for isOppo.
                if ((isVivo && guidePicIndex == 2) || (isOppo && guidePicIndex == 0)) {
                    commonPlaceholder1.setVisibility(View.VISIBLE);
                } else {
                    commonPlaceholder1.setVisibility(View.GONE);
                }
                imgTv.setImageResource(imgRes.get(guidePicIndex));
                indexTv.setText((guidePicIndex + 1) + "/" + imgRes.size());
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidePicIndex++;
                // Clamped at the last index; with two pictures, pressing right at index 1 keeps 1.
                if (guidePicIndex >= imgRes.size()) {
                    guidePicIndex = imgRes.size() - 1;
                }

                if ((isVivo && guidePicIndex == 2) || (isOppo && guidePicIndex == 0)) {
                    commonPlaceholder1.setVisibility(View.VISIBLE);
                } else {
                    commonPlaceholder1.setVisibility(View.GONE);
                }
                imgTv.setImageResource(imgRes.get(guidePicIndex));
                indexTv.setText((guidePicIndex + 1) + "/" + imgRes.size());
            }
        });
        // Marked non-cancelable; in this code only rightSureBtn and the next showSetGuideDialog
        // call dismiss it.
        guideDialog.setView(guideView)
                .setCancelable(false)
                .show();
    }

}
