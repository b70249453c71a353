package com.xiaomi.accountsdk.activate;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Callable<Bundle> whose call always throws IllegalStateException, so running it fails at once and
 * yields no Bundle; the manager it holds is kept only as a field.
 */
class ActivateManager$AmTask$NeverCalledCallable implements Callable<Bundle> {

        @SuppressWarnings("unused")
        private final ActivateManager manager;

        ActivateManager$AmTask$NeverCalledCallable(ActivateManager manager) {
            this.manager = manager;
        }

        @Override
        public Bundle call() {
            throw new IllegalStateException("this should never be called");
        }
    }
