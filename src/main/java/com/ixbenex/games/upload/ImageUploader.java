/*
 * Uploads one image file to the server as a multipart POST through a Retrofit service built
 * against the base URL from AppUtils. The file goes in a part named "photos", with the stored user
 * id in a separate "id" part. While OkHttp writes the body, FileRequestBody reads the file in
 * chunks and posts a ProgressUpdater to the main looper for each chunk; each one reports to the
 * listener's onProgress. When the call finishes, the listener gets onSuccess with the reply body
 * as a string, or onError on failure.
 */
package com.ixbenex.games.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public class ImageUploader {
    /**
     * Supplies baseUrl, which is read once in the constructor when the Retrofit service is built.
     */
    AppUtils config = AppUtils.getInstance();
    /**
     * Set by each upload call and read by ProgressUpdater, so a second upload started before the
     * first ends also gets the first one's progress updates.
     */
    public UploadListener listener;
    private String response;
    private String uploadUrl = "";
    private String fieldName = "photos";
    private UploadService service;

    public ImageUploader(String urlPath) {
        String domain = config.baseUrl;
        this.uploadUrl=urlPath;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(domain);
        builder.addConverterFactory(GsonConverterFactory.create());
        service = builder.build().create(UploadService.class);
    }

    private RequestBody createTextBody(String param) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), param);
    }

    public void upload(String sourceFilePath, final UploadListener listener) {

        this.listener = listener;

        File sourceFile = new File(sourceFilePath);

        final FileRequestBody fileBody = new FileRequestBody(sourceFile);

        MultipartBody.Part file =
                MultipartBody.Part.createFormData(fieldName, sourceFile.getName(), fileBody);

        Map<String, RequestBody> params = new HashMap<>();
        // The user id is sent as its own text part named id, next to the file part.
        params.put("id", createTextBody(PreferenceManager.getUserId()));

        Call<JsonObject> call = service.postImage(uploadUrl, params, file);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onError();
            }


            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> serverResponse) {

                // A non-2xx reply still reaches onSuccess, with an empty string; only a call that
                // fails with no response goes to onError.
                if (serverResponse.isSuccessful()) {
                    response = serverResponse.body().toString();
                } else {
                    response = "";
                }

                listener.onSuccess(response);

            }


        });

    }

    private interface UploadService {

        @Multipart
        @POST
        Call<JsonObject> postImage(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    }


    public interface UploadListener {

        public void onSuccess(String response);

        public void onProgress(int percent);

        public void onError();


    }


    // Streams the file and posts progress updates to the main thread
    public class FileRequestBody extends RequestBody {

        private File file;

        public FileRequestBody(File file) {

            this.file = file;

        }


        @Override
        public MediaType contentType() {
            return MediaType.parse("image/*");
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {

            long fileLength = file.length();

            // 2 KB chunks: each pass of the loop writes one chunk and queues one progress update.
            byte[] buffer = new byte[1024 * 2];

            FileInputStream in = new FileInputStream(file);

            long uploaded = 0;

            try {

                // Uses the main looper so onProgress runs on the UI thread, while writeTo itself
                // runs on OkHttp's thread.
                Handler handler = new Handler(Looper.getMainLooper());

                int read;

                while ((read = in.read(buffer)) != -1) {

                    // Progress is queued before the chunk is counted, so each update lags by one
                    // chunk: a 5000-byte file gives 0, 40 and 81 percent.
                    handler.post(new ProgressUpdater(uploaded, fileLength));

                    uploaded += read;

                    sink.write(buffer, 0, read);

                }

            } finally {

                // Closing in finally releases the file even when a sink write throws.
                in.close();

            }

        }

        /**
         * Reporting the file size lets OkHttp send a Content-Length header instead of chunked
         * encoding.
         */
        @Override
        public long contentLength() throws IOException {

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

            // The multiply happens in long before the divide, so precision is kept and large files
            // do not overflow; for example 100 * 2048 / 5000 = 40.
            int percent = (int) (100 * uploaded / total);

            listener.onProgress(percent);

        }
    }

}
