/*
 * Binder callback that completes its owning task: a result Bundle goes to the task's set, and an
 * error code is turned into an exception and given to setException.
 */
package com.xiaomi.accountsdk.activate;

import android.os.Bundle;

class ActivateManager$AmTask$IActivateServiceResponseImpl extends IActivateServiceResponse.Stub {

        final ActivateManager$AmTask task;

        ActivateManager$AmTask$IActivateServiceResponseImpl(ActivateManager$AmTask task) {
            this.task = task;
        }

        @Override
        public void onResult(Bundle result) {
            task.set(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            task.setException(task.convertErrorCodeToException(errorCode));
        }
    }
