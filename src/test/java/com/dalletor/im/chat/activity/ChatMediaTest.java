/*
 * Exercises the single chat screen between Alice (10001) and Bob (10002) for pictures, videos,
 * files, voice, stickers, translation, red packets and upload permission. The @Before connects
 * Alice, opens MainActivity, waits for the translate switch and builds SingleChatActivity from the
 * intent startChat queued. Bob is an ImPeer whose received queue bobGets drains, while fromBob
 * injects Bob's messages through MessageDispatcher as if the server delivered them. Screen
 * interaction goes through content, tap, menu, clickText and find, each idling the main looper so
 * posted work runs; stored reads uploads back from MediaRoutes' storage, and inGallery with pick
 * puts files into the media store and selects them in PictureSelector.
 */
package com.dalletor.im.chat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.view.ChatBottomBar;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.proto.message.GameStickersMessage;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.google.protobuf.ByteString;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ImPeer;
import standin.NetStandIns;
import standin.MediaRoutes;
import unnamed.AppSwitches;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;
import unnamed.MessageDispatcher;
import unnamed.StickersCache;
import unnamed.TranslateTaskManager;

/** Alice sends and opens media, files, voice, stickers, translations and red packets in her chat with Bob. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private StandIns standIns;
    private ImPeer bob;
    private SingleChatActivity chat;

    @Before
    public void aliceChatsWithBob() throws Exception {
        standIns = new StandIns();
        // chat screens that earlier test classes left open would hear this class's translations too
        Field listeners = TranslateTaskManager.class.getDeclaredField("listeners");
        // The listener list is emptied in place on the TranslateTaskManager singleton, so the
        // instance itself stays the same.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(TranslateTaskManager.getInstance())).clear();
        standIns.http.route("/biz/translate/getConfigList", (uid, p) -> List.of()); // no translation set yet
        standIns.connectAlice();
        bob = new ImPeer("10002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat is opened only after AppSwitches.translateSwitch turns true, so
        // SingleChatActivity is created with the switch already set.
        await(() -> AppSwitches.translateSwitch);
        // startChat only queues an intent on main; the next line builds the chat activity from
        // that intent.
        SingleChatActivity.startChat(main, "10002", "Bob", "");
        chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Any activities the chat starts during setup are drained, idling the looper between each,
        // so later peekNextStartedActivity checks see only what a test itself triggers.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        NetStandIns.await(condition);
        // The assert turns a condition that is still false after the wait into a failure at this
        // point, rather than a null or mismatch further on.
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void stop() {
        bob.close();
        standIns.stop();
    }

    /** The next chat message Bob gets. */
    private IMChatMessage bobGets() throws InterruptedException {
        // Up to 1000 polls of 10 ms each, roughly 10 s, with the main looper idled every round so
        // work the app posted keeps running; non-chat messages are dropped.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IMMessage m = bob.received.poll(10, TimeUnit.MILLISECONDS);
            if (m != null && m.getDataType() == IMMessage.DataType.IMChatMessage) {
                return m.getChatMessage();
            }
        }
        throw new AssertionError("Bob got nothing");
    }

    /** A message from Bob of the type and content, as the server delivers it to Alice; returns its row. */
    private int fromBob(int type, ByteString content) throws InterruptedException {
        // sMsgId uses System.nanoTime so each injected message gets its own server id, and
        // sendTime is the current time.
        IMChatMessage message = IMChatMessage.newBuilder().setMsgId(MsgBean.getFpMsgId()).setSMsgId("s" + System.nanoTime())
                .setMTypeValue(type).setFrom("10002").setTo("10001").setToUid("10001").setSendTime(System.currentTimeMillis())
                .setContent(content).build();
        // The size before dispatch is returned as the new message's row, e.g. with three rows
        // shown the injected one is row 3; the wait only checks that the list grew by one.
        int before = chat.msgList.size();
        MessageDispatcher.getInstance().dispatch(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(message).build());
        await(() -> chat.msgList.size() == before + 1);
        return before;
    }

    /** The row's message on the screen. */
    private View content(int row) {
        // Scrolling first makes the RecyclerView bind a view for the row, since findViewByPosition
        // returns null for rows not laid out.
        chat.chatLayoutManager.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return chat.chatLayoutManager.findViewByPosition(row).findViewById(R.id.area_content);
    }

    private void tap(int row) {
        content(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the row and picks the menu item with that text. */
    private void menu(int row, int text) {
        content(row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(chat, chat.getString(text));
    }

    private static void clickText(Activity activity, String text) {
        // A 50 ms idle lets a menu or dialog opened by the previous action appear before the
        // search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = find(activity.findViewById(android.R.id.content), text);
        // Climbs from the matched text view to the nearest ancestor with a click listener, or
        // stops at a direct child of an AdapterView.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // A list row is clicked through performItemClick with its position, so the
            // AdapterView's item listener fires rather than a listener on the row.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters with any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so when several views show the same text
            // the one added later, such as a menu over the chat, is found.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickItem(RecyclerView list, int position) {
        // The idle before lookup matters because findViewHolderForAdapterPosition returns null
        // until the item is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String field(IMChatMessage message, String name) {
        // Parses the message content as JSON and returns one string property, e.g. content
        // {"content":"hello"} with name content gives hello.
        return JsonUtils.getGson().fromJson(message.getContent().toStringUtf8(), com.google.gson.JsonObject.class)
                .get(name).getAsString();
    }

    private byte[] stored(String url) {
        return MediaRoutes.of(standIns.http).storage.get(url.substring(url.indexOf("/" + MediaRoutes.BUCKET + "/")));
    }

    /** A file in the device's gallery, as the media store keeps it once the camera saved it and the scanner read it. */
    private File inGallery(String name, String mimeType, byte[] bytes) throws Exception {
        // A MIME type starting with video goes to the video collection; every other type is stored
        // as an image.
        boolean video = mimeType.startsWith("video");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        Uri uri = chat.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Writing through the resolver creates the file that the inserted media store row points
        // at.
        try (OutputStream out = chat.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
        // The second update fills in what a scan would: media type, size, 8 by 8 dimensions, a
        // 1000 ms duration for video only, and bucket 1.
        values.clear();
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.MediaColumns.SIZE, bytes.length);
        values.put(MediaStore.MediaColumns.WIDTH, 8);
        values.put(MediaStore.MediaColumns.HEIGHT, 8);
        values.put(MediaStore.MediaColumns.DURATION, video ? 1000 : 0);
        values.put(MediaStore.MediaColumns.BUCKET_ID, 1);
        chat.getContentResolver().update(uri, values, null, null);
        // The DATA column gives the file path the resolver created, which pick later matches
        // against each gallery item's real path.
        try (Cursor cursor = chat.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        }
    }

    /** Alice picks the file in the gallery that the chat's more menu opens. */
    private void pick(File file) throws Exception {
        // PictureSelector ignores a tap within 600 ms of its last one, on the clock that each test starts anew
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Setting the last click 1000 ms back puts it outside the 600 ms window, so the first tap
        // of every pick counts.
        lastClick.setLong(null, SystemClock.elapsedRealtime() - 1000);
        View media = chat.findViewById(R.id.chat_bottom_menu_media);
        // The more panel is opened only when the media entry is not already on screen, as on a
        // second pick it may still be showing.
        if (!media.isShown()) {
            chat.findViewById(R.id.chat_bottom_more_iv).performClick();
        }
        media.performClick();
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Activity gallery = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(com.luck.picture.lib.R.id.recycler);
        PictureImageGridAdapter shown = (PictureImageGridAdapter) grid.getAdapter();
        // The gallery loads media in the background; the wait ends once a loaded item's real path
        // equals the file's path.
        await(() -> shown.getData().stream().anyMatch(m -> file.getPath().equals(m.getRealPath())));
        LocalMedia item = shown.getData().stream().filter(m -> file.getPath().equals(m.getRealPath())).findFirst().get();
        // the camera's tile comes first
        grid.findViewHolderForAdapterPosition(1 + shown.getData().indexOf(item)).itemView
                .findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        gallery.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        // Completing the selection must finish the gallery, handing the pick back to the chat.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void picturesAndVideosUploadThenReachBobAndATapOpensThePreview() throws Exception {
        // Seed 1 makes the 32 by 32 random pixels identical each run; noise compresses poorly, so
        // the PNG stays close to the 4096 bytes of raw pixels, above 1 KB.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // the gallery leaves out files under 1 KB
        Bitmap.createBitmap(new Random(1).ints(32 * 32).toArray(), 32, 32, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        File image = inGallery("cat.png", "image/png", png.toByteArray());
        // 2000 zero bytes clear the same 1 KB limit; the retriever shadow is given width, height,
        // duration and a frame at 500000 microseconds, since Robolectric reads nothing from the
        // file itself.
        File video = inGallery("clip.mp4", "video/mp4", new byte[2000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Both media read permissions are granted up front so the gallery can list images and
        // videos.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        pick(image);
        pick(video); // the gallery takes images or videos at a time, not both
        // Indexed by message type value: the two messages may arrive in either order, and each
        // lands in its own slot, 1 or 2.
        IMChatMessage[] sent = new IMChatMessage[3];
        for (int i = 0; i < 2; i++) {
            IMChatMessage message = bobGets();
            sent[message.getMTypeValue()] = message;
        }
        IMChatMessage sentImage = sent[1];
        IMChatMessage sentVideo = sent[2];
        assertEquals(1, sentImage.getMTypeValue());
        // The bytes stored under the message's path must equal the picked file exactly.
        assertArrayEquals(Files.readAllBytes(image.toPath()), stored(field(sentImage, "path")));
        assertEquals(2, sentVideo.getMTypeValue());
        // For the video, only the presence of an uploaded thumbnail is checked.
        assertNotNull(stored(field(sentVideo, "thumbPath")));
        // The image's content comes back as a message from Bob, giving Alice a received picture to
        // tap.
        int row = fromBob(1, sentImage.getContent());
        tap(row);
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // Tapping the received image opens a viewer on the upload's remote path.
        assertEquals(field(sentImage, "path"), shadowOf(chat).getNextStartedActivity().getData().toString());
        tap(0); // Alice's own image, the first of the chat's pictures and videos
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // Alice's own image opens from its local file path instead of the upload URL.
        assertEquals(image.getPath(), shadowOf(chat).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aPickedFileReachesBobWhoOpensItsDetailsAndAFailedUploadOffersReUpload() throws Exception {
        // The file is written to the app's files directory, where FileSelectorActivity lists it by
        // name.
        Files.writeString(new File(chat.getFilesDir(), "report.txt").toPath(), "numbers");
        chat.findViewById(R.id.chat_bottom_menu_file).performClick();
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, pick).setup().get();
        clickText(selector, "report.txt");
        selector.mTvRightSubTitle.performClick();
        // The selector's result intent is delivered to the chat for the original pick intent, as
        // it would arrive when the selector finishes.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        IMChatMessage sent = bobGets();
        assertEquals("numbers", new String(stored(field(sent, "path"))));
        // Bob's copy of the same content is injected with type 5 so Alice has a received file row
        // to tap.
        int row = fromBob(5, sent.getContent());
        tap(row);
        Intent details = shadowOf(chat).getNextStartedActivity();
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class, details).setup().get();
        // The detail screen's text must include the file's remote path.
        assertTrue(detail.mBinding.tvContent.getText().toString().contains(field(sent, "path")));
        // With the storage stopped, the next upload has nowhere to go.
        MediaRoutes.of(standIns.http).storage.stop();
        chat.findViewById(R.id.chat_bottom_menu_file).performClick();
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // The earlier selector's result is reused, so the same file is sent a second time.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(selector).getResultIntent());
        // The wait ends when the last message's send status becomes -1, after which tapping that
        // row must show the re-upload prompt.
        await(() -> chat.msgList.get(chat.msgList.size() - 1).getSendStatus() == -1);
        tap(chat.msgList.size() - 1);
        assertNotNull(find(chat.findViewById(android.R.id.content), chat.getString(R.string.chat_file_reupload_title)));
    }

    @Test
    public void aRecordedVoiceReachesBobAndPlaysAlsoThroughTheEarpiece() throws Exception {
        chat.findViewById(R.id.chat_bottom_voice_iv).performClick();
        View talk = chat.findViewById(R.id.chat_bottom_hold_talk_tv);
        // The press starts recording; the file is written between this press and the release
        // below.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Robolectric's recorder writes nothing: the test writes what the microphone would have
        Field voiceFile = ChatBottomBar.class.getDeclaredField("voiceFile");
        voiceFile.setAccessible(true);
        Files.write(((File) voiceFile.get(chat.mBinding.chatBottomBar)).toPath(), new byte[]{1, 2, 3});
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        IMChatMessage sent = bobGets();
        assertEquals(4, sent.getMTypeValue());
        // The player shadow needs media info for the voice URL, here 1000 ms long with a 0 ms
        // preparation delay, for playback to run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(field(sent, "path")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        int row = fromBob(4, sent.getContent());
        MsgBean voice = chat.msgList.get(row);
        tap(row);
        assertTrue(voice.isPlay());
        // Playback is timed on the main looper's clock; idling 2 s passes the 1000 ms length, so
        // the message is no longer playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(voice.isPlay());
        assertEquals(4, voice.getSendStatus());
        menu(row, R.string.chat_message_menu_ear);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AudioManager audio = chat.getSystemService(AudioManager.class);
        // Earpiece playback is checked as the audio mode being in communication with the
        // speakerphone off.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void diceAndCollectedStickersAreSentAndTheStickerScreensOpen() throws Exception {
        chat.findViewById(R.id.chat_bottom_sticker_iv).performClick();
        // The test relies on position 2 of the sticker bar being the dice tile.
        clickItem(chat.findViewById(R.id.chat_bottom_sticker_rv), 2);
        IMChatMessage dice = bobGets();
        GameStickersMessage played = GameStickersMessage.parseFrom(dice.getContent());
        assertEquals(1, played.getType());
        // The dice result must parse as a whole number from 1 to 6.
        assertTrue(Integer.parseInt(played.getResult()) >= 1 && Integer.parseInt(played.getResult()) <= 6);
        // Row 0 is the dice message, the only one in the chat so far; its fp key is used to read
        // it back from the SDK's store.
        String diceFp = chat.msgList.get(0).getFp();
        // Five seconds pass on the main looper's clock before the stored message's ext is checked
        // for 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1", GameStickersMessage.parseFrom(ImChatSdk.getInstance().getMessageByKey("10002", diceFp).getContentByte()).getExt());
        // A sticker from Bob marked stickersSet true gives a row whose long-press menu offers
        // adding it to the collection and opening its set.
        int row = fromBob(12, ByteString.copyFromUtf8("{\"id\":\"s1-1\",\"img\":\"/stickers/s1-1.png\",\"thumbImg\":\"/stickers/s1-1.png\","
                + "\"width\":8,\"height\":8,\"size\":10,\"stickersSet\":true}"));
        menu(row, R.string.chat_emoji_add_to);
        // Exactly one collected sticker is expected; TestApp empties the collected list of
        // StickersCache when the app is created.
        await(() -> StickersCache.getInstance().getCollected().size() == 1);
        chat.findViewById(R.id.chat_bottom_sticker_iv).performClick();
        chat.findViewById(R.id.chat_bottom_sticker_iv).performClick();
        // Tile 0 then shows the collected stickers, found below by the id text s1-1, and tapping
        // it sends a type 12 message to Bob.
        clickItem(chat.findViewById(R.id.chat_bottom_sticker_rv), 0);
        await(() -> find(chat.findViewById(android.R.id.content), "s1-1") != null);
        clickText(chat, "s1-1");
        assertEquals(12, bobGets().getMTypeValue());
        // The package menu item starts StickersPackageActivity, whose text must begin with Set s1.
        menu(row, R.string.chat_emoji_package);
        StickersPackageActivity set = Robolectric.buildActivity(StickersPackageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        await(() -> set.mBinding.tvContent.getText().toString().startsWith("Set s1"));
        chat.findViewById(R.id.chat_bottom_sticker_iv).performClick();
        clickItem(chat.findViewById(R.id.chat_bottom_sticker_rv), 0);
        // The mall entry starts StickersMallActivity, which must list set s2 as well.
        clickText(chat, chat.getString(R.string.chat_stickers_mall));
        StickersMallActivity mall = Robolectric.buildActivity(StickersMallActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        await(() -> find(mall.findViewById(android.R.id.content), "Set s2") != null);
    }

    @Test
    public void translatingNeedsASettingThenShowsHidesAndCopiesTheTranslation() throws Exception {
        // With the @Before route returning an empty config list, the first show-translation
        // request only toasts the setting hint and starts the setting screen.
        int row = fromBob(0, ByteString.copyFromUtf8("{\"content\":\"hola\"}"));
        menu(row, R.string.chat_translate_show);
        assertEquals(chat.getString(R.string.chat_translate_setting_tips2), ShadowToast.getTextOfLatestToast());
        TranslateSettingActivity setting = Robolectric.buildActivity(TranslateSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // Rows 2 and 3 set the channel and language for received messages; translateSent uses rows
        // 0 and 1 for what Alice sends.
        choose(setting, 2, "Google");
        choose(setting, 3, "English");
        menu(row, R.string.chat_translate_show);
        MsgBean msg = chat.msgList.get(row);
        // The server's translation prefixes the language code, e.g. hola into English is [en]
        // hola; both the stored message and the screen must show it.
        await(() -> "[en] hola".equals(msg.getTextMsgContent().getRealShowTranslate()));
        await(() -> find(chat.findViewById(android.R.id.content), "[en] hola") != null);
        menu(row, R.string.chat_translate_copy_origin);
        assertEquals("hola", chat.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        menu(row, R.string.chat_translate_copy_translate);
        assertEquals("[en] hola", chat.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        menu(row, R.string.chat_translate_hide);
        // Hiding removes the translated text from the screen entirely, so find returns null.
        assertEquals(null, find(chat.findViewById(android.R.id.content), "[en] hola"));
    }

    private static void choose(TranslateSettingActivity setting, int row, String choice) {
        // The row opens a chooser, and clickText then taps the entry with the given label.
        setting.rows[row].performClick();
        clickText(setting, choice);
    }

    /** Turns translation of what Alice sends on, into Spanish through the channel. */
    private void translateSent(String channel) {
        TranslateSettingActivity setting = Robolectric.buildActivity(TranslateSettingActivity.class,
                new Intent().putExtra("chatId", "10002")).setup().get();
        choose(setting, 0, channel);
        choose(setting, 1, "Spanish");
        // setChecked fires the switch's listener; idling lets the setting be saved before the chat
        // rereads it.
        setting.sendSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The setting screen was built on its own and never returns a result, so the chat is told
        // directly to reread its translate setting.
        chat.refreshTranslateSetting();
    }

    private void send(String text) {
        chat.mBinding.chatBottomBar.getInput().setText(text);
        chat.findViewById(R.id.chat_bottom_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withTranslationOnTheTranslatedTextIsSent() throws Exception {
        translateSent("Google");
        send("hello");
        // With sent translation on, Bob receives the translated text, e.g. hello into Spanish
        // arrives as [es] hello.
        assertEquals("[es] hello", field(bobGets(), "content"));
    }

    @Test
    public void balanceErrorsTellTheirMessageAndUsedUpBalanceTurnsTranslationOff() throws Exception {
        // Sending through Premium toasts the no-bind hint, yet Bob still receives the original
        // text.
        translateSent("Premium");
        send("one");
        await(() -> chat.getString(R.string.chat_translate_no_bind_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("one", field(bobGets(), "content"));
        translateSent("Google");
        // Alice's balance is set to 0 before sending through Google; the chat must then show the
        // insufficient balance hint and turn translation off.
        MediaRoutes.of(standIns.http).setBalance("10001", 0);
        send("two");
        await(() -> chat.getString(R.string.chat_translate_insufficient_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chat.isTranslateOn());
    }

    @Test
    public void aTappedRedPacketOpensAndIsReceivedAndThePayPasswordCheckLeadsOn() throws Exception {
        // Bob's red packet rp1 carries a title; tapping its row opens a view containing open_iv
        // and the title.
        int row = fromBob(14, ByteString.copyFromUtf8("{\"redId\":\"rp1\",\"title\":\"Happy new year\"}"));
        tap(row);
        await(() -> chat.findViewById(R.id.open_iv) != null);
        assertNotNull(find(chat.findViewById(R.id.content_layout), "Happy new year"));
        chat.findViewById(R.id.open_iv).performClick();
        // The wait ends when the row's msgStatus becomes 1, after which the received text must be
        // on screen.
        await(() -> chat.msgList.get(row).getMsgStatus() == 1);
        assertNotNull(find(chat.findViewById(android.R.id.content), chat.getString(R.string.chat_red_packet_received)));
        // tapped again, it reads as received by Alice
        chat.findViewById(R.id.red_envelope_close_iv).performClick();
        await(() -> chat.findViewById(R.id.open_iv) == null);
        tap(row);
        await(() -> chat.findViewById(R.id.open_iv) != null);
        assertNotNull(find(chat.findViewById(R.id.content_layout), chat.getString(R.string.chat_red_packet_received)));
        chat.findViewById(R.id.chat_bottom_menu_red_packet).performClick();
        // With the default routes, the red packet button leads to a toast about sending a packet
        // to 10002; once hasPayPassword answers false, it asks to set a password instead.
        await(() -> chat.getString(R.string.chat_pay_would_send_red_packet, "10002").equals(ShadowToast.getTextOfLatestToast()));
        standIns.http.route("/biz/user/hasPayPassword", (uid, p) -> false);
        chat.findViewById(R.id.chat_bottom_menu_red_packet).performClick();
        await(() -> chat.getString(R.string.chat_pay_would_set_password).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uploadingIsRefusedWhenTheRoleMayNot() throws Exception {
        // With getUserAuthority answering false, the media button must toast the failure and start
        // no activity.
        standIns.http.route("/biz/user/getUserAuthority", (uid, p) -> false);
        chat.findViewById(R.id.chat_bottom_menu_media).performClick();
        await(() -> chat.getString(R.string.get_user_authority_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }
}
