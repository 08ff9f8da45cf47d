package com.ixbenex.games.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.j;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

import f.b0;
import f.v;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.d_2;
import retrofit2.p;
import retrofit2.q;
import retrofit2.u.i;
import retrofit2.u.l;
import retrofit2.u.n;
import retrofit2.u.o;
import retrofit2.u.u;

public class ImageUploader {
    AppUtils config = AppUtils.getInstance();
    public UploadListener listener;
    private String response;
    private String uploadUrl = "";
    private String fieldName = "photos";
    private UploadService service;

    /**
     * Only urlPath decides where uploads go; domain serves only as the Retrofit base URL.
     */
    public ImageUploader(String urlPath) {
        String domain = config.baseUrl;
        String url = domain + "upload";
        String url2 = domain + "panCardUpload";
        this.uploadUrl=urlPath;
        q.b_2 builder = new q.b_2();
        builder.b(domain);
        builder.a(retrofit2.t.a.a_2.f());
        service = builder.d().b(UploadService.class);
    }

    private b0 createTextBody(String param) {
        return b0.d(v.d("multipart/form-data"), param);
    }

    /**
     * Listener callbacks run once the call finishes; onProgress is posted to the main thread
     * during streaming.
     */
    public void upload(String sourceFilePath, final UploadListener listener) {

        this.listener = listener;

        File sourceFile = new File(sourceFilePath);

        final FileRequestBody fileBody = new FileRequestBody(sourceFile);

        f.w.b_2 file =
                f.w.b_2.c(fieldName, sourceFile.getName(), fileBody);

        Map<String, b0> params = new HashMap<>();
        // Each upload sends the current user id as a text part next to the file part.
        params.put("id", createTextBody(PreferenceManager.getUserId()));

        retrofit2.b_2<j> call = service.postImage(uploadUrl, params, file);

        call.G(new d_2<j>() {
            @Override
            public void a(retrofit2.b_2<j> call, Throwable t) {
                listener.onError();
            }


            @Override
            public void b(retrofit2.b_2<j> call, p<j> response1) {

                // A response that is not successful still reaches onSuccess, with an empty string;
                // only transport failures call onError.
                if (response1.d()) {
                    j resp = response1.a();
                    response = resp.toString();
                } else {
                    response = "";
                }

                listener.onSuccess(response);

            }


        });

    }

    private interface UploadService {

        @i
        @l
        retrofit2.b_2<j> postImage(@u String url, @o Map<String, b0> params, @n f.w.b_2 file);

    }


    public interface UploadListener {

        public void onSuccess(String response);

        public void onProgress(int percent);

        public void onError();


    }


    // Streams the file and posts progress updates to the main thread
    public class FileRequestBody extends b0 {

        private File file;

        public FileRequestBody(File file) {

            this.file = file;

        }


        @Override
        public v b() {
            return v.d("image/*");
        }

        @Override
        public void h(g.d_2 sink) throws IOException {

            // The length is read once, so progress is measured against the size at the start of
            // the write.
            long fileLength = file.length();

            byte[] buffer = new byte[1024 * 2];

            FileInputStream in = new FileInputStream(file);

            long uploaded = 0;

            try {

                Handler handler = new Handler(Looper.getMainLooper());

                int read;

                while ((read = in.read(buffer)) != -1) {

                    // Progress is posted before the chunk is counted, so it reports bytes already
                    // sent and starts at 0; the final 100 percent is never posted.
                    handler.post(new ProgressUpdater(uploaded, fileLength));

                    uploaded += read;

                    sink.M(buffer, 0, read);

                }

            } finally {

                // The stream is closed even if writing to the sink throws.
                in.close();

            }

        }

        @Override
        public long a() throws IOException {

            // Content length is the file size, matching the bytes streamed by the write method.
            return file.length();

        }
    }

    private class ProgressUpdater implements Runnable {

        private long uploaded;
        private long total;

        public ProgressUpdater(long uploaded, long total) {
            this.uploaded = uploaded;
            this.total = total;
        }

        @Override
        public void run() {

            // Multiplying before dividing keeps integer precision, e.g. 2048 of 8192 gives 25. An
            // empty file makes total zero, but the loop then posts no update.
            int p = (int) (100 * uploaded / total);

            listener.onProgress(p);

        }
    }

}
