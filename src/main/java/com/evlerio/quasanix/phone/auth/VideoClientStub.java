/*
 * Receives callbacks from the device service and routes them to the current video manager. Most
 * callbacks only log and post a task to a handler, so the manager work runs on the thread that
 * created this object. onVideoEvent, queryReverse and the manager update on authentication success
 * run directly on the calling thread. Posted tasks read videoManager when they run, so
 * setVideoManager also changes the target of tasks already queued.
 */
package com.evlerio.quasanix.phone.auth;

import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;

/**
 * Service class to Receive authentication result from
 * TV
 */
public class VideoClientStub extends
		com.evlerio.quasanix.phone.aidl.VideoServiceCallbackStub {

	/**
	 * Bound to the looper of the thread that constructs this stub; every posted task runs there.
	 */
	private Handler handler = new Handler();

	private int authHandle = 0;

	private boolean authenticated = false;

	AirVideoPlayer videoManager = null;
	
	/**
	 * A RemoteException from the superclass is printed and reported as an unhandled transaction by
	 * returning false; a RuntimeException is logged and rethrown.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		try {
			try {
                return super.onTransact(code, data, reply, flags);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
			return false;
		} catch (RuntimeException e) {
			Logger.w("VSC", "Unexpected remote exception" + e.toString());

			throw e;
		}
	}

	/**
	 * Code 0 records the handle, passes it to the manager and posts AuthSuccessTask; -3 and -4
	 * post error tasks; any other code is only logged. With code 0 and no manager, the handle is
	 * still stored, but the method returns before the final log.
	 */
	@Override
	public void onVideoProgress(int handle, int code) {
		String info = "";

		if (0 == code) {
			info = "Authentication Success. Handle: " + handle;
			this.authHandle = handle;
			authenticated = true;
			if (videoManager == null) {
                Exception e = new Exception("Video Manager is not available - ");
                Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
                return;
            }
	        
	        videoManager.setAuthenticated(authenticated, this.authHandle);
			// authentication success
			handler.post(new AuthSuccessTask(this));
		} else if (-1 == code) {
			info = "Authentication Failed. Ret: " + code;
		} else if (-2 == code) {
			info = "Authentication init Failed. Ret: " + code;
		} else if (-3 == code) {
			info = "Connection Error. Ret: " + code;
			handler.post(new ConnectionErrorTask(this));
		} else if (-4 == code) {
			info = "Can not connect to TV. Ret: " + code;
			handler.post(new CannotConnectTask(this));
		} else {
			info = "Authentication Failed. Ret: " + code;
		}

		Logger.i("VSC", info);
	}
	
	@Override
    public void onQueryResult(int handle, ParcelQueryData data) {
        Logger.d("VSC", "queryResult");
        handler.post(new QueryResultTask(this, data));
    }
	
	public void setVideoManager(AirVideoPlayer manager) {
        videoManager = manager;
    }
	
	/**
	 * On a MusicManager, codes 0 and 3 request the next item with 1, code 2 the next item with 0,
	 * codes 1 and 5 the last item with 1, and code 4 the last item with 0. For any other manager
	 * nothing happens, and 1 is returned for every code, invalid ones included.
	 */
	@Override
	public int queryReverse(ParcelReverseRequest request) {
		switch (request.code) {
			case 0:
				Logger.d("VSC", "enter reverseReq, NEXT");
				if (videoManager instanceof MusicManager) {
					((MusicManager)videoManager).requestNextMediaItem(1);
				}
				break;
			case 1:
				Logger.d("VSC", "enter reverseReq, PREVIOUS");
				if (videoManager instanceof MusicManager) {
					((MusicManager)videoManager).requestLastMediaItem(1);
				}
				break;
			case 2:
				Logger.d("VSC", "enter reverseReq, NEXT");
				if (videoManager instanceof MusicManager) {
					((MusicManager)videoManager).requestNextMediaItem(0);
				}
				break;
			case 3:
				Logger.d("VSC", "enter reverseReq, NEXT");
				if (videoManager instanceof MusicManager) {
					((MusicManager)videoManager).requestNextMediaItem(1);
				}
				break;
			case 4:
				Logger.d("VSC", "enter reverseReq, PREVIOUS");
				if (videoManager instanceof MusicManager) {
					((MusicManager)videoManager).requestLastMediaItem(0);
				}
				break;
			case 5:
				Logger.d("VSC", "enter reverseReq, PREVIOUS");
				if (videoManager instanceof MusicManager) {
					((MusicManager)videoManager).requestLastMediaItem(1);
				}
				break;
			default:
				Logger.e("VSC", "Invalid music control code!");
				break;
		}
		return 1;
	}

	@Override
	public void onVideoUrl(String url) {
		Logger.w("VSC", "RemoteError: " + url);
		handler.post(new RemoteErrorTask(this, url));
	}

	/**
	 * Logged as a disconnect and handled by DisconnectedTask, which calls notifyStop.
	 */
	@Override
	public void onPlayStart() {
		Logger.i("VSC", "disConnected");
		handler.post(new DisconnectedTask(this));
	}

	/**
	 * Handled by ReleasedTask, which calls notifyStart.
	 */
	@Override
	public void onPlayStop() {
		Logger.i("VSC", "released");
		handler.post(new ReleasedTask(this));
	}

	/**
	 * Handled by CongestionTask, which releases the manager's HTTP server.
	 */
	@Override
	public void onPlayEnd() {
		Logger.i("VSC", "network congestion");
		handler.post(new CongestionTask(this));
	}

	@Override
	public void onVideoEvent(int handle, byte action, int code, String url) {
		Logger.d("VSC", "code:" + action + " result:" + code + " msg:" + url);
		if (videoManager == null) {
            Exception e = new Exception("Video Manager is not available - ");
            Logger.w("VSC", e.getMessage() + e.getStackTrace()[0].toString());
            return ;
        }
        
        
		// Only actions 1 and 0x10 are acted on: result 0 reports success, and any other result
		// becomes a remote error that carries the url text. Other actions are only logged.
		if (1 == action || 0x10 == action) {
			if(code == 0) {
	            Logger.d("VSC", "to inform play success");				
				videoManager.onPlayToSuccess();				
			} else {
	            Logger.d("VSC", "RemoteError: playTo TV failed. " + url);
				videoManager.onError("RemoteError: playTo TV failed. " + url);

			}

		}
	}
}
