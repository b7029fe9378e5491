package com.github.liweijie.wechatgroupavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.github.liweijie.wechatgroupavatar.callback.OnWeChatGroupLoaded;
import com.github.liweijie.wechatgroupavatar.domain.GroupAvatar;

import java.util.List;

/**
 * Stand-in for the WeChat-style group avatar library (not served): on a background thread it loads
 * each member picture with the configured loader (the default picture where that gives none) and
 * draws them as a grid of up to three columns into one width x height picture, separated by margin;
 * the result comes on the main thread.
 */
public class WeChatGroupAvatarHelper {
    public interface BitmapLoader {
        Bitmap load(String url);
    }

    private static final WeChatGroupAvatarHelper INSTANCE = new WeChatGroupAvatarHelper();
    private BitmapLoader loader;

    public static WeChatGroupAvatarHelper getInstance() {
        return INSTANCE;
    }

    public void config(Context context, BitmapLoader loader) {
        this.loader = loader;
    }

    public void asyncGetGroupAvatar(List<String> urls, int width, int height, int margin, Bitmap defaultBitmap,
                                    OnWeChatGroupLoaded callback) {
        Handler main = new Handler(Looper.getMainLooper());
        BitmapLoader bitmapLoader = loader;
        new Thread(() -> {
            try {
                int count = urls.size();
                int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
                int rows = (count + columns - 1) / columns;
                int cellWidth = (width - margin * (columns + 1)) / columns;
                int cellHeight = (height - margin * (rows + 1)) / rows;
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                for (int i = 0; i < count; i++) {
                    Bitmap member = bitmapLoader == null ? null : bitmapLoader.load(urls.get(i));
                    if (member == null) member = defaultBitmap;
                    int left = margin + (i % columns) * (cellWidth + margin);
                    int top = margin + (i / columns) * (cellHeight + margin);
                    canvas.drawBitmap(member, null, new Rect(left, top, left + cellWidth, top + cellHeight), null);
                }
                main.post(() -> callback.onLoaded(new GroupAvatar(result)));
            } catch (RuntimeException e) {
                main.post(callback::onError);
            }
        }).start();
    }
}
