package com.xiaomi.mitv.phone.assistant.mine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.mine.message.db.AppDatabase;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageState;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageType;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.arch.persistence.room.paging.LimitOffsetDataSource;
import app.util2.SpUtils;
import message.store.MessageEntity;
import message.store.MessageAsyncHelper;
import server.HttpStandIn;

/** The message center: synced from the server into Room, listed page by page, read and opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh stand-in per test: it hands each message out once.
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        app = RuntimeEnvironment.getApplication();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        withoutATv(app);
        Thread clear = new Thread(() -> AppDatabase.getInstance(app).clearAllTables());
        clear.start();
        clear.join();
    }

    /** The app's connection service, with no TV connected. */
    public static void withoutATv(Application app) {
        QuasanixService2 noTv = (QuasanixService2) Proxy.newProxyInstance(MessageActivityTest.class.getClassLoader(),
                new Class<?>[]{QuasanixService2.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 0
                                : method.getReturnType() == List.class ? Collections.emptyList() : null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                new QuasanixService2.LocalBinder(noTv));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the message center by its route, or directly (the router drops a repeated route). */
    private MessageActivity open(boolean byRoute) throws InterruptedException {
        Intent intent = new Intent(app, MessageActivity.class);
        if (byRoute) {
            Router.route(app, "tvast://tvast.com/message");
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        }
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        MessageActivity activity = controller.get();
        await(() -> activity.mMessageRv.getAdapter().getItemCount() == 12);
        return activity;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private List<MessageEntity> stored() throws InterruptedException {
        AtomicReference<List<MessageEntity>> rows = new AtomicReference<>();
        MessageAsyncHelper.getMessagesAsync(app, null, factory -> rows.set(
                ((LimitOffsetDataSource<MessageEntity>) factory.create()).loadRange(0, 100)));
        await(() -> rows.get() != null);
        return rows.get();
    }

    @Test
    public void syncedMessagesListNewestFirstPageByPage() throws Exception {
        MessageActivity activity = open(true);
        MessagePageAdapter adapter = (MessagePageAdapter) activity.mMessageRv.getAdapter();
        assertEquals(12, adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.mMessageRv.getVisibility());
        assertEquals("fb-1", adapter.getCurrentList().get(0).messageId);

        activity.mMessageRv.scrollToPosition(11);
        layout(activity.mMessageRv);
        await(() -> adapter.getCurrentList().get(11) != null);
        assertEquals("sys-1", adapter.getCurrentList().get(11).messageId);
    }

    @Test
    public void openingAMessageFollowsItsRouteAndMarksItRead() throws Exception {
        MessageActivity activity = open(false);
        layout(activity.mMessageRv);
        RecyclerView.ViewHolder row = activity.mMessageRv.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        ((MessagePageAdapter.InteractMessageViewHolder) row).messageContainerView.performClick();

        assertEquals("com.xiaomi.mitv.phone.assistant.mine.settings.AppSettingActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        await(() -> {
            try {
                return stored().get(1).messageState == MessageState.READED.code();
            } catch (InterruptedException e) {
                return false;
            }
        });
        assertEquals(MessageState.UNREAD.code(), stored().get(2).messageState);
    }

    /** A tip row that showed a feedback message in four lines shows the next tip it is reused for in the row's two. */
    @Test
    public void aReusedTipRowGoesBackToTwoLines() {
        MessagePageAdapter.BaseViewHolder2 row = new MessagePageAdapter(app).onCreateViewHolder(new FrameLayout(app), 0);
        TextView content = row.itemView.findViewById(com.xiaomi.mitv.phone.tvassistant.R.id.content);
        MessageEntity message = new MessageEntity();
        message.messageType = MessageType.FEEDBACK_TYPE.code();
        row.bind(message);
        assertEquals(4, content.getMaxLines());
        message.messageType = MessageType.SYSTEM_TYPE.code();
        row.bind(message);
        assertEquals(2, content.getMaxLines());
    }
}
