/*
 * Static helpers with no shared state: hashing, number masking, money text, link extraction and
 * multipart building. Several of them take server or user text and throw on bad input instead of
 * returning a default. hideMobilePhone4 throws on null and format2DecimalsWithout throws on a
 * non-number.
 */
package com.dl.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 数据处理
 */
public class DataUtil {

    /**
     * 上传文件时每个文件的表单字段名
     */
    public static final String UPLOAD_FILE_FIELD = "file";

    /**
     * The match stops at whitespace, quotes, angle brackets and common Chinese and ASCII
     * punctuation, so a link followed by "，" or "）" in running text is cut off there.
     */
    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>，。；（）()]+", Pattern.CASE_INSENSITIVE);

    /**
     * MD5（UTF-8 编码，32 位小写十六进制）
     */
    public static String getMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xF
                // drops the sign bits of negative bytes, so byte -1 becomes "ff" and leading zeros
                // are kept.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    /**
     * 隐藏手机号中间 4 位：13812345678 -> 138****5678。
     * 不足 7 位的号码原样返回
     */
    public static String hideMobilePhone4(String mobile) {
        // A null mobile throws NullPointerException here.
        String m = mobile.trim();
        if (m.length() < 7) {
            return m;
        }
        // An 11-digit number has positions 3 to 6 masked; other lengths put the four stars in the
        // middle. Example: "12345678" gives start 2 and the result "12****78".
        int start = m.length() == 11 ? 3 : (m.length() - 4) / 2;
        return m.substring(0, start) + "****" + m.substring(start + 4);
    }

    /**
     * 金额保留两位小数（多余的位数直接舍去，不四舍五入）：
     * "12" -> "12.00"，"12.5" -> "12.50"，"12.349" -> "12.34"。空值为 "0.00"
     */
    public static String format2DecimalsWithout(String money) {
        if (TextUtils.isEmpty(money) || money.trim().isEmpty()) {
            return "0.00";
        }
        // RoundingMode.DOWN moves toward zero, so "-1.239" gives "-1.23". toPlainString avoids
        // exponent notation, so "1E+3" gives "1000.00".
        return new BigDecimal(money.trim()).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 把服务端下发的下载地址内容（如版本更新的 versionContent）转成可以打开的链接：
     * 还原被转义的字符（&amp; &lt; &gt; &quot; &#39; &nbsp;）；内容中带有 http(s) 链接时取出第一个链接
     * （例如 "下载地址：http://x/a.apk" -> "http://x/a.apk"），否则去掉空白字符，没有协议时补上 "http://"
     */
    public static String converKeywordLoad(String content) {
        if (content == null) {
            return "";
        }
        // &amp; is replaced last, so an escaped entity such as "&amp;lt;" becomes "&lt;" rather
        // than "<".
        String text = content.trim()
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
        // find takes the first match anywhere in the text, so leading label text is skipped and
        // only the first of several links is returned.
        Matcher matcher = URL.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        String url = text.replaceAll("\\s+", "");
        // Text with no http(s) link that already contains "://" is returned without a prefix.
        // Empty text stays empty.
        if (!url.isEmpty() && !url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * 把文件转成 multipart 上传的各个部分：字段名都为 UPLOAD_FILE_FIELD（"file"），文件名为文件本身的名字
     * （例如 xxx_fhr.json、xxx.mp3），服务端按文件名区分。不存在的文件跳过
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(File... files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            // isFile is false both for missing paths and for directories, so both are skipped.
            if (!file.isFile()) {
                continue;
            }
            // The file is used as the body directly, so it is read when the request is written,
            // not here.
            RequestBody body = RequestBody.create(MediaType.parse(mimeType(file.getName())), file);
            parts.add(MultipartBody.Part.createFormData(UPLOAD_FILE_FIELD, file.getName(), body));
        }
        return parts;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".json")) {
            return "application/json";
        }
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        // Any name that is not .json or .mp3, .wav included, is sent as audio/wav.
        return "audio/wav";
    }
}
