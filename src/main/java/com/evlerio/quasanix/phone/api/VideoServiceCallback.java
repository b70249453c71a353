/*
 * Binder stub through which the client service reports authentication, playback, query and
 * connection events, each forwarded to the VideoManager given to setVideoManager. Most callbacks
 * post their work to a Handler on the constructing thread's Looper and check for a missing manager
 * only when the runnable runs, logging and dropping the event if it is absent. onProgress is the
 * authentication path: progress 0 marks the manager authenticated right away on the binder thread,
 * then posts onAuthSuccess. requestReverse, by contrast, calls into a MusicManager directly on the
 * calling thread.
 */
package com.evlerio.quasanix.phone.api;

import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;
import com.evlerio.quasanix.common.Logger;

/**
 * local callback, triggered by the tv remote callback.
 */
public class VideoServiceCallback extends video.callback.aidl.VideoServiceCallback.Stub
{
	private Handler handler = new Handler();
	/**
	 * Last handle and authentication result seen by onProgress; the flag is cleared again if
	 * onAuthSuccess throws.
	 */
	private int handle = 0;
	private boolean authenticated = false;
	private VideoManager videoManager = null;

	@Override
	public int requestReverse(ParcelReverseRequest request) {
		// Commands 0 and 3 call notifyNext(1), 2 calls notifyNext(0), 1 and 5 call
		// notifyPrevious(1), and 4 calls notifyPrevious(0); a manager that is not a MusicManager
		// ignores all of them.
		switch(request.command){
		case 0:
			Logger.i("VSC", "enter reverseReq, NEXT");
	        if(videoManager instanceof MusicManager){
	        	((MusicManager)videoManager).notifyNext(1);
	        }
			break;
		case 1:
			Logger.i("VSC", "enter reverseReq, PREVIOUS");
	        if(videoManager instanceof MusicManager){
	        	((MusicManager)videoManager).notifyPrevious(1);
	        }
			break;
		case 2:
			Logger.i("VSC", "enter reverseReq, NEXT");
	        if(videoManager instanceof MusicManager){
	        ((MusicManager)videoManager).notifyNext(0);
	        }
			break;
		case 3:
			Logger.i("VSC", "enter reverseReq, NEXT");
	        if(videoManager instanceof MusicManager){
	           ((MusicManager)videoManager).notifyNext(1);
	        }
			break;
		case 4:
			Logger.i("VSC", "enter reverseReq, PREVIOUS");
	        if(videoManager instanceof MusicManager){
	           ((MusicManager)videoManager).notifyPrevious(0);
	        }
			break;
		case 5:
			Logger.i("VSC", "enter reverseReq, PREVIOUS");
	        if(videoManager instanceof MusicManager){
	           ((MusicManager)videoManager).notifyPrevious(1);
	        }
			break;
		default:
			Logger.w("VSC", "Invalid music control code!");
		}
		// Returns 1 for every command, including unknown ones.
		return 1;
	}

	@Override
	public void onEvent(int handle, final byte eventCode, final int ret, final String extra) {
		Logger.i("VSC", "code:" + eventCode + " result:" + ret + " msg:" + extra);
		handler.post(new Runnable() {
			@Override
			public void run() {
		if (videoManager == null) {
			// Built only to log the stack location of this check; nothing is thrown.
			Throwable tr = new Exception("Video Manager is not available - ");
			Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
			return;
		}
        // Only event codes 1 and 16 reach the manager: ret 0 reports success and any other ret an
        // error carrying extra; other codes are just logged.
        if (1 == eventCode
        	|| 16 == eventCode) {
            if (ret == 0) {
            	Logger.i("VSC", "to inform play success");
            	videoManager.onPlayToSuccess();
            } else {
            	Logger.i("VSC", "RemoteError: playTo TV failed. " + extra);
            	videoManager.onError("RemoteError: playTo TV failed. " + extra);
            }
        }
			}
		});
	}

