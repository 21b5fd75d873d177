/*
 * All three public calls block on OkHttp's execute and share one client, so they must run off the
 * main thread. Uploads go through post, which turns any failure into null or an error string. For
 * a single upload or a user download, both the streaming request body and the download loop call
 * postProgress after each chunk, passing the percent they last reported.
 */
package com.velrodex.easy.miaoxin.utils;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.velrodex.easy.miaoxin.R;
import com.velrodex.easy.miaoxin.app.App;
import com.velrodex.easy.miaoxin.entities.ImageEntity;
import com.velrodex.easy.miaoxin.entities.model.FileProEtivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件上传下载（在子线程调用）。上传：POST server_url + "upload"，每个文件一个名为 file 的部分，
 * 回复 {"code":"1","data":{"info":["url",...]}}；下载：GET 到 SD 卡 easyfile 目录（ToolsUtils.isExsite 查找的位置）。
 * 进度以 FileProEtivity(百分比, 百分比文字, msgId) 经 EventBus 发给聊天界面。
 */
public class HttpAssist {
    private static final String TAG = "HttpAssist";
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    /**
     * A single client serves every call, so connections and threads are shared rather than rebuilt
     * per request.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * DecimalFormat isn't thread-safe, so postProgress formats under a lock on it.
     */
    private static final DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * @param msgId    进度所属的消息
     * @param progress 是否发送上传进度
     * @return 服务器回复的 JSON；文件不存在为 "0"，网络失败为 null，服务器出错为含"服务器异常"的文字
     */
    public static String uploadFile(File file, String msgId, boolean progress) {
        if (file == null || !file.exists()) {
            return "0";
        }
        // Progress is sent only when progress is true; fileBody also treats an empty msgId as no
        // progress.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody(file, progress ? msgId : null))
                .build();
        return post(body);
    }

    /**
     * 多个文件一次上传，回复里 data.info 每个文件一个地址；失败为 null。
     */
    public static ImageEntity upload(List<File> files) {
        // files must hold at least one file, because MultipartBody.Builder.build() throws
        // IllegalStateException when no part was added.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), fileBody(file, null));
        }
        String result = post(builder.build());
        // post marks a non-2xx reply with the "服务器异常" prefix, so this check catches it before Gson
        // sees it.
        if (result == null || result.contains("服务器异常")) {
            return null;
        }
        try {
            return new Gson().fromJson(result, ImageEntity.class);
        } catch (Exception e) {
            Log.i(TAG, "upload: " + result, e);
            return null;
        }
    }

    /**
     * 下载到 SD 卡 easyfile 目录，文件名取地址最后一段。
     *
     * @param flag  0 为用户点击的下载，按 msgId 发送进度；1314 为收到消息/保存图片时的后台下载
     * @return 本地路径，失败为 ""
     */
    public static String fileDown(String url, int flag, String msgId) {
        String[] parts = url.split("/");
        // When the folder can't be made, opening the file below throws, and the method returns "".
        File dir = new File(Environment.getExternalStorageDirectory(), "easyfile");
        dir.mkdirs();
        // Example: a url ending in "/a/b.jpg" saves to easyfile/b.jpg, replacing any file of that
        // name.
        File file = new File(dir, parts[parts.length - 1]);
        boolean progress = flag == 0 && msgId != null && !msgId.equals("");
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                return "";
            }
            // contentLength is -1 when the server sends no length, and progress is then skipped so
            // nothing is divided by it.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                // The output stream isn't open yet, so the response is closed here before
                // rethrowing into the outer catch.
                response.close();
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    if (progress && total > 0) {
                        last = postProgress(done, total, msgId, last);
                    }
                }
            } finally {
                // Runs on success and on a read or write error, so the file handle and connection
                // are released before the catch deletes the partial file.
                out.close();
                response.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.i(TAG, "fileDown: " + url, e);
            file.delete();
            return "";
        }
    }

    private static String post(RequestBody body) {
        String url = App.getInstance().getString(R.string.server_url) + "upload";
        try {
            Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return "服务器异常" + response.code();
                }
                // The finally closes the response after string() has read the whole body.
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException e) {
            Log.i(TAG, "upload failed", e);
            return null;
        }
    }

    /**
     * 文件内容；msgId 不为 null 时边写边发进度。
     */
    private static RequestBody fileBody(final File file, final String msgId) {
        if (msgId == null || msgId.equals("")) {
            // Without a msgId, the whole file is sent by OkHttp's own file body, with no progress.
            return RequestBody.create(STREAM, file);
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return STREAM;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long done = 0;
                int last = -1;
                Source source = Okio.source(file);
                try {
                    Buffer buffer = new Buffer();
                    long read;
                    // An empty file ends the loop at once, so postProgress never divides by a zero
                    // total.
                    while ((read = source.read(buffer, 8192)) != -1) {
                        sink.write(buffer, read);
                        done += read;
                        last = postProgress(done, total, msgId, last);
                    }
                } finally {
                    source.close();
                }
            }
        };
    }

    /**
     * 百分比变化时发出进度，返回当前百分比。
     */
    private static int postProgress(long done, long total, String msgId, int last) {
        // Example: 4096 of 10000 bytes gives 40.96, so p = 40 and the text is "40.96". An event is
        // posted only when p differs from last, at most 101 per transfer, and starting last at -1
        // makes the first chunk always post.
        double percent = done * 100.0 / total;
        int p = (int) percent;
        if (p != last) {
            String text;
            synchronized (df) {
                text = df.format(percent);
            }
            EventBus.getDefault().post(new FileProEtivity(p, text, msgId));
        }
        return p;
    }
}
