/*
 * Turns accelerometer readings into throttled shake callbacks. start creates an Observable that
 * registers a sensor listener and unregisters it on cancellation. It subscribes through
 * throttleFirst, so the OnShakeListener is called on the main thread at most once every two
 * seconds. The singleton holds one subscription, and calling start again disposes the old one,
 * which unregisters its sensor listener.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ShakeDetector {
    private static final ShakeDetector instance = new ShakeDetector();
    private SensorManager sensorManager;
    private Observable shakeObservable;
    private boolean shakeDetected;
    private SensorEventListener sensorListener;
    private OnShakeListener listener;
    private Disposable shakeDisposable;

    private ShakeDetector() {
    }

    public static ShakeDetector getInstance() {
        return instance;
    }

    /**
     * The listener is read at each event, so it may be set before or after start. While it is
     * null, shakes are ignored.
     */
    private void onShake(Object o) throws Exception {
        if (listener != null) {
            listener.onShake();
        }
    }


    public ShakeDetector setListener(OnShakeListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        if (shakeDisposable != null) {
            shakeDisposable.dispose();
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                sensorListener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                            float x = event.values[0];
                            float y = event.values[1];
                            float z = event.values[2];
                            // Accelerometer values are in m/s². A reading above 17 on x or y
                            // counts as a shake, and z is ignored, so gravity on a phone lying
                            // flat does not trigger. For example, x = 18 emits, while x = 12 with
                            // y = 10 does not.
                            if (Math.abs(x) > 17 || Math.abs(y) > 17) {
                                shakeDetected = true;
                                emitter.onNext(0);
                            }
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                // Captured in locals so the cancellation unregisters exactly this listener, even
                // after a later start replaces the sensorListener field.
                SensorEventListener registered = sensorListener;
                SensorManager manager = sensorManager;
                emitter.setCancellable(() -> manager.unregisterListener(registered));
                manager.registerListener(registered, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }
        });
        // At most one shake event every two seconds
        shakeDisposable = shakeObservable.throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onShake(o));
    }

    /**
     * Package-private callback, invoked on the main thread once per throttled shake.
     */
    interface OnShakeListener {
        void onShake();
    }
}
