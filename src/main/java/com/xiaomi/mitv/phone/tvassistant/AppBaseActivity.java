/*
 * Base activity for TV app screens. It turns an item's display status into an install, uninstall,
 * open or cache-clear request sent to the connected TV, and reports each outcome through callbacks
 * coded with ints. Requests that use the UDT channel first go through ConnectionWaiter, which
 * polls the connection on the shared static handler before the request runs. Installs are limited
 * by the install manager: when it cannot start another one, the app is queued, and each install
 * result path calls checkWaitInstall to start the next queued item. Install params registered for
 * item views are kept in a list and marked finished in onDestroy.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.mitv.social.json.JsonBuilder;
import callback.OperationCallback;
import app.utils.ToastUtil;

import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.ui.LoadingBaseView;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2.AppEntry;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.phone.tvassistant.util.AppInstallManager;
import com.xiaomi.mitv.phone.tvassistant.util.AppInstallManager.InstallParam;
import com.xiaomi.mitv.phone.tvassistant.util.AppInstallManager.InstallWaitItem;
import com.xiaomi.mitv.phone.tvassistant.util.InstallStatisticReporter;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the loading view and which AppChild they are; the install, open, clear and
 * status logic below is shared by all of them.
 */
public abstract class AppBaseActivity extends VideoMilinkActivity2 {

    /**
     * Request codes passed as the first callback argument. APP_REQUEST_SUCCESS and
     * APP_RESULT_SUCCESS are both 0, so the APP_RESULT_SUCCESS that ConnectionWaiter reports
     * equals the success code of the request callbacks, and each nonzero code names the stage that
     * failed.
     */
    public static int APP_REQUEST_SUCCESS = 0;
    public static int APP_RESULT_SUCCESS = 0;
    public static int APP_REQUEST_FAILED_FOR_UDT_INVALID = 1;
    public static int APP_REQUEST_FAILED_FOR_UDT_DISCONNECT = 2;
    public static int APP_REQUEST_FAILED_FOR_PARSE_DATA_ERROR = 3;
    public static int APP_REQUEST_FAILED_FOR_RETURN_FAILED = 4;
    public static int APP_REQUEST_FAILED_FOR_RETURN_NULL = 5;
    public static int APP_REQUEST_FAILED_FOR_VALID_PARAM = 6;
    public static int APP_REQUEST_FAILED_FOR_PARSE_DATA_FAILED = 7;
    public static int APP_REQUEST_FAILED_FOR_GET_SECRET_DATA_FAILED = 8;
	/**
	 * Sent as the second (entry) argument of an IntegerCallback when a request fails, together
	 * with a nonzero request code.
	 */
	public static final int APP_RESULT_FAILED = -1;
    /**
     * Delay in milliseconds between connection checks. With MAX_TIME of 4 the waiter checks five
     * times, once at start and then at about 300, 600, 900 and 1200, before it gives up.
     */
    private static final int INTERNAL_TIME = 300;
    private static final int MAX_TIME = 4;
    /**
     * Static and reassigned in onCreate to add the child name, so it holds the value set by
     * whichever instance was created last.
     */
    private static String TAG = "AppBaseActivity";
    private Toast mToast = null;
    private static final boolean NEED_VERTIFY = false;

    /**
     * Records whether the loading view is showing, so repeated show or hide calls do nothing.
     */
    private boolean isLoading = false;

    /**
     * Install params registered by this activity; created in onCreate and walked in onDestroy.
     */
    private List<InstallParam> mInstallParamList;

    public abstract LoadingBaseView getLoadingView();
    /**
     * Identifies which screen a subclass is; onCreate uses it for the tag and for statistics, and
     * getAppEntry maps it to a statistics entry.
     */
    protected enum AppChild {
        CATEGORY,
        DEATIL,
        MANAGE,
        SEARCH, 
        APKS
    }
    public abstract AppChild getAppChild();

    private interface ConnectionCallback {
        void onResult(int result);
    }