	@Override
	public void onFinished() {
		Logger.d("VSC", "released");
		// The release notification reaches the manager as onReleased on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (videoManager == null) {
					Throwable tr = new Exception("Video Manager is not available - ");
					Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
					return;
				}
				videoManager.onReleased();
			}	
		});
	}

	@Override
	public void onStarted() {
		Logger.d("VSC", "disConnected");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (videoManager == null) {
					Throwable tr = new Exception("Video Manager is not available - ");
					Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
					return;
				}
				videoManager.onDisconnected();
			}	
		});
	}

	@Override
	public void onProgress(final int handle, int progress) {
		String msg = null;
        // Progress 0 is the only success value; its handle is stored here and on the manager.
        if (0 == progress) {
        	msg = "Authentication Success. Handle: " + handle;
        	this.handle = handle;
        	this.authenticated = true;
        	// This assignment compiles because VideoManager is an AuthenticationManager; the state
        	// is set here on the binder thread, before the posted onAuthSuccess runs.
        	AuthenticationManager authManager = videoManager;
    		if (authManager == null) {
    			Throwable tr = new Exception("Video Manager is not available - ");
    			Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
    			// Returning here also skips the log of msg at the end.
    			return;
    		}
    		authManager.setAuthenticated(true, handle);
			handler.post(new Runnable() {
				@Override
				public void run() {
					Logger.d("VSC", "handle authentication success");
					if (videoManager == null) {
						Throwable tr = new Exception("Video Manager is not available - ");
						Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
						return;
					}
					try {
						videoManager.onAuthSuccess();
					} catch (QuasanixException e) {
						e.printStackTrace();
						// If setup fails, both this stub and the manager drop back to
						// unauthenticated, keeping the handle, and the manager gets an onError.
						VideoServiceCallback.this.authenticated = false;
						videoManager.setAuthenticated(false, handle);
						videoManager.onError("LocalError: Authentication setup failed. " + e.getMessage());
					}
				}	
			});
        } else if (-1 == progress) {
        	// Codes -1, -2 and any value not handled below are only logged; -3 and -4 also post an
        	// onError to the manager.
        	msg = "Authentication Failed. Ret: " + progress;
        } else if (-2 == progress) {
        	msg = "Authentication init Failed. Ret: " + progress;
        } else if (-3 == progress) {
        	msg = "Connection Error. Ret: " + progress;
			// A connection error reaches the manager as onError with a fixed LocalError text
			// rather than the progress value.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (videoManager == null) {
						Throwable tr = new Exception("Video Manager is not available - ");
						Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
						return;
					}

					videoManager.onError("LocalError: Connection Error");
				}
			});
        } else if (-4 == progress) {
        	msg = "Can not connect to TV. Ret: " + progress;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (videoManager == null) {
						Throwable tr = new Exception("Video Manager is not available - ");
						Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
						return;
					}

					videoManager.onError("LocalError: Can not connect to TV. Ret: ");
				}
			});
        } else {
        	msg = "Authentication Failed. Ret: " + progress;
        }
        Logger.d("VSC", msg);
	}

	@Override
	public void onMessage(final String message) {
		// Remote messages are logged at error level and forwarded to the manager as onError with a
		// RemoteError prefix.
		Logger.e("VSC", "RemoteError: " + message);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (videoManager == null) {
					Throwable tr = new Exception("Video Manager is not available - ");
					Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
					return;
				}

				videoManager.onError("RemoteError: " + message);
			}
		});
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		// A RemoteException during dispatch is reported as an unhandled transaction; a
		// RuntimeException is logged and rethrown to the binder.
		try {
			return super.onTransact(code, data, reply, flags);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		} catch (RuntimeException e) {
			Logger.e("VSC", "Unexpected remote exception" + e.toString());
			throw e;
		}
	}
	
	@Override
	public void onQueryResult(final int handle, final ParcelQueryData queryResult) {
		Logger.i("VSC", "queryResult");
	    handler.post(new Runnable() {
		@Override
		public void run() {
	    	if (videoManager == null) {
				Throwable tr = new Exception("Video Manager is not available - ");
				Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
				return;
			}
	  			
  	        // Each field compared with 1 acts as a flag for whether its paired field carries data,
  	        // e.g. category 1 means pageIndex holds the duration.
  	        if (1 == queryResult.category) {
  	        	videoManager.updateDuration(queryResult.pageIndex);
  	            Logger.i("VSC", "duartion:" + queryResult.pageIndex);
  	        }
  	        if (1 == queryResult.genre) {
  	        	videoManager.updatePosition(queryResult.pageSize);
  	            Logger.i("VSC", "pos:" + queryResult.pageSize);
  	        }
  	        if (1 == queryResult.sortOrder) {
  	        	// includeFree and includeVip are passed on as the playing and pausing states.
  	        	videoManager.onPlayStatusChanged(queryResult.includeFree, queryResult.includeVip);
  	            Logger.i("VSC", " playing:" + queryResult.includeFree + " pausing:" + queryResult.includeVip);
  	        }
  	        if (1 == queryResult.status) {
  	        	videoManager.updateResolution(queryResult.resultType);
  	            Logger.i("VSC", " resolution:" + queryResult.resultType);
  	        }
  	        if (1 == queryResult.playMode) {
  	        	videoManager.updateVolume(queryResult.flags);
  	            Logger.i("VSC", " volume:" + queryResult.flags);
  	        }
  	        // The last three flagged values are only logged, never passed to the manager.
  	        if (1 == queryResult.subtitleMode) {
  	            Logger.i("VSC", " mediaid:" + queryResult.timestamp);
  	        }
  	        if (1 == queryResult.audioMode) {
  	            Logger.i("VSC", " ci:" + queryResult.offset);
  	        }
  	        if (1 == queryResult.quality) {
  	            Logger.i("VSC", " source:" + queryResult.priority);
  	        }
  		}
  	  });	  			
  	}

	/**
	 * Posts clearHttpServer to the handler's thread. Its QuasanixException is printed, not passed
	 * on.
	 */
	@Override
	public void onClosed() {
		Logger.d("VSC", "network congestion");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (videoManager == null) {
					Throwable tr = new Exception("Video Manager is not available - ");
					Logger.e("VSC", tr.getMessage() + tr.getStackTrace()[0].toString());
					return;
				}

				try {
					videoManager.clearHttpServer();
				} catch (QuasanixException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setVideoManager(VideoManager hookedVideo) {
		// Posted runnables read this field when they run, so replacing or clearing the manager in
		// between changes who receives events already queued.
		this.videoManager = hookedVideo;
	}
}
