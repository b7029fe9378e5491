/*
 * Turns an unread count into a badge on a MsgView placed in a RelativeLayout: non-positive counts
 * give a small dot, 1 to 99 show the number, and anything larger shows 99+.
 */
package com.flyco.tablayout.helper;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

public class MsgHelper {
    public static void showMsg(MsgView rtv, int num) {

        if (rtv == null) {
            return;
        }

        // The cast requires the view's parent to be a RelativeLayout; sizes below are dp
        // multiplied by density and truncated, so at density 1.5 the 5 dp dot becomes 7 px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);
        /*
         * 显示逻辑
         * >99, 显示99+
         * >9, 显示num
         * >0, 显示num
         * <=0, 显示小红点
         */
        if (num <= 0){
            rtv.setStrokeWidth(0);
            rtv.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            rtv.setLayoutParams(lp);
        }else {
            lp.height = (int) (18 * dm.density);
            if (num > 0 && num < 10) { //1-9的数字
                lp.width = (int) (18 * dm.density);
                rtv.setText(num + "");
            } else if (num > 9 && num < 100) { //两位数
                // Two digits may be wider than 18 dp, so the width wraps the text with 6 dp of
                // padding on each side.
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                rtv.setText(num + "");
            } else { //三位数
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                rtv.setText("99+");
            }
            rtv.setLayoutParams(lp);
        }
    }
}
