package u2;

import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one LiveEventBus channel: post() hands the value to every subscriber on the main
 * thread.
 */
public class LiveEventStream<T> {

    private final List<Observer<T>> observers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void subscribe(Observer<T> observer) {
        observers.add(observer);
    }

    public void post(final T value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Observer<T>> copy;
                synchronized (LiveEventStream.this) {
                    copy = new ArrayList<>(observers);
                }
                for (Observer<T> observer : copy) {
                    observer.onChanged(value);
                }
            }
        });
    }
}
