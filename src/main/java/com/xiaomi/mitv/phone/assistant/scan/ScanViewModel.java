/*
 * Serves scan page data through a NetworkBoundResource. The cache side reads a serialized ScanData
 * from an app-private file named "scan" plus the page id, and the network side asks ScanApi for
 * the same page. A fetched result is written back to that file.
 */
package com.xiaomi.mitv.phone.assistant.scan;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.jetpack.mvvm.viewmodle.BaseViewModel;
import com.xiaomi.mitv.phone.assistant.app.App;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.data2.ApiClient;
import app.data2.Resource;
import app.repo.NetworkBoundResource;
import app.util2.ThreadPools;

public class ScanViewModel extends BaseViewModel
{
  private final String mPageKey = "scan";

  public LiveData<Resource<ScanData>> loadScanData(int pageId)
  {
    return new NetworkBoundResource<ScanData, ScanData>()
    {
      @Override
      protected LiveData<ScanData> loadFromDb()
      {
        FileInputStream fileInputStream = null;
        ObjectInputStream ois = null;
        MutableLiveData<ScanData> mutableLiveData = new MutableLiveData<>();
        // For page 100 the key is "scan100". The same key is used in saveRequestResult, so reads
        // and writes share one file.
        String keyStore = mPageKey + pageId;

        try {
          fileInputStream    = App.getAppContext().openFileInput(keyStore);
          ois                = new ObjectInputStream(fileInputStream);
          Object object = ois.readObject();
          // If the file holds some other type, no value is posted at all. A read error posts null.
          if (object instanceof ScanData) {
            ScanData backToV2Bean = (ScanData) object;
            mutableLiveData.postValue(backToV2Bean);
          }
        } catch (IOException e) {
          e.printStackTrace();
          mutableLiveData.postValue(null);
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
          mutableLiveData.postValue(null);
        } finally {
          // Closing the object stream also closes the file stream under it, so the file stream is
          // closed directly only when the object stream was never made.
          try {
            if (ois != null) {
              ois.close();
            } else if (fileInputStream != null) {
              fileInputStream.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        return mutableLiveData;
      }

      @Override
      protected void onLoadFinished()
      {
        // Platform type 1 is sent with every request. The call runs on the IO pool and its result
        // is delivered on the main executor.
        Observable<NetResponse<ScanData>> always =
            ApiClient.getInstance().getService(ScanApi.class).getScanData(1, pageId);

        always.subscribeOn(Schedulers.from(ThreadPools.ioExecutor()))
            .observeOn(Schedulers.from(ThreadPools.mainExecutor()))
            .subscribe(responseConsumer(), errorConsumer());
      }

      @Override
      protected void saveRequestResult(ScanData item)
      {
        // A response with no list is not written, so an empty payload never replaces a good cached
        // file.
        if (item.list == null){
          return;
        }
        String keyStore = mPageKey + pageId;
        try (FileOutputStream fos = App.getAppContext().openFileOutput(keyStore, Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
          oos.writeObject(item);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override
      protected boolean shouldFetch(ScanData data)
      {
        // A fetch is requested only when the cache gave null. Once a page is stored, it is served
        // from the file and not refreshed from the server here.
        boolean display = data == null;

        return display;
      }
    }.getResult();

  }
}