    /**
     * Waits until the TV connection is ready, retrying through mPrepareHandler,
     * then reports the outcome to the callback.
     */
    private static class ConnectionWaiter {
        /**
         * Read by mPrepareHandler to show toasts and to call checkUdt when waiting fails.
         */
        AppBaseActivity activity;
        /**
         * When false, a timeout still reports failure and calls checkUdt but shows no toast.
         */
        private boolean showFailToast = true;

        public ConnectionWaiter(AppBaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Set by start before the first poll; the handler invokes it directly on each later check.
         */
        private ConnectionCallback callback;

        void start(ConnectionCallback callback) {
            this.callback = callback;
            poll();
        }

        /**
         * The first check runs synchronously, so a link that is already up calls back at once;
         * otherwise the waiter itself is posted with attempt count 1 after INTERNAL_TIME.
         */
        void poll() {
            if (isConnected()) {
                if (null != callback) {
                    callback.onResult(APP_RESULT_SUCCESS);
                }
            } else {
                Message message = Message.obtain();
                message.obj = this;
                message.arg1 = 1;
                mPrepareHandler.sendMessageDelayed(message, INTERNAL_TIME);
            }
        }

        boolean isConnected() {
            // All four must hold: an quasanix connection, a UDT client manager, and both the control
            // and data UDT channels.
            return activity.isQuasanixConnecting() && null != activity.getUdtClientManager()
                    && activity.isUdtCtrlConnecting() && activity.isUdtDataConnecting();
        }
    }

    // Retries the connection check up to MAX_TIME times before reporting failure.
    private static Handler mPrepareHandler = new Handler() {
        // The attempt count travels in arg1: messages 1 to 3 repost with arg1 + 1, and the message
        // with arg1 4 is the last. If the link is still down then, it reports
        // APP_REQUEST_FAILED_FOR_UDT_INVALID, toasts udt_connect_failed when the quasanix link is
        // up or projection_failed_for_disconnect otherwise, and calls checkUdt.
        public void handleMessage(Message msg) {
            final ConnectionWaiter prepare = (ConnectionWaiter) msg.obj;
            // A message that carries no waiter is ignored.
            if (null == prepare) {
                return;
            }
            if (prepare.isConnected()) {
                prepare.callback.onResult(APP_RESULT_SUCCESS);
            } else {
                if (msg.arg1 < MAX_TIME) {
                    Message message = Message.obtain();
                    message.obj = prepare;
                    message.arg1 = msg.arg1 + 1;
                    sendMessageDelayed(message, INTERNAL_TIME);
                } else {
                    prepare.callback.onResult(APP_REQUEST_FAILED_FOR_UDT_INVALID);
                    if (prepare.showFailToast) {
                    if (prepare.activity.isQuasanixConnecting()) {
                        prepare.activity.showToast(R.string.udt_connect_failed);
                    } else {
                        prepare.activity.showToast(R.string.projection_failed_for_disconnect);
                    }}
                    prepare.activity.checkUdt();
                }
            }
        }

        ;
    };

    /**
     * Page bookkeeping with pages counted from 1. Until setTotal runs, totalPages is 0, so
     * hasNextPage is false and nextPage returns -1.
     */
    public class Pagination {
        private int totalPages = 0;
        private int currentPage = 0;
        /**
         * Only stored here; callers set and read it to mark a page request in flight.
         */
        private boolean pending = false;
        private boolean hasTotal = false;
        private int total = 0;
        private int pageSize = 10;

        public int getPageSize() {
            return pageSize;
        }
        public int getTotal() {
            return total;
        }

        public boolean hasNextPage() {
            return currentPage < totalPages;
        }

        public boolean isPending() {
            return pending;
        }

