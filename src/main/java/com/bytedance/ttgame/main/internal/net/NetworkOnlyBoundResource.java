/*
 * Wraps one network call as LiveData of Resource: loading first, then the call's first response
 * mapped to success or error.
 */
package com.bytedance.ttgame.main.internal.net;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/** A request whose result is not cached: loading, then the response as success or error. */
public abstract class NetworkOnlyBoundResource<T> {

    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public NetworkOnlyBoundResource() {
        // setValue is allowed only on the main thread; elsewhere postValue queues it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            result.setValue(Resource.loading());
        } else {
            result.postValue(Resource.loading());
        }
        // createCall runs inside the base constructor, before any subclass fields are assigned.
        LiveData<ApiResponse<T>> call = createCall();
        result.addSource(call, response -> {
            // Only the first response counts; dropping the source ignores later emissions.
            result.removeSource(call);
            result.setValue(response.isSuccessful() ? Resource.success(response.body) : Resource.error(response.throwable, response.requestUrl));
        });
    }

    protected abstract LiveData<ApiResponse<T>> createCall();

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }
}
