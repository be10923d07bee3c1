package com.dl.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.dl.common.constant.Params;

import java.io.File;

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
    public static final String HOST_PROPERTY = "sprout.host";

    private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;

    /**
     * 加载头像
     */
    public static void loadHead(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    /**
     * 加载 16:9 的图片（banner 等）。url 可以是地址字符串、本地 File 或资源 id
     */
    public static void loadImage16_9(Context context, Object url, ImageView imageView) {
        load(context, url, imageView);
    }

    private static void load(Context context, Object model, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context == null) {
            context = imageView.getContext();
        }
        if (isDestroyed(context)) {
            return;
        }
        Drawable placeholder = new ColorDrawable(PLACEHOLDER_COLOR);
        Object source = toSource(model);
        if (source == null) {
            Glide.clear(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        DrawableRequestBuilder<?> request;
        if (source instanceof Integer) {
            request = Glide.with(context).load((Integer) source);
        } else if (source instanceof File) {
            request = Glide.with(context).load((File) source);
        } else {
            request = Glide.with(context).load(source.toString());
        }
        request.placeholder(placeholder)
                .error(placeholder)
                // 圆角/圆形图片控件（RoundedImageView）不能显示渐变动画产生的 TransitionDrawable
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 把调用方给的 url 变成 Glide 可加载的来源：资源 id、本地文件或网络地址；空地址返回 null
     */
    private static Object toSource(Object model) {
        if (model == null) {
            return null;
        }
        if (model instanceof Integer || model instanceof File) {
            return model;
        }
        String url = model.toString().trim();
        if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
            return null;
        }
        if (url.startsWith("/") && new File(url).exists()) {
            // 本地文件
            return new File(url);
        }
        return resolveUrl(url);
    }

    /**
     * 按 "sprout.host" 的设置处理图片地址（见类说明）
     */
    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && host.trim().isEmpty()) {
            host = null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            if (host == null) {
                return url;
            }
            HttpUrl target = HttpUrl.parse(host.trim());
            HttpUrl source = HttpUrl.parse(url);
            if (target == null || source == null) {
                return url;
            }
            return source.newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build()
                    .toString();
        }
        if (url.contains("://")) {
            // file://、content:// 等其他地址原样加载
            return url;
        }
        String base = host != null ? host.trim() : Params.IMAGE_BASE_URL;
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return base + url;
    }

    private static boolean isDestroyed(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
        }
        return false;
    }
}