        /**
         * Returns -1 past the last page: with totalPages 3, currentPage 2 gives 3 and currentPage
         * 3 gives -1.
         */
        public int nextPage() {
            return currentPage + 1 <= totalPages ? (currentPage + 1) : -1;
        }
        
        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setTotal(int total) {
            // Rounds up so that a partial page counts: total 25 with pageSize 10 gives ceil(2.5) =
            // 3 pages, and total 0 gives 0 pages.
            this.totalPages = (int) Math.ceil(total / (pageSize * 1.0));
            this.hasTotal = true;
            this.total = total;
        }
    }

    /**
     * Generic reply: code is one of the request codes above, and entry is the payload, or null or
     * APP_RESULT_FAILED on failure.
     */
    public interface ResultCallback<T> {
        void onResult(int code, T entry);
    }

    public interface StringCallback extends ResultCallback<String> {
    }

    public interface IntegerCallback extends ResultCallback<Integer> {
    }

    public interface UdtPackageInfosCallback extends ResultCallback<UDTPackageInfos> {
    }
    
    /**
     * Adds install progress; notifyInstallState passes the TV's progress and total fields as
     * percent and total.
     */
    public interface InstallCallback extends IntegerCallback {
        void onProgress(int code, int percent, int total);
    }
 
    /**
     * The install queue, the running-install checks and the install params all go through this
     * object from the application, not through fields of the activity.
     */
    protected AppInstallManager getAppInstallManager() {
        return MiTVAssistantApplication.getInstance().getHelper();
    }

    /**
     * Does nothing when getLoadingView returns null and leaves isLoading unchanged, so a later
     * call can still act.
     */
    public void hideLoadView() {
        if (isLoading && null != getLoadingView()) {
            isLoading = false;
            getLoadingView().hideLoading();
        }
    }

