package message.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.paging.DataSource;
import android.arch.paging.PagedList;
import android.os.Looper;

import com.xiaomi.mitv.phone.assistant.mine.message.MessageViewModel;
import com.xiaomi.mitv.phone.assistant.mine.message.db.AppDatabase;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.LoadingState;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message table as the message list reads it: pages in Room, newest first, and read state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStoreTest {

    private static final String USER = "token-1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Thread clear = new Thread(() -> AppDatabase.getInstance(app).clearAllTables());
        clear.start();
        clear.join();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static MessageEntity message(String id, String user, String type, long time, int state) {
        MessageEntity m = new MessageEntity();
        m.messageId = id;
        m.userId = user;
        m.messageType = type;
        m.time = time;
        m.messageState = state;
        m.messageTitle = "title " + id;
        return m;
    }

    private List<MessageEntity> all() throws InterruptedException {
        AtomicReference<DataSource.Factory<Integer, MessageEntity>> factory = new AtomicReference<>();
        MessageAsyncHelper.getMessagesAsync(app, USER, factory::set);
        await(() -> factory.get() != null);
        AtomicReference<List<MessageEntity>> rows = new AtomicReference<>();
        Thread t = new Thread(() -> rows.set(((android.arch.persistence.room.paging.LimitOffsetDataSource<MessageEntity>)
                factory.get().create()).loadRange(0, 100)));
        t.start();
        t.join();
        return rows.get();
    }

    @Test
    public void pagesLoadNewestFirstAndOnDemand() throws Exception {
        for (int i = 1; i <= 12; i++) {
            MessageAsyncHelper.insertMessagesAsync(app, USER, message("m" + i, i % 2 == 0 ? USER : "all", "update", i * 1000L, 1));
        }
        MessageAsyncHelper.insertMessagesAsync(app, USER, message("other", "someone-else", "update", 99000L, 1));
        MessageViewModel viewModel = new MessageViewModel();
        List<PagedList<MessageEntity>> seen = new ArrayList<>();
        viewModel.getPagedList().observeForever(seen::add);
        viewModel.initPagedList(app, USER);
        await(() -> !seen.isEmpty());
        assertEquals(LoadingState.Normal, viewModel.getLoadingState().getValue());

        PagedList<MessageEntity> list = seen.get(0);
        assertEquals(12, list.size());
        assertEquals("m12", list.get(0).messageId);
        assertEquals("m3", list.get(9).messageId);
        assertNull(list.get(10));

        list.loadAround(9);
        await(() -> list.get(11) != null);
        assertEquals("m1", list.get(11).messageId);
    }

    @Test
    public void noStoredMessagesMeansTheEmptyPage() throws Exception {
        MessageViewModel viewModel = new MessageViewModel();
        List<PagedList<MessageEntity>> seen = new ArrayList<>();
        viewModel.getPagedList().observeForever(seen::add);
        viewModel.initPagedList(app, USER);
        await(() -> !seen.isEmpty());
        assertEquals(0, seen.get(0).size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadingState.Empty, viewModel.getLoadingState().getValue());
    }

    @Test
    public void readStateByMessageByTypeAndForAll() throws Exception {
        MessageAsyncHelper.insertMessagesAsync(app, USER,
                message("a", USER, "update", 3L, MessageState.UNREAD.code()),
                message("b", USER, "feedback", 2L, MessageState.UNREAD.code()),
                message("c", USER, "activity", 1L, MessageState.UNREAD.code()));

        MessageAsyncHelper.updateMessageStateByMessageIdAsync(app, USER, "c");
        List<MessageEntity> rows = all();
        assertEquals(MessageState.UNREAD.code(), rows.get(0).messageState);
        assertEquals(MessageState.READED.code(), rows.get(2).messageState);

        MessageAsyncHelper.markMessagesWithTypesRead(app, USER);
        rows = all();
        assertEquals(MessageState.READED.code(), rows.get(0).messageState);
        assertEquals("feedback keeps its server read state", MessageState.UNREAD.code(), rows.get(1).messageState);

        MessageAsyncHelper.markMessagesRead(app, USER);
        for (MessageEntity m : all()) {
            assertEquals(MessageState.READED.code(), m.messageState);
        }
    }

    @Test
    public void aFeedbackReplyReplacesItsStoredCopy() throws Exception {
        MessageEntity first = message("fb-1", USER, "feedback", 1L, MessageState.UNREAD.code());
        first.feedbackId = 7;
        MessageEntity again = message("fb-1", USER, "feedback", 2L, MessageState.READED.code());
        again.feedbackId = 7;
        MessageAsyncHelper.insertMessagesAsync(app, USER, first);
        MessageAsyncHelper.insertMessagesAsync(app, USER, again);
        List<MessageEntity> rows = all();
        assertEquals(1, rows.size());
        assertNotNull(rows.get(0));
        assertEquals(MessageState.READED.code(), rows.get(0).messageState);
    }
}
