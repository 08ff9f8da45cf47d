/*
 * Downloads one asset file to a local path through the shared NetworkManager. downloadFile builds
 * a FILE_DOWNLOAD GET request for the asset's URL, with the asset's file path as the target. It
 * runs the request on a new thread and delivers results on the Android main thread. On success the
 * callbacks get the same AssetEntity back, and on error they get the Throwable. The observer is
 * returned so the caller can dispose it.
 */
package com.instabug.library.network.services;

import android.annotation.SuppressLint;
import android.content.Context;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;

public class FileDownloadService {
    private NetworkManager networkManager;
    private static FileDownloadService instance;

    private FileDownloadService() {
        networkManager = new NetworkManager();
    }

    public static FileDownloadService getInstance() {
        if (instance == null) {
            instance = new FileDownloadService();
        }
        return instance;
    }

    /**
     * Returns null when buildRequest throws a JSONException; that error is only logged here and
     * not reported to any callback.
     */
    Request buildDownloadRequest(Context context, NetworkManager networkManager, AssetEntity assetEntity) {
        Request request = null;
        try {
            request = networkManager.buildRequest(
                    context,
                    assetEntity.getUrl(),
                    Request.RequestMethod.Get,
                    NetworkManager.RequestType.FILE_DOWNLOAD);

            // Gives the request the local path of the asset's file as the place to write the
            // downloaded data.
            request.setDownloadedFile(assetEntity.getFile().getPath());


        } catch (JSONException e) {
            InstabugSDKLogger.d("FilesService", "create downloadFile request got error: " + e.getMessage());
        }
        return request;
    }

    @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
    public DisposableObserver<RequestResponse> downloadFile(Context context, final AssetEntity assetEntity, final Request.Callbacks<AssetEntity, Throwable> callbacks) {
        InstabugSDKLogger.d("FilesService", "Downloading file request");
        Request request = buildDownloadRequest(context, networkManager, assetEntity);
        Observable<RequestResponse> requestObservable = networkManager.doRequest(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // onNext reports the asset as downloaded for any response it receives, whatever its code;
        // only errors raised by the observable reach onFailed.
        final DisposableObserver subscriber = new DisposableObserver<RequestResponse>() {
            @Override
            @SuppressLint("ERADICATE_PARAMETER_NOT_NULLABLE")
            public void onNext(RequestResponse requestResponse) {
                InstabugSDKLogger.d("FilesService", "downloadFile request onNext, Response code: " + requestResponse.getResponseCode());
                InstabugSDKLogger.addVerboseLog("FilesService", "Response body: " + requestResponse.getResponseBody());
                callbacks.onSucceeded(assetEntity);
            }

            @Override
            public void onError(Throwable e) {
                InstabugSDKLogger.e("FilesService", "downloadFile request got error: " + e.getMessage());
                callbacks.onFailed(e);
            }

            @Override
            public void onComplete() {
                InstabugSDKLogger.addVerboseLog("FilesService", "downloadFile request completed");
            }
        };
        // Subscribing starts the download immediately; the returned observer is the handle a
        // caller uses to dispose the subscription.
        requestObservable.subscribe(subscriber);
        return subscriber;
    }
}
