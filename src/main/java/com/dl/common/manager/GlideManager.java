/*
 * Both public loaders end in load. load shows the placeholder directly for a missing address, and
 * otherwise gives Glide the address rewritten by resolveUrl. The override property is read again
 * on every call, so changing it takes effect on the next load.
 */
package com.dl.common.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dl.common.constant.Params;

import okhttp3.HttpUrl;

/**
 * Glide（3.7.0）图片加载。
 * 地址处理：服务端给的图片地址可能是相对路径（如 "/user/headImg/xxx.jpg"），相对路径拼在图片服务器地址后面。
 * 设置了系统属性 "sprout.host"（如 "http://127.0.0.1:18080/"）时：相对路径拼在它后面，
 * 绝对的 http(s) 地址只把协议、主机和端口换成它的；没设置时相对路径拼在 Params.IMAGE_BASE_URL 后面，绝对地址不变。
 * 地址为空或加载失败时显示占位图。
 */
public class GlideManager {

    /**
     * 系统属性：把应用访问的所有主机指向这里
     */
    private static final String HOST_PROPERTY = "sprout.host";

    private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;

    /**
     * 加载头像
     */
    public static void loadHead(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    /**
     * 加载 16:9 的图片（banner 等）
     */
    public static void loadImage16_9(Context context, Object url, ImageView imageView) {
        load(context, url, imageView);
    }

    private static void load(Context context, Object model, ImageView imageView) {
        Drawable placeholder = new ColorDrawable(PLACEHOLDER_COLOR);
        // The model is read as text through toString, so any non-null object can be passed. Blank
        // text counts as missing.
        if (model == null || TextUtils.isEmpty(model.toString().trim())) {
            // Cancels any earlier request on this view first, so a slow load for an old address
            // cannot replace the placeholder later, for example in a recycled list row.
            Glide.clear(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        Glide.with(context).load(resolveUrl(model.toString().trim()))
                .placeholder(placeholder)
                .error(placeholder)
                // 圆角/圆形图片控件（RoundedImageView）不能显示渐变动画产生的 TransitionDrawable
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 按 "sprout.host" 的设置处理图片地址（见类说明）
     */
    private static String resolveUrl(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (host == null) {
                return url;
            }
            HttpUrl target = HttpUrl.parse(host);
            // Path, query and fragment are kept; only scheme, host and port come from the
            // override. HttpUrl.parse returns null for text it cannot parse, so an unparsable
            // override or address throws NullPointerException here.
            return HttpUrl.parse(url).newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build()
                    .toString();
        }
        String base = host != null ? host : Params.IMAGE_BASE_URL;
        // At most one leading slash is removed before joining, so "/user/a.jpg" and "user/a.jpg"
        // both append as "user/a.jpg". The base is expected to end with "/".
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }
}
