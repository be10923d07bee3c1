/*
 * Drives the record tab end to end under Robolectric. openRecordTab logs in, builds MainActivity
 * and waits until the pager holds all four pages; tab(i) then taps a title and returns that page's
 * fragment, which list, row and texts read. saveRecording plants a local recording as files in the
 * record directory plus DAO rows, and audio registers a file's length with the MediaPlayer shadow
 * before any screen plays it. List counts follow from the server's seeded records plus whatever a
 * test uploads, and uploads are checked against server.store(). The home and main fields are set
 * only by openRecordTab and are shared by the helpers.
 */
package com.dallafen.sprout.record;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.record.bean.HeartSaveBean;
import com.dallafen.sprout.ui.record.bean.HeartSaveBeanDao;
import com.dallafen.sprout.ui.record.detail.view.RecordDetailActivity;
import com.dallafen.sprout.ui.record.reply.view.ReplyActivity;
import com.dl.common.bean.MsgEvent;
import com.dl.common.utils.FileUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.api.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record tab of MainActivity and the screens it opens, logged in as the seed's main user, against the API stand-in.
 */
public class RecordTest extends AppTest {
    /**
     * Base name shared by the planted curve file, the audio file and the DAO row; the detail
     * screen gets it as its fileName extra and finds the files by this name plus "_fhr.json" or
     * ".wav".
     */
    private static final String FNAME = "20190501101010000";
    /**
     * Kept so a test can drive MainActivity's lifecycle, for example stopping it under the detail
     * screen and resuming it afterwards.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    /** Logs in, starts MainActivity and taps its record tab. */
    private void openRecordTab() {
        login(PHONE, PASSWORD);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        main.findViewById(R.id.ll_record).performClick();
        // the pager keeps all four pages (offscreen limit 3) once its first layout has built them
        until(() -> main.findViewById(R.id.m_viewpager) != null && ((ViewPager) main.findViewById(R.id.m_viewpager)).getChildCount() == 4);
    }

    /** Taps the tab's title and gives its page. */
    private Fragment tab(int i) {
        ((SlidingTabLayout) main.findViewById(R.id.tab_layout)).getTitleView(i).performClick();
        ViewPager pager = main.findViewById(R.id.m_viewpager);
        // Fails fast if the title tap did not switch the pager to page i.
        assertEquals(i, pager.getCurrentItem());
        // All pages are already built (see openRecordTab), so instantiateItem hands back the
        // fragment already attached for that position, the one on screen.
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.m_recycler);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // ask only for rows near the top or just loaded.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A recording as MonitorActivity leaves it: curve JSON (+ audio) in the record dir and a row for the mobile. */
    private HeartSaveBeanDao saveRecording(boolean audio) throws Exception {
        copy("stubs/api/files/seed_record_fhr.json", new File(FileUtil.getRecordDir(), FNAME + "_fhr.json"));
        if (audio) {
            copy("stubs/api/files/seed_record.wav", wav());
        } else {
            // Deleting makes sure no .wav by this name exists, which the refused-upload test
            // relies on.
            wav().delete();
        }
        HeartSaveBeanDao dao = MyApp.getInstance().getDaoSession().getHeartSaveBeanDao();
        // A row for the logged-in mobile, which the to-upload tab lists, and one for another
        // mobile, which it must not list; after an upload only the other row is left, so
        // dao.count() drops from 2 to 1.
        dao.insert(new HeartSaveBean(null, PHONE, FNAME, "00:20", "143", "2019-05-01 10:10", "2"));
        dao.insert(new HeartSaveBean(null, "13800138001", "20190501111111000", "00:30", "150", "2019-05-01 11:11", "0"));
        return dao;
    }

    private static File wav() {
        return new File(FileUtil.getRecordDir(), FNAME + ".wav");
    }

