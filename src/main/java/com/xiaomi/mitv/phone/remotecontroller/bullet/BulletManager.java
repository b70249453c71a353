/*
 * Drives the panel where the phone user writes bullets (on-screen comments) for the TV. It
 * inflates the input view and wires the speech and keyboard listeners. Over the UDT client it asks
 * the TV for the bullet switch state, the account and the playing media, then sends typed or
 * spoken text. The UDT callbacks report numeric codes through sendMessage, and
 * BulletMessageHandler applies them to the view and the shared state. The BulletStatus in result
 * records the last step reached and caches the media info, so later sends can reuse it. Input
 * stays disabled until a status 3 arrives, which the request made by show() can deliver.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;
import com.xiaomi.mitv.phone.remotecontroller.common.LayoutResources;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechManager;
import com.xiaomi.mitv.phone.remotecontroller.common.statistics.CommonStatisticsManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientListener;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputView;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.BulletInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class BulletManager implements UDTClientListener.OnBulletStatusChangeListener {
    static final String TAG = "BulletManger";

    MilinkActivity activity;
    EditInputView inputView;
    TextView hitText;

    SpeechManager speechRecognizer;
    InputMethodManager inputMethodManager;

    //用来控制语音输入状态
    boolean speechReady = false;

    //状态标志
    private boolean visible = false;
    /**
     * Kept current by ImeVisibilityHandler; hide() toggles the soft keyboard only when this is
     * true, since a toggle would otherwise open it.
     */
    boolean imeVisible = false;
    /**
     * Becomes true only on a status 3 message; while it is false, confirm clicks and speech
     * touches do nothing.
     */
    boolean danmuOpen = false;
    /**
     * Account state of an old-version TV: 1 lets a send go out without a user id and 0 fails with
     * code 6. Any other value, including the -1 set by show(), triggers a fresh account request
     * and a failure.
     */
    int tvVersion = -1;

    /**
     * Text captured at confirm time and copied into the BulletInfo by handleBullet.
     */
    private String content = null;

    private View rootView;
    /**
     * Blocks a second send while one is in flight; handler codes 1, 2 and 3 clear it, and so does
     * InputClearAnimatorListener after a success.
     */
    boolean sending = false;
    private CommonStatisticsManager config;

    /**
     * Set when a send needs media info that has not arrived yet; the code 5 handler calls
     * handleBullet only while this is set, and clears it first.
     */
    AtomicBoolean waitingMedia = new AtomicBoolean(false);
    /**
     * Created on the constructing thread, so messages and posted runnables run on that thread's
     * looper, where the view updates happen.
     */
    Handler handler = new BulletMessageHandler(this);
    /**
     * Later statuses copy its data and version forward; for example, a success status keeps the
     * same media data, so the next send skips the media request.
     */
    BulletStatus result = new BulletStatus(BulletState.INIT, 0, "bullet init in create");

    /**
     * The hint text starts INVISIBLE and only SpeechStateListener2 shows it; the views are looked
     * up before init() attaches listeners to them.
     */
    public BulletManager(MilinkActivity activity) {
        this.activity = activity;
        this.config = this.activity.getStatisticsManager();

        this.speechRecognizer = new SpeechManager(this.activity);
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.rootView = LayoutInflater.from(this.activity).inflate(LayoutResources.voice_edit_input_view, null);

        this.inputView = (EditInputView) this.rootView.findViewById(IdResources.bullet_edit_input_view);
        this.hitText = (TextView) this.rootView.findViewById(IdResources.hit_text);
        this.hitText.setVisibility(View.INVISIBLE);

        init();
    }

    /**
     * Splits the comma form into mediaId, ci, time and appId in that order, so "m1,c2,1500,app"
     * gives time 1500. Fewer than four fields, or a non-numeric third field, throws; the catch
     * posts a MEDIA_CHECK code 4 failure and returns null, so handleBullet sends nothing.
     */
    private BulletInfo parseOldMediaInfo(String mediaInfoStr) {
        Log.i("BulletManger", "handleBulletForOld mediainfo:" + mediaInfoStr);
        BulletInfo bullet = new BulletInfo();
        String[] medias = mediaInfoStr.split(",");

        if (medias != null) {
            try {
                bullet.setMediaId(medias[0]);
                bullet.setCi(medias[1]);
                bullet.setTime(Long.parseLong(medias[2]));
                bullet.setAppId(medias[3]);
            } catch (Exception e) {
                Log.i("BulletManger", "handleBulletForOld get value from mediainfo error :" + e.getMessage());
                sendResult(new BulletStatus(BulletState.MEDIA_CHECK, 4, "get value from split mediainfo error"), 1);
                bullet = null;
            }

        } else {
            Log.i("BulletManger", "split mediainfo return null");
            sendResult(new BulletStatus(BulletState.MEDIA_CHECK, 4, "split mediainfo return null"), 1);
            bullet = null;
        }
        return bullet;
    }

    /**
     * Posts a code without a status object; codes other than 0, 1 and 5 go out as empty messages.
     */
    void sendStatus(int code) {
        sendMessage(null, code, -1);
    }

    /**
     * A positive version selects JSON parsing and anything else the comma form, so the -1 that
     * MediaInfoCallback gives for a non-"100" flag takes the old path. With a phone account, the
     * account name becomes the user id and the bullet goes both to the TV and to BulletUploadTask.
     * Without one, the user id is cleared and the TV send happens only if the TV has an account: a
     * user_id in the JSON for new versions, tvVersion 1 for old ones. Otherwise it ends in an
     * ACCOUNT_CHECK code 6 failure.
     */
    void handleBullet(int version, BulletStatus status) {
        Log.i("BulletManger", "handleBullet called");
        BulletInfo bullet = null;
        // Statuses without media data, such as the code 1 and code 3 responses, end here with code
        // 4.
        if (status == null || TextUtils.isEmpty(status.getData())) {
            Log.i("BulletManger", "bulletresult = null :" + (status == null));
            sendResult(new BulletStatus(BulletState.MEDIA_CHECK, 4, "mediainfo is null in handleBullet"), 1);
            return;
        }

        if (version > 0) {
            bullet = parseNewMediaInfo(status.getData());
        } else {
            bullet = parseOldMediaInfo(status.getData());
        }

        if (bullet != null) {
            // sendBullet treats MEDIA_CHECK with code 5 as reusable cached media info.
            result.setStatus(BulletState.MEDIA_CHECK, 5, "handle bullet");

            bullet.setContent(this.content);

            //handle account
            Account account = AccountHelper.getActiveAccount(this.activity);

            if (account != null) {
                Log.i("BulletManger", "phone has account");
                bullet.setUserId(account.name == null ? "" : account.name);

                updateBullet2(bullet, "", "");
                uploadBullet(bullet);
            } else {
                if (version > 0) {
                    if (!TextUtils.isEmpty(bullet.getUserId())) {
                        Log.i("BulletManger", "tv has account,tv is new version");
                        bullet.setUserId(null);
                        updateBullet2(bullet, "", "");
                    } else {
                        sendResult(new BulletStatus(BulletState.ACCOUNT_CHECK, 6, "tv and phone no account,tv is new version",
                                result.getData(), result.getVersion()), 1);
                    }
                } else {
                    if (tvVersion == 1) {
                        Log.i("BulletManger", "tv has account,tv is old version");
                        bullet.setUserId(null);
                        updateBullet2(bullet, "", "");
                    } else if (tvVersion == 0) {
                        sendResult(new BulletStatus(BulletState.ACCOUNT_CHECK, 6, "tv and phone no account,tv is old version",
                                result.getData(), result.getVersion()), 1);
                    } else {
                        // This account request is not retried and does not hold this send, which
                        // fails at once.
                        requestAccount(false);
                        sendResult(new BulletStatus(BulletState.ACCOUNT_CHECK, 6, "tv account failed,tv is old version",
                                result.getData(), result.getVersion()), 1);
                    }

                }

            }
        }
    }

    void sendResult(BulletStatus result, int code) {
        sendMessage(result,code,-1);
    }

    /**
     * Drops every pending message and posted runnable before posting, so only the newest code is
     * delivered. A queued code that has not run yet is lost if another code follows. Codes 0, 1
     * and 5 carry the status in obj and the version in arg1.
     */
    void sendMessage(BulletStatus mresult, int bullet, int version) {
        this.handler.removeCallbacksAndMessages(null);

        if (bullet == 5 || bullet == 1
                || bullet == 0 ) {
            Message message = Message.obtain();
            message.arg1 = version;
            message.obj = mresult;
            message.what = bullet;
            this.handler.sendMessage(message);
        } else {
            this.handler.sendEmptyMessage(bullet);
        }
    }

    /**
     * The outcome arrives in BulletUpdateCallback. Failures before the call keep the cached media
     * data and version: code 10 when there is no UDT manager, code 8 when the bullet yields no
     * JSON. Both callers pass empty platform strings.
     */
    private void updateBullet2(BulletInfo bulletInfo, final String platformPackageName, final String platformSignatureHash) {
        if (this.activity.getUdtClientManager() == null) {
            Log.i("BulletManger", "udtClientManager == null");
            sendResult(new BulletStatus(BulletState.BULLET_SENDING, 10, "udt manager invalid when sending bullet"
                    , result.getData(), result.getVersion()), 1);
            return;
        }

        result.setStatus(BulletState.BULLET_SENDING, 9, "start send bullet");

        JSONObject bulletJson = bulletInfo.toJSONObject();

        if (bulletJson == null) {
            Log.i("BulletManger", "get jsonObject from bullet is null");
            sendResult(new BulletStatus(BulletState.BULLET_ASSEMBLE, 8, "get jsonObject from bullet is null"
                    , result.getData(), result.getVersion()), 1);
            return;
        }

        this.activity.getUdtClientManager().getMethodInvoker().updateBullet(new BulletUpdateCallback(this), bulletJson.toString(),
                platformPackageName, platformSignatureHash);
    }

    /**
     * Does nothing without a UDT manager; the answer and the retry flag go to AccountCallback.
     */
    void requestAccount(final boolean retry) {
        if (this.activity.getUdtClientManager() == null) {
            Log.i("BulletManger", "requestAccount udt in null");
            return;
        }

        this.activity.getUdtClientManager().getMethodInvoker().getMitvAccount(new AccountCallback(this,retry));
    }

    /**
     * With reverse true, a failed request is repeated once with false, and the second failure
     * reports the switch as off.
     */
    void requestBulletStatus(final boolean reverse) {
        Log.i("BulletManger", "requestBulletStatus called");
        if (this.activity.getUdtClientManager() == null) {
            Log.i("BulletManger", "requestBulletStatus udt in null");
            return;
        }
        this.activity.getUdtClientManager().getMethodInvoker().getBulletStatus(new BulletStatusCallback2(this, reverse), 5000);
    }

    /**
     * media_id, media_ci, media_time and app_id are required; a missing key, a wrong type or bad
     * JSON posts a MEDIA_CHECK code 4 failure and returns null. user_id is optional, and when it
     * is absent it is null, which handleBullet reads as no TV account.
     */
    private BulletInfo parseNewMediaInfo(String mediaInfoStr) {
        Log.i("BulletManger", "handleBulletForNew mediainfo:" + mediaInfoStr);
        BulletInfo bullet = new BulletInfo();

        try {
            JSONObject mediaInfoJson = new JSONObject(mediaInfoStr);

            bullet.setMediaId(mediaInfoJson.getString("media_id"));
            bullet.setCi(mediaInfoJson.getString("media_ci"));
            bullet.setTime(mediaInfoJson.getLong("media_time"));

            if (mediaInfoJson.has("user_id")) {
                bullet.setUserId(mediaInfoJson.getString("user_id"));
            } else {
                bullet.setUserId(null);
            }
            bullet.setAppId(mediaInfoJson.getString("app_id"));
        } catch (Exception e) {
            Log.i("BulletManger", "parse json mediainfo error :" + e.getMessage());
            sendResult(new BulletStatus(BulletState.MEDIA_CHECK, 4, "parse json mediainfo error"), 1);
            return  null;
        }
        return bullet;
    }

    /**
     * The hold-to-speak control is built here and handed to the input view; ImeVisibilityHandler
     * hides it while the keyboard is up. Input starts disabled with a waiting hint.
     */
    private void init() {
        Log.i("BulletManger", "init called");

        this.hitText.setOnClickListener(new BulletSendListener(this));

        this.speechRecognizer.setResultListener(new SpeechResultListener(this));
        this.speechRecognizer.setVolumeListener(new VolumeChangeListener(this));
        this.inputView.setMaxVolume(30);

        this.inputView.setRemainTextVisible(true);
        this.inputView.setConfirmClickAction(new ClickRefreshListener(this));
        this.inputView.setOnEditorActionListener(new EditorActionListener(this));

        this.inputView.setSwitchAction(new SwitchClickListener(this));

        this.inputView.setTextWatcher(new InputTextWatcher(this));

        final TextView holdSwController = new TextView(this.activity);
        holdSwController.setGravity(Gravity.CENTER);
        holdSwController.setTextColor(this.activity.getResources().getColor(ColorResources.black_80_percent));
        holdSwController.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(DimensionIds.rcime_view_control_group_tab_text_size_54px));
        holdSwController.setText("按住输入语音");
        holdSwController.setFocusableInTouchMode(true);
        holdSwController.setFocusable(true);
        holdSwController.setOnTouchListener(new SpeechTouchListener3(this));

        inputView.setControlView(holdSwController);

        this.inputView.setHintText("等待连接弹幕资源!");
        this.inputView.setIMEStatusChangeListener(new ImeVisibilityHandler(this, holdSwController));
        this.inputView.setInputEnable(false);
    }

    /**
     * Reads the typed text, rejects empty input and starts a send unless one is already running.
     */
    final void onConfirmClick() {
        Log.i("BulletManger", "confirm click, is danmu open :" + this.danmuOpen);

        if (!this.danmuOpen) {
            return ;
        }
        this.content = this.inputView.getInputText();
        // Text that is only whitespace counts as empty and fails with code 13 before any media
        // request.
        if ((this.content == null) || (this.content.trim().isEmpty())) {
            sendResult(new BulletStatus(BulletState.INIT, 13, "input content is null"), 1);
            Log.i("BulletManger", "nothing to send");
            return;
        }
        Log.i("BulletManger", "content:" + this.content + ",sending :" + this.sending);

        // A click during a send is dropped, not queued.
        if (!this.sending) {
            sendBullet();
        } else {
            Log.i("BulletManger", "in sending,do nothing");
        }
    }

    /**
     * In INIT or MEDIA_REQUEST it only sets waitingMedia, and the bullet goes out when a code 5
     * media response is handled.
     */
    private void sendBullet() {
        Log.i("BulletManger", "bulletAction");
        this.handler.removeCallbacksAndMessages(null);

        sendStatus(4);

        this.sending = true;

        // A null result, which a handler can store from a message without a status, is rebuilt as
        // INIT and then waits for media info.
        if (this.result != null) {
            Log.i("BulletManger", "mresult:" + this.result.toString());
        } else {
            this.result = new BulletStatus(BulletState.INIT, 0,
                    "init in bulletaction");
            Log.i("BulletManger", "mresult is null ,so init ");
        }

        // Cached data is reused when the state is past the media steps or is MEDIA_CHECK code 5.
        // For example, after a success the state is BULLET_RESPONSE code 11 with data, so
        // handleBullet runs directly; a MEDIA_RESPONSE state or missing data leads to
        // requestMediaInfo.
        if ((this.result.getState() != BulletState.INIT) && (this.result.getState() != BulletState.MEDIA_REQUEST)) {
            if ((this.result.getData() != null) && (this.result.getState() != BulletState.MEDIA_RESPONSE)
                    && ((this.result.getState() != BulletState.MEDIA_CHECK) || (this.result.getCode() == 5))) {
                this.waitingMedia.set(false);
                handleBullet(this.result.getVersion(), this.result);
            } else {
                this.waitingMedia.set(true);
                requestMediaInfo();
            }

        } else {
            this.waitingMedia.set(true);
        }
    }

    /**
     * Clears the cached media data before asking, so an older media id is not reused once a
     * request starts. Without a UDT manager, a code 1 MEDIA_RESPONSE with no data is posted as
     * code 5, which handleBullet reports as a code 4 failure if a bullet was waiting.
     */
    final void requestMediaInfo() {
        Log.i("BulletManger", "requestMediaInfo called");
        this.handler.removeCallbacksAndMessages(null);

        this.result.setStatusWithData(BulletState.MEDIA_REQUEST, 0, "request media info", null);

        //获取mediainfo
        if (this.activity.getUdtClientManager() == null) {
            Log.i("BulletManger", "requestMediaInfo,udtClientManager == null");
            sendResult(new BulletStatus(BulletState.MEDIA_RESPONSE, 1, "udtmanage is null in requestMediaInfo"), 5);
            return ;
        }

        this.result.setStatus(BulletState.MEDIA_REQUEST, 0, "waiting for mediainfo response");

        this.activity.getUdtClientManager().getMethodInvoker().getBulletMedia(new MediaInfoCallback(this), 5000);
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Runs on the shared thread pool executor rather than the serial AsyncTask queue; handleBullet
     * calls it only when the phone has an account.
     */
    public void uploadBullet(BulletInfo bullet) {
        Log.i("BulletManger", "uploadBullet");

        BulletUploadTask task = new BulletUploadTask(this, bullet, true);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Undoes show() only once per visible period, but the keyboard check runs even when already
     * hidden.
     */
    public void hide() {
        Log.i("BulletManger", "hide :" + this.visible);
        if (this.visible) {
            this.visible = false;


            if (this.activity.getUdtClientManager() != null) {
                this.activity.getUdtClientManager().getMethodInvoker().unRegisterBulletChangeListener(this);
            }

            if (this.speechRecognizer != null) {
                this.speechRecognizer.release();
            }

            // Clears the text so a reopened panel starts empty.
            this.inputView.setInputText("");
        }
        if (this.imeVisible){
            this.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Re-initialises speech, which hide() released, registers for switch changes, and requests the
     * switch state and the account. tvVersion is reset before the account request so an earlier
     * answer does not decide the next send.
     */
    public void show() {
        Log.i("BulletManger", "show :" + this.visible);
        if (!this.visible) {
            this.visible = true;

            this.inputView.requestInputFocus();

            this.speechRecognizer.initialize(new SpeechStateListener2(this));

            if (this.activity.getUdtClientManager() != null) {
                this.activity.getUdtClientManager().getMethodInvoker().registerBulletChangeListener(this);
            }

            requestBulletStatus(true);

            this.tvVersion = -1;

            requestAccount(true);

        }
    }

    /**
     * Posts instead of acting directly so the work runs on the handler's thread; a close goes
     * through StatusResetRunnable to code 2, and an open runs BulletHideTask.
     */
    @Override
    public void onBulletStatusChanged(boolean open) {
        Log.i("BulletManger", "bullet status change :" + open);

        if (!open) {
            this.handler.post(new StatusResetRunnable(this));
        } else {
            this.handler.post(new BulletHideTask(this));
        }
    }
}
