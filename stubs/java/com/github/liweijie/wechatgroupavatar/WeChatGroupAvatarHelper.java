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
 * draws them as square cells in a centred grid of up to three columns into one size x size picture
 * filled with the background colour, gap pixels between and around the cells; the result comes on
 * the main thread.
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

    public void asyncGetGroupAvatar(List<String> urls, int size, int gap, int backgroundColor, Bitmap defaultBitmap,
                                    OnWeChatGroupLoaded callback) {
        Handler main = new Handler(Looper.getMainLooper());
        BitmapLoader bitmapLoader = loader;
        new Thread(() -> {
            try {
                int count = urls.size();
                int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
                int rows = (count + columns - 1) / columns;
                int cell = (size - gap * (columns + 1)) / columns;
                int top0 = (size - rows * cell - (rows - 1) * gap) / 2;
                Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawColor(backgroundColor);
                for (int i = 0; i < count; i++) {
                    Bitmap member = bitmapLoader == null ? null : bitmapLoader.load(urls.get(i));
                    if (member == null) member = defaultBitmap;
                    int left = gap + (i % columns) * (cell + gap);
                    int top = top0 + (i / columns) * (cell + gap);
                    canvas.drawBitmap(member, null, new Rect(left, top, left + cell, top + cell), null);
                }
                main.post(() -> callback.onLoaded(new GroupAvatar(result)));
            } catch (RuntimeException e) {
                main.post(callback::onError);
            }
        }).start();
    }
}