    private static void copy(String resource, File to) throws Exception {
        try (InputStream in = RecordTest.class.getClassLoader().getResourceAsStream(resource)) {
            // REPLACE_EXISTING lets a test overwrite files that an earlier test left in the record
            // directory.
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The Robolectric MediaPlayer knows the file as 20 s of audio. */
    private static void audio(File file) {
        // MediaInfo takes the duration in ms and a preparation delay of 0, so prepare completes at
        // once; 20000 ms is the 00:20 end time the playback test asserts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.toString()), new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    /** The upload dialog of the first to-upload row, with the question typed in. */
    private Dialog uploadDialog(Fragment local, String question) {
        // The action button of a to-upload row opens the upload dialog, which ShadowDialog then
        // hands back as the latest one.
        row(list(local), 0).findViewById(R.id.tv_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(question);
        dialog.findViewById(R.id.tv_upload).performClick();
        return dialog;
    }

    /** Taps play once the curve is there (play only starts with curve data). */
    private static void play(RecordDetailActivity detail) {
        TextView play = detail.findViewById(R.id.tv_play);
        until(() -> {
            // Clicking only while the label is not 停止 keeps a click that did start playback from
            // being followed by one that stops it again.
            if (!"停止".contentEquals(play.getText())) {
                play.performClick();
            }
            return "停止".contentEquals(play.getText());
        });
    }

    @Test
    public void repliedTabPagesToTheServersTotal() {
        openRecordTab();
        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        // Title order fixes the indexes tab(i) uses: 0 replied, 1 waiting, 2 no reading, 3 to
        // upload.
        assertEquals(Arrays.asList("已回复", "待回复", "无判读", "待上传"), Arrays.asList(tabs.getTitleView(0).getText().toString(),
                tabs.getTitleView(1).getText().toString(), tabs.getTitleView(2).getText().toString(), tabs.getTitleView(3).getText().toString()));
        RecyclerView list = list(tab(0));
        // The server's first page holds 10 rows.
        until(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).containsAll(Arrays.asList("查看回复", "监护时长 00'20''")));
        // Scrolling far past the end triggers load-more; the server's total of 12 brings the list
        // to 12.
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == 12);
        // A second scroll at the end must fetch nothing: the count is held for 500 ms to let any
        // stray page arrive before asserting it is still 12.
        list.scrollBy(0, 100000);
        long settle = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > settle);
        assertEquals(12, list.getAdapter().getItemCount());
        // a refresh starts again at the first page, and paging works again; a row tapped meanwhile opens its record
        list.scrollToPosition(0);
        // Lets the scroll back to the top settle before the refresh is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // autoRefresh returns true only when it actually starts a refresh.
        assertTrue(((SmartRefreshLayout) list.getParent()).autoRefresh());
        row(list, 0).performClick();
        // getNextStartedActivity also consumes the intent, so nothing later sees this start.
        assertEquals(RecordDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refresh replaces the 12 rows with the first page of 10, and load-more, closed at the
        // end, fetches the last 2 again.
        until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void reloadByRefreshRecordReopensLoadMore() {
        openRecordTab();
        RecyclerView waiting = list(tab(1));
        // With its first page reaching the total, load-more has nothing further to fetch.
        until(() -> waiting.getAdapter().getItemCount() == 2); // 2 of 2: load-more closed
        Store.Record seeded = server.store().record("1012");
        Map<String, String> map = new HashMap<>();
        map.put("token", UserInfoUtils.getUserToken(context));
        map.put("userId", UserInfoUtils.getUid(context));
        map.put("fetalFile", seeded.fetalFile);
        map.put("audioFile", seeded.audioFile);
        // Uploads the seeded record's files 9 times straight through the API, bypassing the UI: 2
        // + 9 = 11 records waiting; blockingFirst makes each upload finish before the next.
        for (int i = 0; i < 9; i++) {
            NetClient.getInstance().getNetApi().uploadData(map).blockingFirst();
        }
        // Posted sticky, so the waiting page gets the event even if it subscribes after the post.
        EventBus.getDefault().postSticky(new MsgEvent("refresh_record"));
        // 11 records exceed one page of 10, so the refresh must reopen load-more for the 11th.
        until(() -> waiting.getAdapter().getItemCount() == 10);
        waiting.scrollBy(0, 100000);
        until(() -> waiting.getAdapter().getItemCount() == 11);
    }

    @Test
    public void emptyTabShowsTheEmptyPage() {
        openRecordTab();
        Fragment page = tab(2);
        until(() -> texts(page.getView()).contains("暂无记录"));
        // The empty page takes the place of the refresh layout, which is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void replyShowsQuestionAnswerAndDoctor() {
        openRecordTab();
        RecyclerView list = list(tab(0));
        until(() -> list.getAdapter().getItemCount() > 0);
        // On a replied row the action button opens the reply screen; the first row is expected to
        // be record 1012, whose fields are compared below.
        row(list, 0).findViewById(R.id.tv_action).performClick();
        ReplyActivity reply = next(main, ReplyActivity.class);
        Store.Record record = server.store().record("1012");
        assertEquals(record.course, text(reply, R.id.tv_ask_question));
        assertEquals(record.createDate, text(reply, R.id.tv_ask_date));
        assertEquals(record.contents, text(reply, R.id.tv_answer_content));
        assertEquals(record.bdate, text(reply, R.id.tv_answer_date));
        assertEquals("刘医生", text(reply, R.id.tv_doctor_name));
        ImageView doctor = reply.findViewById(R.id.iv_doctor);
        // Waits for the doctor's picture to load, accepting only a drawable more than 10 px wide.
        until(() -> doctor.getDrawable() != null && doctor.getDrawable().getIntrinsicWidth() > 10);
    }

    @Test
    public void uploadFromTheLocalTabMovesTheRecordToWaiting() throws Exception {
        HeartSaveBeanDao dao = saveRecording(true);
        openRecordTab();
        RecyclerView waiting = list(tab(1));
        // Showing the waiting tab first builds its page, so the reload after the upload is a
        // second load of an already shown page.
        until(() -> waiting.getAdapter().getItemCount() == 2);
        Fragment local = tab(3);
        // Only the logged-in mobile's row is listed; the other mobile's row stays hidden.
        assertEquals(1, list(local).getAdapter().getItemCount());
        assertTrue(texts(row(list(local), 0)).containsAll(Arrays.asList("143", "监护时长 00'20''", "2019-05-01 10:10")));
        uploadDialog(local, "胎动少正常吗？");
        until(() -> texts(local.getView()).contains("暂无记录"));
        assertEquals(1, dao.count());
        // A successful upload deletes both local files of the recording.
        assertFalse(wav().exists() || new File(FileUtil.getRecordDir(), FNAME + "_fhr.json").exists());
        List<Store.Record> records = server.store().records();
        assertEquals("胎动少正常吗？", records.get(records.size() - 1).course);
        // the waiting tab, already shown once, reloads on the upload's "refresh_record"
        tab(1);
        // 2 seeded records plus the upload make 3, the new one at the top.
        until(() -> waiting.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(waiting, 0)).containsAll(Arrays.asList("143", "待回复")));
    }

    @Test
    public void uploadWithoutAudioIsRefused() throws Exception {
        HeartSaveBeanDao dao = saveRecording(false);
        openRecordTab();
        // Without the .wav the dialog refuses before sending: it shows the toast, stays open and
        // keeps both DAO rows.
        Dialog dialog = uploadDialog(tab(3), "");
        assertEquals("音频文件丢失,请重新录制", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(2, dao.count());
    }

    @Test
    public void localDetailBuildsTheCurveAndPlays() throws Exception {
        saveRecording(true);
        audio(wav());
        openRecordTab();
        Fragment local = tab(3);
        row(list(local), 0).performClick();
        RecordDetailActivity detail = next(main, RecordDetailActivity.class);
        // Puts MainActivity through pause and stop as if it were covered by the detail screen, so
        // the later start().resume() is a real return to it.
        home.pause().stop(); // under the detail screen
        // The upload button shows only for a local recording; the server-record test expects it
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_upload).getVisibility());
        // The detail screen consumes the volume-up key (onKeyDown returns true).
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        play(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // the 1.1 s tick: the third curve point (data[20] of the file = 143)
        assertEquals("00:01", text(detail, R.id.tv_time));
        assertEquals("143", text(detail, R.id.tv_heart_rate));
        assertEquals("20", text(detail, R.id.tv_toco_rate));
        // Another 20 s runs past the 20 s of audio, so playback has ended: the label offers a
        // replay and the time stands at the full 00:20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("重播", text(detail, R.id.tv_play));
        assertEquals("00:20", text(detail, R.id.tv_time));
        // uploading from here: blank question sent as the default text, the screen closes, the to-upload tab empties
        detail.findViewById(R.id.tv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        until(detail::isFinishing);
        List<Store.Record> records = server.store().records();
        // The question was left blank, so the server receives the default text instead.
        assertEquals("您未提交咨询", records.get(records.size() - 1).course);
        home.start().resume(); // back from the detail screen
        until(() -> texts(local.getView()).contains("暂无记录"));
        assertFalse(wav().exists());
    }

    /** A recording whose data file is empty: the detail leaves loading for the error page with its retry. */
    @Test
    public void emptyDataFileShowsTheErrorPage() throws Exception {
        saveRecording(true);
        // Truncates the curve file to zero bytes while leaving the audio in place.
        new FileOutputStream(new File(FileUtil.getRecordDir(), FNAME + "_fhr.json")).close();
        audio(wav());
        // Built directly from an intent carrying the extras the detail screen reads, without going
        // through MainActivity.
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, new Intent(context, RecordDetailActivity.class)
                .putExtra("fileName", FNAME).putExtra("monitorTime", "00:20").putExtra("monitorId", "")).setup().get();
        until(() -> detail.findViewById(R.id.common_btn_retry) != null && detail.findViewById(R.id.common_btn_retry).isShown());
        assertFalse(detail.findViewById(R.id.common_tv_loading).isShown());
    }

    @Test
    public void serverDetailDownloadsThenPlaysFromTheCache() {
        // The download cache names files by the user's mobile and the record id 1012; deleting
        // them first forces the first open to download both.
        File json = new File(FileUtil.DOWN_FILE_PATH + PHONE + "_1012_fhr.json");
        File wav = new File(FileUtil.DOWN_FILE_PATH + PHONE + "_1012.wav");
        FileUtil.delFile(json);
        FileUtil.delFile(wav);
        // Registered before the file exists, so the downloaded .wav is known to the MediaPlayer
        // shadow as 20 s long.
        audio(wav);
        openRecordTab();
        RecyclerView list = list(tab(0));
        until(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        // Peeking leaves the intent queued for next(), and keeps a copy to reopen the same record
        // later.
        Intent open = shadowOf(main).peekNextStartedActivity();
        RecordDetailActivity detail = next(main, RecordDetailActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_upload).getVisibility());
        play(detail);
        // Playback began only after both files were written to the cache: a non-empty curve file
        // and a .wav over 100000 bytes.
        assertTrue(json.length() > 0 && wav.length() > 100000);

        // with the server gone, a second open can only play from the download folder
        server.stop();
        RecordDetailActivity again = Robolectric.buildActivity(RecordDetailActivity.class, open).setup().get();
        play(again);
    }
}