    public void showLoadView() {
        if (!isLoading && null != getLoadingView()) {
            isLoading = true;
            getLoadingView().showLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAppChild must return non-null here, because name() is called on it.
        TAG = "AppBaseActivity:" + getAppChild().name();
        // Created before any button handling, so handleAppButtonAction and onDestroy can use it.
        mInstallParamList = new ArrayList<InstallParam>();
        // Only category screens report a column view on creation, with the entry taken from the
        // intent's category id.
        if (AppChild.CATEGORY == getAppChild()) {
        	AssistantStatisticManagerV2.getInstance(this).reportAppColumn(getAppEntry(), getConnectedDeviceId());
         }
        AppOperationManager.getInstance().refreshLocalApps();
    }
    
    public void handleAppItemAction(AppOverview app) {
		
	};
	
    /**
     * Maps the screen kind to a statistics entry. Anything unmatched falls back to SEARCH, for
     * example APKS, a category id of 5, or a missing category_id extra, which is read as -1.
     */
    private AppEntry getAppEntry() {
    	AppEntry entry = null;
    	if (getAppChild() == AppChild.MANAGE) {
    		entry = AppEntry.MYAPP;
    	} else if (getAppChild() == AppChild.DEATIL) {
    		entry = AppEntry.DETAILRECOMMEND;
    	} else if (getAppChild() == AppChild.SEARCH) {
    		// A subclass that reports SEARCH must be a SearchAppActivity, or this cast throws
    		// ClassCastException.
    		if (((SearchAppActivity) this).isInhotMode()) {
    			entry = AppEntry.SEARCHRECOMMEND;
    		} else {
    			entry = AppEntry.SEARCH;
    		}
    	} else if (getAppChild() == AppChild.CATEGORY){
    		if (null != getIntent()) {
    			int id = getIntent().getIntExtra("category_id", -1);
    			if (id == 1) {
    				entry = AppEntry.LEISURE;
    			} else if (id == 7) {
    		    	entry = AppEntry.BOOK;
    		    } else if (id == 19) {
    		    	entry = AppEntry.MEDIA;
    		    } else if (id == 22) {
    		    	entry = AppEntry.EDUCATION;
    		    } else if (id == 90) {
    		    	entry = AppEntry.NEW;
    		    } else if (id == 907) {
    		    	entry = AppEntry.RECOMMEND;
    		    } else if (id == 80) {
    		    	entry = AppEntry.LIFE;
    		    } else if (id == 81) {
    		    	entry = AppEntry.HEALTH;
    		    }
    		}
    	}
    	if (entry == null) {
    		entry = AppEntry.SEARCH;
    	}
    	return entry;
    }
    
    // Starts the next queued install if the install slot is free and the device still matches.
    private void checkWaitInstall() {
    	AppInstallManager appInstallManager = getAppInstallManager();
    	if (!appInstallManager.canStartInstall()) {
    		return;
     	}
    	if (appInstallManager.hasWaiting()) {
    		InstallWaitItem waitItem = appInstallManager.pollWaitQueue();
    		if (waitItem != null) {
    			String currentDeviceId = getConnectedDeviceId();
    			 // An item queued for a different device, or with no channel, is failed through
    			 // onInstallResult with APP_REQUEST_FAILED_FOR_VALID_PARAM, and the next item is
    			 // tried.
    			 if (waitItem.getChannel() == null 
    					|| !waitItem.getChannel().equals(currentDeviceId)) {
    				 AppInfo.AppOverview overview = waitItem.getOverview();
    				 if (overview != null) {
	    	    		 appInstallManager.onInstallResult(
	    	    				 overview.getDownloadText(), overview,
	    	    				 APP_REQUEST_FAILED_FOR_VALID_PARAM,
	    	    				 APP_RESULT_FAILED);
    				 }
    				// Recursion goes on until one install starts, the queue is empty or
    				// canStartInstall turns false. pollWaitQueue removes each skipped item, so the
    				// depth grows with the number of skipped items.
    				checkWaitInstall();
    			 } else {
    				 AppInfo.AppOverview overview = waitItem.getOverview();
    				 if (overview == null) {
    					 checkWaitInstall();
    					 return;
    				 }
    				 // An item whose download is already running is dropped and the next one
    				 // tried, so the same download is not started twice.
    				 if (!getAppInstallManager().isInstalling(overview.getDownloadText())) {
	 					updateOrInstallApp(
	 							overview, getAppInstallManager().getInstallCallback(
	 								overview.getDownloadText(), waitItem.getEntry(),
	 								overview, getConnectedDeviceId()));
    				 } else {
    					 checkWaitInstall();
    				 }
   			}
    		}
    	}
    }
    
    /**
     * Same as the six-argument form with a null entry, which makes that form fall back to
     * getAppEntry.
     */
    public void handleAppButtonAction(AppItemView appView, AppOverview app, IntegerCallback callback,
            int displayStatus, boolean showAnimation) {
    	handleAppButtonAction(appView, app, callback, displayStatus, showAnimation, null);
    }
    
    public void handleAppButtonAction(AppItemView appView, AppOverview app, IntegerCallback callback,
            int displayStatus, boolean showAnimation, AppEntry entry) {
        // Without an app or a view there is nothing to act on or to update, so the call is
        // ignored.
        if (null == app || null == appView) {
            return;
        }
        if (showAnimation && appView instanceof AppListItemView) {
        	AppListItemView listItem = (AppListItemView) appView;
        	if (listItem.isClosed()){
        		listItem.collapse();
        	}
        }
        // Display statuses 3, 6, 9 and 11 all lead to an install or update; 10 uninstalls, 12
        // opens, 13 clears the app cache, and any other value does nothing.
        if (displayStatus == 3 || displayStatus == 6
        		|| displayStatus == 9 || displayStatus == 11) {
        	// Status 9 for a package that is already local is switched to the open state (display
        	// 12, status 2) in both the model and the view instead of installing.
        	if (AppOperationManager.getInstance().isLocalApp(app.getPackageName()) 
        			&& displayStatus == 9) {
        		app.setDisplayStatus(12);
        		app.setStatus(2);
        		appView.setDisplayStatus(app.getDisplayStatus());
        		return;
        	}
        	if (entry == null) {
        		entry = getAppEntry();
        	}
        	// When the install manager allows a start, the install begins now unless one with the
        	// same download text is running. Otherwise the app is queued, with isRetry true when
        	// its status is 3, and checkWaitInstall starts it later.
        	if (getAppInstallManager().canStartInstall()) {
        		if (!getAppInstallManager().isInstalling(app.getDownloadText())) {
        				updateOrInstallApp(
								app, getAppInstallManager().getInstallCallback(
									app.getDownloadText(), entry,
									app, getConnectedDeviceId()));
        		}
        	} else {
        		boolean isRetry = app.getStatus() == 3;
        		InstallWaitItem waitItem = getAppInstallManager().createWaitItem(app,
        				entry, getConnectedDeviceId(), isRetry);
        		getAppInstallManager().putInstallQueue(waitItem);
        	}
        	// The param is registered whether the install started or was queued; the weak
        	// reference means the param does not keep the view reachable.
        	WeakReference<AppItemView> item = new WeakReference<AppItemView>(appView);
        	InstallParam installParam = getAppInstallManager()
        			.createInstallParam(item, callback, app.getDownloadText());
        	// enabled is true only for display status 11.
        	app.enabled = displayStatus == 11;
        	// Only params that the manager accepts are tracked here for onDestroy.
        	if (getAppInstallManager().addInstallParam(
        			app.getDownloadText(), installParam)) {
        		mInstallParamList.add(installParam);
        	}
        } else if (displayStatus == 10) {
        	uninstallApp(appView, app, callback, displayStatus, showAnimation);
        } else if (displayStatus == 12) {
        	openApp(app);
        } else if (displayStatus == 13) {
        	// The result is ignored; the callback only fills clearApp's argument.
        	clearApp(new IntegerCallback() {
				
				@Override
				public void onResult(int code, Integer entry) {
				}
			}, app);
        }
    }

	/**
	 * Opens the remote-control screen through its action intent before sending the open command.
	 * It toasts success when the reply's code is 0 and failure for any other code or for an error.
	 */
	private void openApp(final AppOverview app) {
		if (app != null && !TextUtils.isEmpty(app.getPackageName())) {
			Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
			startActivityWithAnimator(intent);
			AppOperationManager.getInstance().openApp2(app.getPackageName(),
					new OperationCallback() {
				
				@Override
				public void onSuccess(String data, byte[] raw) {
					JsonBuilder json = new JsonBuilder(data);
					JSONObject object = json.build();
					// optInt returns 0 when code is absent, so a reply without a code counts as
					// success.
					int code = object.optInt("code");
					if (code == 0) {
						ToastUtil
						.showToast(String.format(
								getString(R.string.app_open_success),
								app.getAppName()));
					} else {
						ToastUtil
						.showToast(String.format(
								getString(R.string.app_open_failed),
								app.getAppName()));
					}
					
				}
				
				@Override
				public void onError(int error, String data) {
					ToastUtil
					.showToast(String.format(
							getString(R.string.app_open_failed),
							app.getAppName()));
				}
			});
		}
	}
	
    /**
     * getSecretData answers synchronously with success and null data, so this goes straight to the
     * non-forced private clearApp with a null secret.
     */
    public void clearApp(final IntegerCallback callback, final AppOverview app) {
    	getSecretData(new StringCallback() {
            @Override
            public void onResult(int code, String secretdata) {
                if (APP_REQUEST_SUCCESS == code) {
                	clearApp(callback, app, false, secretdata);
                } else {
                    if (null != callback) {
                        callback.onResult(APP_REQUEST_FAILED_FOR_GET_SECRET_DATA_FAILED, APP_RESULT_FAILED);
                    }
                }
            }
        });
    	
    }
    
    private void clearApp(final IntegerCallback callback, final AppOverview app, 
    		final boolean isForceClear, final String secretData) {
    	// The package name is checked only after the connection wait succeeds; a failed wait
    	// passes its own result code through.
    	ConnectionWaiter prepare = new ConnectionWaiter(this);
        prepare.start(new ConnectionCallback() {
            public void onResult(final int result) {
                if (result == APP_RESULT_SUCCESS) {
                    if (null == app || TextUtils.isEmpty(app.getPackageName())) {
                        callback.onResult(APP_REQUEST_FAILED_FOR_VALID_PARAM, APP_RESULT_FAILED);
                        return;
                    }
                    getUdtClientManager().getMethodInvoker().clearAppCache(new UDTClientManagerImpl.UDTCallBack() {
                        @Override
                        public void onProgressUpdate(int progress, int total) {

                        }

                        @Override
                        public void onSuccess(JSONObject object, byte[] raw) {
                            if (callback != null) {
                                callback.onResult(APP_REQUEST_SUCCESS, APP_RESULT_SUCCESS);
                            }
                        }

                        @Override
                        public void onFailed(JSONObject errObj, String errMsg) {
                            if (callback != null) {
                                callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_FAILED, APP_RESULT_FAILED);
                            }
                        }
                    }, app.getPackageName(), isForceClear, secretData);
                } else {
                    if (null != callback) {
                        callback.onResult(result, APP_RESULT_FAILED);
                    }
                }
            }
        });
	}

