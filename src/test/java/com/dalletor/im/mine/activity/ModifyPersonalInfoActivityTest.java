/*
 * Drives the personal-info screen in Robolectric with native graphics. The tests cover opening it
 * for a saved user, changing the avatar by picking a gallery picture directly or through
 * AvatarPreviewActivity, refusing a pick that is no picture, and editing the nickname through
 * ModifyNicknameActivity. Before each test alice's login is saved, media permissions are granted
 * and the Gallery provider is registered, so picked content URIs resolve to files in the app's
 * files directory. Child screens' results are fed back by hand with receiveResult. Assertions read
 * the app preferences, the server's copy through the SDK, and the bytes kept in MediaRoutes
 * storage.
 */
package com.dalletor.im.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.oss.SimpleUploadListener;
import com.dalletor.base.oss.UploadListener;
import com.dalletor.base.oss.UploadManager;
import com.dalletor.base.oss.core.UploadResult;
import com.dalletor.im.StandIns;
import com.dalletor.imsdk.http.api.UserInfoGetApi;
import com.hjq.http.EasyConfig;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.MediaRoutes;
import unnamed.AppPreferences;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;
import unnamed.UserInfoCallback;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyPersonalInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandIns standIns;

    /** The gallery's files, as a content provider hands them to the app that picked one. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        private File file(Uri uri) {
            return new File(getContext().getFilesDir(), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single "_data" row holding the absolute path, for readers that resolve a content
            // URI to a file path.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only; a name with no file behind it throws FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() throws Exception {
        standIns = new StandIns();
        standIns.saveLogin("alice", "alice123");
        // Granted before any screen opens, so the permission checks on the pick path pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // The "gallery" authority matches the URIs built by galleryFile and by the refused-pick
        // test.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // PictureSelector ignores a tap within 600 ms of its last one, on the clock that each test starts anew
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // With the last tap at 0, the tap that pick makes after idling one second is at least 1000
        // ms later, past the 600 ms check.
        lastClick.setLong(null, 0);
    }

    @After
    public void stop() {
        standIns.stop();
    }

    /** A picture of the given size in the gallery, as a picker answers with it. */
    private Intent galleryFile(String name, int size) throws IOException {
        // Writes a blank size-by-size PNG into the files directory; PNG is lossless, so the
        // quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.parse("content://gallery/" + name));
    }

    private ModifyPersonalInfoActivity open(String avatar) {
        // Only these four fields are set. avatar is either "" or a local file path, and later
        // assertions compare the saved avatar against it.
        UserInfoApi.UserInfo info = JsonUtils.getGson().fromJson(String.format(
                "{\"userUid\":\"10001\",\"userName\":\"alice\",\"nickname\":\"Alice\",\"avatar\":\"%s\"}", avatar), UserInfoApi.UserInfo.class);
        // Saved before the screen opens, because the upload assertions read the avatar back from
        // these preferences.
        AppPreferences.getInstance().saveUserInfo(info);
        // A plain activity launches the screen through start, so the intent carries exactly the
        // extras start adds; that started intent then builds the screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ModifyPersonalInfoActivity.start(mine, info, "10001");
        return Robolectric.buildActivity(ModifyPersonalInfoActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    /** The gallery that the screen opened (on a tap after its first second) answers with the file. */
    private static void pick(Activity activity, View button, Intent picked) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        AtomicReference<Intent> gallery = new AtomicReference<>();
        // Each poll takes the next started-for-result activity and keeps only an ACTION_PICK one,
        // skipping any others the tap started.
        StandIns.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && Intent.ACTION_PICK.equals(started.intent.getAction())) {
                gallery.set(started.intent);
            }
            return gallery.get() != null;
        });
        // Answering with the captured intent lets the result match the request the screen made.
        shadowOf(activity).receiveResult(gallery.get(), Activity.RESULT_OK, picked);
    }

    private static boolean showsPicture(ImageView view) {
        // Counts as shown only when the view holds a BitmapDrawable; any other drawable type
        // counts as no picture.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /** What the server keeps of the user, asked through the SDK. */
    private static UserInfoGetApi.UserInfo serversInfo() throws InterruptedException {
        AtomicReference<UserInfoGetApi.UserInfo> info = new AtomicReference<>();
        // Nothing is set on failure, so the await below ends only on a success.
        ImChatSdk.getInstance().loadUserInfo("10001", false, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoGetApi.UserInfo i) {
                info.set(i);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        StandIns.await(() -> info.get() != null);
        return info.get();
    }

    /** The new avatar was compressed, stored, saved on the server and in the app, and is shown. */
    private void assertNewAvatar(ModifyPersonalInfoActivity activity, int pickedSize) throws Exception {
        // Waits until the saved avatar has changed from "" to a URL starting with "http" and the
        // avatar view holds a bitmap.
        StandIns.await(() -> AppPreferences.getInstance().getUserInfo().getAvatar().startsWith("http") && showsPicture(activity.mBinding.personalAvatar));
        String url = AppPreferences.getInstance().getUserInfo().getAvatar();
        assertEquals(url, serversInfo().getAvatar());
        // The stored object is looked up under the URL's raw path.
        byte[] stored = MediaRoutes.of(standIns.http).storage.get(URI.create(url).getRawPath());
        assertNotNull(stored);
        assertEquals((byte) 0xFF, stored[0]); // a JPEG
        assertEquals((byte) 0xD8, stored[1]);
        Bitmap bitmap = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The width is capped at 1080: a 1600-pixel pick is stored 1080 wide, and a 300-pixel pick
        // stays 300.
        assertEquals(Math.min(pickedSize, 1080), bitmap.getWidth());
    }

    @Test
    public void startShowsTheUsersAvatarNicknameAndAccount() throws Exception {
        // A local file path as the avatar, which the screen must load into its avatar view.
        File avatar = new File(app.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ModifyPersonalInfoActivity activity = open(avatar.getAbsolutePath());
        assertEquals("Alice", activity.mBinding.personalNicknameTv.getText().toString());
        assertEquals("alice", activity.mBinding.personalAccountTv.getText().toString());
        StandIns.await(() -> showsPicture(activity.mBinding.personalAvatar));

        // started without the user's info: empty fields, nothing to edit
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // Started with null info, the screen shows empty fields and the nickname row opens
        // nothing.
        ModifyPersonalInfoActivity.start(mine, null, "10001");
        ModifyPersonalInfoActivity bare = Robolectric.buildActivity(ModifyPersonalInfoActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("", bare.mBinding.personalNicknameTv.getText().toString());
        // Cleared so that the null check below sees only activities started by the tap.
        shadowOf(bare).clearNextStartedActivities();
        bare.mBinding.nicknameLayout.performClick();
        assertNull(shadowOf(bare).getNextStartedActivity());
    }

    @Test
    public void aPickedPictureIsCompressedUploadedSavedAndShown() throws Exception {
        ModifyPersonalInfoActivity activity = open("");
        // another screen's upload through the same manager (a chat's picture) is not the avatar
        AtomicReference<String> chatPicture = new AtomicReference<>();
        UploadListener chat = new SimpleUploadListener() {
            @Override
            public void onSuccess(String localPath, UploadResult result) {
                chatPicture.set(result.getUrl());
            }
        };
        UploadManager.getInstance().registerListener(chat);
        galleryFile("chat.png", 20);
        // The upload goes through the shared UploadManager. The screen must ignore its completion,
        // so the saved avatar is still "" afterwards.
        UploadManager.getInstance().upload(new File(app.getFilesDir(), "chat.png").getPath(), 2, "chat.png");
        // Also waits for OkHttp's dispatcher to run no calls, so that any request following the
        // chat upload has finished before the avatar is checked.
        StandIns.await(() -> chatPicture.get() != null && EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        // Unregistered so the avatar upload that follows does not reach this listener.
        UploadManager.getInstance().unregisterListener(chat);
        assertEquals("", AppPreferences.getInstance().getUserInfo().getAvatar());
        pick(activity, activity.mBinding.avatarLayout, galleryFile("big.png", 1600));
        assertNewAvatar(activity, 1600);
    }

    @Test
    public void aPickThatIsNoPictureIsRefused() throws Exception {
        ModifyPersonalInfoActivity activity = open("");
        // An empty ".mp4" file, which cannot be decoded as a picture.
        new FileOutputStream(new File(app.getFilesDir(), "clip.mp4")).close();
        pick(activity, activity.mBinding.avatarLayout, new Intent().setData(Uri.parse("content://gallery/clip.mp4")));
        StandIns.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves the saved avatar at "".
        assertEquals("", AppPreferences.getInstance().getUserInfo().getAvatar());
    }

    @Test
    public void aPictureChosenInThePreviewBecomesTheAvatar() throws Exception {
        ModifyPersonalInfoActivity activity = open("");
        // Tapping the avatar image opens the preview screen for a result.
        activity.mBinding.personalAvatar.performClick();
        Intent previewIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        AvatarPreviewActivity preview = Robolectric.buildActivity(AvatarPreviewActivity.class, previewIntent).setup().get();
        pick(preview, preview.mBinding.btChange, galleryFile("small.png", 300));
        StandIns.await(preview::isFinishing);
        // The preview's result code and intent are fed back to the info screen under the intent
        // that started it.
        shadowOf(activity).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertNewAvatar(activity, 300);
    }

    @Test
    public void anEditedNicknameIsSavedEverywhereAndShown() throws Exception {
        ModifyPersonalInfoActivity activity = open("");
        activity.mBinding.nicknameLayout.performClick();
        Intent editIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ModifyNicknameActivity edit = Robolectric.buildActivity(ModifyNicknameActivity.class, editIntent).setup().get();
        assertEquals("Alice", edit.mBinding.etNickname.getText().toString());
        edit.mBinding.etNickname.setText("Alicia");
        // The right subtitle saves; the editor then finishes with a result that is fed back below.
        edit.mTvRightSubTitle.performClick();
        StandIns.await(edit::isFinishing);
        shadowOf(activity).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The new nickname must reach four places: the screen, the saved user info, the SDK
        // config's full name and the server.
        assertEquals("Alicia", activity.mBinding.personalNicknameTv.getText().toString());
        assertEquals("Alicia", AppPreferences.getInstance().getUserInfo().getNickname());
        assertEquals("Alicia", ImChatSdk.getInstance().getSdkConfig().getFullName());
        assertEquals("Alicia", serversInfo().getNickname());
    }
}
