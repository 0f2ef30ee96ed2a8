// Stand-in for Google Play services' finished task: a result or a failure.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /**
     * A failure not of failureType throws ClassCastException here, unlike Play services, which
     * throws RuntimeExecutionException.
     */
    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (failure != null) {
            throw failureType.cast(failure);
        }
        return result;
    }
}