	/**
	 * Always reports APP_REQUEST_SUCCESS with null data, synchronously on the caller's thread;
	 * each method that calls it passes that null on as its secret data.
	 */
	public void getSecretData(StringCallback callback) {
		if (null != callback) {
            callback.onResult(APP_REQUEST_SUCCESS, null);
        }
	}
	
	/**
	 * Fetches the installed packages from the TV over UDT, calling the private overload with
	 * complete set to false and the secret from getSecretData.
	 */
	public void getTVNonsystemApp(final UdtPackageInfosCallback callback) {
		getSecretData(new StringCallback() {
            @Override
            public void onResult(int code, String secretdata) {
                if (APP_REQUEST_SUCCESS == code) {
                	getTVNonsystemApp(callback, false, secretdata);
                } else {
                    if (null != callback) {
                        callback.onResult(APP_REQUEST_FAILED_FOR_GET_SECRET_DATA_FAILED, null);
                    }
                }
            }
        });
	}
	
	private void getTVNonsystemApp(final UdtPackageInfosCallback callback, final boolean complete, 
    		final String secretData) {
		if (null == callback) {
    		return;
    	}
		ConnectionWaiter prepare = new ConnectionWaiter(this);
		// A timeout here reports failure without a toast, though checkUdt still runs.
		prepare.showFailToast = false;
        prepare.start(new ConnectionCallback() {
            public void onResult(final int result) {
                if (result == APP_RESULT_SUCCESS) {
                	getUdtClientManager().getMethodInvoker().getInstalledPackages(new UDTClientManagerImpl.UDTCallBack() {
    					
    					@Override
    					public void onSuccess(JSONObject object, byte[] raw) {
    						UDTPackageInfos infos = UDTPackageInfos.CREATOR.fromJSONObject(object);
    						if (null != infos) {
    							// infos is rebuilt from its own JSON form before it is handed to
    							// the callback.
    							infos = UDTPackageInfos.CREATOR.fromJSONObject(infos.toJSONObject());
    							callback.onResult(APP_REQUEST_SUCCESS, infos);
							} else {
    							callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_NULL, null);
							}
    					}
    					
    					@Override
    					public void onProgressUpdate(int progress, int total) {
    						
    					}
    					
    					@Override
    					public void onFailed(JSONObject errObj, String errMsg) {
    						callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_FAILED, null);
    					}
    				}, complete, secretData, 30000);
                } else {
                    callback.onResult(result, null);
                }
            }
        });
	}
	
	 private void updateOrInstallApp(final AppOverview entry, final InstallCallback callback) {
		 
		 if (null == entry) {
	             if (null != callback) {
	                 callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_FAILED, APP_RESULT_FAILED);
	             }
	             return;
	         }
		 
		 // Picks the request by topic count: 72 or more installs by package name, fewer installs
		 // by download text with the extra arguments true, 0.1 and 2. Both replies go to
		 // notifyFail or notifyInstallState.
		 if (AssistantDelegate.getInstance().getTopicCount() >= 72) {
		 	AssistantDelegate.getInstance().getTopicManager().getRequest().installAppByPkgName(String.valueOf(entry.getPackageName()) ,true)
	        .executeDefault(new OperationCallback() {
	            @Override
	            public void onError(int error, String message) {
	            	notifyFail(message, entry, callback, error);
	            }

	            @Override
	            public void onSuccess(String data, byte[] raw) {
	                notifyInstallState(data, entry, callback);
	            }
	        });
		 } else {
		 	AssistantDelegate.getInstance().getTopicManager().getRequest().installApp(String.valueOf(entry.getDownloadText()), true, 0.1, 2)
	        .executeDefault(new OperationCallback() {
	            @Override
	            public void onError(int error, String message) {
	                notifyFail(message, entry, callback ,error);
	            }
	
	            @Override
	            public void onSuccess(String data, byte[] raw) {
	                notifyInstallState(data, entry ,callback);
	            }
	        });
		 }
	    }

	/**
	 * checkWaitInstall runs first, so a failed install lets the next queued one start; the toast
	 * appears only when AppHelper returns a tip.
	 */
	private void notifyFail(String message, AppOverview entry, InstallCallback callback2,
			int error) {
		checkWaitInstall();
		String tip = AppHelper.getInstallTip(this, error, entry);
        if (!TextUtils.isEmpty(tip)) {
        	showToast(tip);
        }
        if (null != callback2) {
        	callback2.onResult(error, APP_RESULT_FAILED);
        }
	}
	
    // status 3: progress update, 7: finished with a result code, 8: installed
    private void notifyInstallState(String data, AppOverview entry, InstallCallback callback) {
    	 
		JsonBuilder json = new JsonBuilder(data);
        JSONObject object = json.build();
        // optInt gives 0 for a missing status, which falls to default and is ignored.
        int status = object.optInt("status");
        switch (status) {
            case 8:
                if (null != callback) {
                    callback.onResult(APP_REQUEST_SUCCESS, APP_RESULT_SUCCESS);
                }
                // Called after the success callback, so the next queued install starts once this
                // one is done.
                checkWaitInstall();
                break;
            case 3:
                int progress = object.optInt("progress");
                int total = object.optInt("total");            	
                if (null != callback) {
                	callback.onProgress(APP_REQUEST_SUCCESS, progress, total);
                }
                break;
            case 7:
            	// Runs before the code is inspected, so the queue advances whether the result is
            	// success or failure.
            	checkWaitInstall();
            	int code = object.optInt("code");
            	// Code 17 counts as success and shows no tip. For example, {"status":7,"code":17}
            	// calls back with APP_REQUEST_SUCCESS, while {"status":7,"code":5} shows the tip
            	// for 5 and calls back with 5 and APP_RESULT_FAILED.
            	if (code == 17) {
            		 if (null != callback) {
                         callback.onResult(APP_REQUEST_SUCCESS, APP_RESULT_SUCCESS);
                     }
            		 return;
            	}
            	String tip = AppHelper.getInstallTip(this, code, entry);
            	if (!TextUtils.isEmpty(tip)) {
            		showToast(tip);
            	}
                if (null != callback) {
                	
                    callback.onResult(code, APP_RESULT_FAILED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one Toast for the activity. A later call while it is visible only swaps the text;
     * otherwise it sets the text and shows the toast again.
     */
    public void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			mToast.show();
		}
		if (mToast.getView().isShown()) {
			mToast.setText(text);
		} else {
			mToast.setText(text);
			mToast.show();
		}
	}
	
	public void showToast(int resid) {
		showToast(getString(resid));
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onSupportBinder() {
		return true;
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Marks each param this activity registered as finished, skipping null slots, then empties
    	// the list.
    	for (int i = 0; i < mInstallParamList.size(); i++) {
    		InstallParam item = mInstallParamList.get(i);
    		if (null != item) {
    			item.markFinished();
    		}
    	}
    	mInstallParamList.clear();
    }

    /**
     * Returns at once for a null callback. Otherwise it waits for the connection, then asks the TV
     * for the package's app_status and passes that int as the entry.
     */
    public void requestAppStatus(final String packageName, final boolean isNewVersion, final IntegerCallback callback) {
        if (callback == null) {
            return;
        }

        ConnectionWaiter prepare = new ConnectionWaiter(this);
        prepare.start(new ConnectionCallback() {
            public void onResult(final int result) {
                if (result == APP_RESULT_SUCCESS) {
                    getUdtClientManager().getMethodInvoker().getAppStatus(new UDTClientManagerImpl.UDTCallBack() {
                        @Override
                        public void onProgressUpdate(int progress, int total) {
                        }

                        @Override
                        public void onSuccess(JSONObject object, byte[] raw) {
                            if (null != object) {
                                try {
                                    // getInt throws when app_status is missing or cannot be read
                                    // as an int, which becomes
                                    // APP_REQUEST_FAILED_FOR_PARSE_DATA_ERROR.
                                    int status = object.getInt("app_status");
                                    callback.onResult(APP_REQUEST_SUCCESS, status);
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onResult(APP_REQUEST_FAILED_FOR_PARSE_DATA_ERROR, APP_RESULT_FAILED);
                                    return;
                                }
                            } else {
                                callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_NULL, APP_RESULT_FAILED);
                            }
                        }

                        @Override
                        public void onFailed(JSONObject errObj, String errMsg) {
                            callback.onResult(APP_REQUEST_FAILED_FOR_RETURN_FAILED, APP_RESULT_FAILED);
                        }
                    }, packageName);
                } else {
                    if (null != callback) {
                        callback.onResult(result, APP_RESULT_FAILED);
                    }
                }
            }
        });
    }

    /**
     * Reports a start event before the request, and after it a success or fail event with the code
     * or error and any message.
     */
    private void uninstallApp(final AppItemView appView, final AppOverview app, final IntegerCallback callback,
            final int displayStatus, final boolean animationList) {
		InstallStatisticReporter.reportInstall("start", "uninstall", "", "0", app);
        AppOperationManager.getInstance().uninstallApp2(app.getPackageName(), new OperationCallback() {

			@Override
			public void onSuccess(String data, byte[] raw) {
				JsonBuilder json = new JsonBuilder(data);
				JSONObject object = json.build();
				int code = object.optInt("code");
				String msg = object.optString("message");
				if (code == 0) {
					InstallStatisticReporter.reportInstall("success", "uninstall", "", String.valueOf(code), app);
					// When animationList is false, the model and the view return to display status
					// 9 and status 0, which handleAppButtonAction treats as installable.
					if (!animationList) {
                        app.setDisplayStatus(9);
                        app.setStatus(0);
                        if (appView != null) {
                        	appView.setDisplayStatus(app.getDisplayStatus());
                        }
                    }
				} else {
					InstallStatisticReporter.reportInstall("fail", "uninstall", msg, String.valueOf(code), app);
					ToastUtil
					.showToast(String.format(
							getString(R.string.app_uninstall_failed),
							app.getAppName()));
				}
				if (null != callback) {
					// The reply code is passed as both arguments, so 0 means success; onError
					// likewise passes error twice.
					callback.onResult(code, code);
				}
	            
			}
			
			@Override
			public void onError(int error, String message) {
				InstallStatisticReporter.reportInstall("fail", "uninstall", message, String.valueOf(error), app);
				ToastUtil
				.showToast(String.format(
						getString(R.string.app_uninstall_failed),
						app.getAppName()));
                if (null != callback) {
                    callback.onResult(error, error);
                }
			}
		});
    }
}
