/*
 * Single-method contract that supplies an Activity instance on demand.
 */
package app.router.activity;

import android.app.Activity;

public interface ActivityProvider {

    Activity getActivity();
}
