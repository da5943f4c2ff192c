/*
 * Stores each room's background settings, a type code and a colour hex, plus one global entry, in
 * a key-value store, and paints the result onto a view. setViewBackground is the entry point. It
 * resolves a room either to itself or to the global id -123456789, then branches on
 * getBackgroundType. For image backgrounds, loadBitmap reads the file, createBackgroundImage
 * rotates, scales or tiles it, and applyBitmapToView sets it on the view. Decoded and derived
 * bitmaps live in the shared BitmapCacheManager under keys built from room id and matrix, and
 * cacheKeys records which keys belong to which room so clearCache can evict them.
 */
package com.callenor.sos.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.callenor.sos.R;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.ValueMap;
import com.callenor.sos.util.DimenConfig;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.NotificationController;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BackgroundImageManager extends ValueMap
        implements MyDisposable {

    /**
     * Set by refreshHasDefaultImage to whether the global background file exists on disk. It is
     * refreshed in the constructor and on every setBackgroundType.
     */
    private boolean hasDefaultImage;
    /**
     * Name of the private app directory that getBackgroundFile uses for the global background
     * file.
     */
    private static String dirName = "chatBG";

    public static final String NOTIFICATION_CHATROOM_BACKGROUND_CHANGED = Actions.backgroundImageManager_NOTIFICATION_CHATROOM_BACKGROUND_CHANGED;


    /**
     * Picks degrees from the screen mode held by LocalUser and from getRotation2, comparing the
     * two passed sizes. createBackgroundImage passes screen width and height here, not bitmap
     * size. Any mode or rotation not listed returns 0. Example: mode 0, rotation 1, width 720 and
     * height 1280 gives 180, because height is greater than width.
     */
    public static int getRotationDegrees(float pBitmapWidth, float pBitmapHeight) {
        int rotateByDegree = 0;
        int screenMode = LocalUser.getSharedInstance().getScreenMode();
        if (screenMode == 2) {
            switch (APICompatibility.getInstance().getRotation2()) {
                case -1:
                // Rotation -1 shares the branch of rotation 1, so both give 270 in this mode.
                case 1:
                    rotateByDegree = 270;
                    break;
                case 0:
                    rotateByDegree = pBitmapWidth > pBitmapHeight ? -90 : 180;
                    break;
                default:
                    break;
            }
        } else if (screenMode == 1) {
            switch (APICompatibility.getInstance().getRotation2()) {
                case 1:
                    rotateByDegree = 270;
                    break;
                case 3:
                    if (!(pBitmapHeight > pBitmapWidth))
                        rotateByDegree = 90;
                    break;
                default:
                    break;
            }
        } else if (screenMode == 0) {
            switch (APICompatibility.getInstance().getRotation2()) {
                case -1:
                case 0:
                    if (pBitmapWidth > pBitmapHeight)
                        rotateByDegree = -90;
                    break;
                case 1:
                    rotateByDegree = pBitmapHeight > pBitmapWidth ? 180 : 270;
                    break;
                case 2:
                    rotateByDegree = pBitmapWidth > pBitmapHeight ? 90 : 180;
                    break;
                case 3:
                    if (!(pBitmapHeight > pBitmapWidth))
                        rotateByDegree = 90;
                    break;
                default:
                    break;
            }

        }

        return rotateByDegree;
    }

    /**
     * Maps a room id to every cache key stored for that room, so clearCache(roomId) can remove
     * them from the shared BitmapCacheManager. Keys are added only inside cacheBackgroundImage
     * while holding the manager's lock.
     */
    private Map<Long, Set<String>> cacheKeys = Collections.synchronizedMap(new HashMap<Long, Set<String>>());

    /**
     * True only for the Theme code while no theme is applied; getBackgroundType then reports Color
     * instead.
     */
    private static boolean isThemeType(int type) {
        return BackgroundType.Theme.getCode() == type
                && !ThemeManager.getInstance().isThemeApplied();
    }

    /**
     * Gets the bitmap from createBackgroundImage, and for an ImageView also sets an image matrix.
     * With expand true the bitmap is stretched to the display; otherwise it is scaled uniformly
     * and centred. Returns true exactly when a bitmap was produced.
     */
    private boolean applyBitmapToView(long roomId, Bitmap bitmap, View target,
                                      Shader.TileMode xMode, Shader.TileMode yMode, boolean expand) {
        boolean result = false;
        Bitmap tmp = null;
        if (bitmap != null && target != null) {
            System.gc();
            tmp = createBackgroundImage(roomId, bitmap, xMode, yMode);
            if (target instanceof ImageView) {
                ImageView img = (ImageView) target;
                if (!expand) {
                    int screenWidth = DimenConfig.getScreenWidth();
                    int screenHeight = DimenConfig.getScreenHeight();
                    int w = tmp.getWidth();
                    int h = tmp.getHeight();
                    float scale1 = (float) screenHeight / h;

                    float scale2 = (float) screenWidth / w;
                    float scale3 = scale1;

                    float scaledWidth = scale1 * w;
                    float scaledHeight = scale1 * h;
                    // Fit to height and center horizontally, or fit to width and center vertically
                    float dx = (screenWidth - scaledWidth) / 2f;
                    float dy = 0;
                    // Example on a 1080x1920 screen. A 1000x1000 bitmap gives scale1 1.92, so
                    // scaledWidth is 1920 and no branch runs: scale 1.92, dx -420, dy 0. A
                    // 500x2000 bitmap gives scaledWidth 480, below 1080, so the scale becomes 2.16
                    // and dy = (1920 - 4320) / 2 = -1200.
                    if (scaledWidth < screenWidth) {
                        dx = 0;
                        dy = (screenHeight - (h * scale2)) / 2;
                        scale3 = scale2;
                    } else if (scaledHeight < screenHeight) {
                        dx = 0;
                        dy = (screenHeight - (h * scale2)) / 2;
                        scale3 = scale2;
                    }

                    Matrix matrix = new Matrix();
                    // Translation is added after scaling so dx and dy stay in screen pixels; a
                    // pre-translate would be scaled along with the image.
                    matrix.setScale(scale3, scale3);
                    matrix.postTranslate(dx, dy);
                    img.setImageMatrix(matrix);
                } else {
                    // Scales each axis on its own so the bitmap exactly covers the display,
                    // without keeping its aspect ratio. Example: 720x1280 on a 1080x1920 display
                    // gives 1.5 on both axes.
                    int bitmapW = tmp.getWidth();
                    int bitmapH = tmp.getHeight();
                    int displayWidth = HwManager.getInstance().getDisplay()
                            .getWidth();
                    int displayHeight = HwManager.getInstance().getDisplay()
                            .getHeight();
                    float scaleX = (float) displayWidth / bitmapW;
                    float scaleY = (float) displayHeight / bitmapH;

                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleX, scaleY);
                    img.setImageMatrix(matrix);
                }
            }

            // When no bitmap came back, the view's image or background is cleared so the earlier
            // picture does not stay visible.
            if (tmp != null) {
                tmp.setDensity(HwManager.getInstance().getDeviceCategory());

                if (target instanceof ImageView) {
                    ((ImageView) target).setImageBitmap(tmp);
                } else {
                    APICompatibility.getInstance().setBackground(target,
                            new BitmapDrawable(
                                    GlobalApplication
                                            .getGlobalApplicationContext()
                                            .getResources(), tmp));
                }
            } else {
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageBitmap(null);
                } else {
                    APICompatibility.getInstance().setBackground(target,
                            null);
                }
                result = false;
            }
        }

        // Reduces to whether tmp is non-null, whichever branch ran.
        result = result || tmp != null;
        return result;
    }

    /**
     * Rotates the source to the screen orientation, then fits or tiles it when it is smaller than
     * the screen. The result is cached under the room id, the rotation matrix and the source
     * bitmap, so a repeat call with the same orientation and source returns the cached bitmap
     * before any work.
     */
    private Bitmap createBackgroundImage(long roomId, Bitmap bitmap,
                                         Shader.TileMode xMode, Shader.TileMode yMode) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // The angle is derived from the screen dimensions, so a different orientation gives a
        // different matrix and a different cache key.
        matrix.postRotate(getRotationDegrees(DimenConfig.getScreenWidth(),
                DimenConfig.getScreenHeight()));
        // The source's identity hash keeps derived images of different sources for the same room
        // apart. It also keeps them apart from the raw decoded bitmap that loadBitmap caches with
        // an empty variant.
        String variant = "/bg/" + System.identityHashCode(bitmap);
        Bitmap backgroundImage = getCachedBitmap(roomId, matrix, variant);
        if (backgroundImage != null) {
            return backgroundImage;
        }

        Logger.w(LogTag.BG, "createBackgroundImage");
        try {
            // Bitmap.createBitmap can return the source object itself. For that reason every later
            // recycle first checks that the bitmap is not the caller's source, which may still be
            // cached or in use.
            backgroundImage = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            if (backgroundImage == null) {
                return null;
            }

            float w = DimenConfig.getScreenWidth();
            float h = DimenConfig.getScreenHeight();
            float bitmapWidth = (float) backgroundImage.getWidth();
            float bitmapHeight = (float) backgroundImage.getHeight();
            Bitmap bitmap3 = null;

            // A zero-size result yields null; it is recycled only when it is a new object.
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                if (!backgroundImage.equals(bitmap)) {
                    backgroundImage.recycle();
                    backgroundImage = null;
                }
                return null;
            }

            Logger.d(
                    LogTag.BG,
                    "bitmapWidth %s, bitmapHeight %s, displayWidth %s, displayHeight %s",
                    bitmapWidth, bitmapHeight, w, h);
            // Scaling or tiling happens only when the rotated image is smaller than the screen in
            // width or height; larger images are kept as they are.
            if (bitmapWidth < w || bitmapHeight < h) {
                if (xMode == null && yMode == null) {
                    float scale = 1;

                    // Scales by the longer side. Example on 1080x1920: 600x400 gives 1080/600 =
                    // 1.8, so the result is 1080x720; 400x600 gives 1920/600 = 3.2, so the result
                    // is 1280x1920.
                    if (bitmapWidth > bitmapHeight) {
                        scale = w / bitmapWidth;
                    } else {
                        scale = h / bitmapHeight;
                    }
                    Logger.d(LogTag.BG, "scale %s", scale);
                    if (scale != 1.0f) {
                        Logger.d(LogTag.BG, "createScaledBitmap");
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                                backgroundImage, (int) (bitmapWidth * scale),
                                (int) (bitmapHeight * scale), true);

                        if (scaledBitmap != null) {

                            // createScaledBitmap may hand back the same object. The intermediate
                            // bitmap is swapped out and recycled only when a new one was made, and
                            // never when it is the caller's source.
                            if (!scaledBitmap.equals(backgroundImage)) {
                                if (!backgroundImage.equals(bitmap)) {
                                    backgroundImage.recycle();
                                }
                                backgroundImage = scaledBitmap;
                            }
                        }
                    }
                } else {
                    // Tile the image over a screen-sized bitmap
                    bitmap3 = Bitmap.createBitmap((int) w, (int) h,
                            Bitmap.Config.ARGB_8888);

                    if (bitmap3 != null) {
                        Canvas canvas = new Canvas(bitmap3);

                        Paint paint = new Paint();
                        BitmapShader bbs = new BitmapShader(backgroundImage,
                                xMode, yMode);
                        paint.setShader(bbs);
                        canvas.drawRect(0, 0, w, h, paint);

                        // After the swap the intermediate rotated bitmap is recycled, unless it is
                        // the caller's source.
                        if (!bitmap3.equals(backgroundImage)) {
                            if (!backgroundImage.equals(bitmap)) {
                                backgroundImage.recycle();
                            }
                            backgroundImage = bitmap3;
                        } else {
                            bitmap3.recycle();
                        }
                    }
                }
            }
        } finally {
            // Runs on every exit from the try, including the early returns and exceptions. Any
            // non-null bitmap held at that point is cached under the variant key, so a repeat call
            // hits the lookup above.
            if (backgroundImage != null) {
                cacheBackgroundImage(roomId, matrix, backgroundImage, variant);
                Logger.d(LogTag.BG, "backgroundImage hashCode %s",
                        backgroundImage.hashCode());
            }
        }

        return backgroundImage;
    }

    /**
     * Resolves the effective room, picks a branch by background type and paints the view, all
     * under the manager's lock. Any exception falls back to the room's colour, or to
     * PresetColor.Default when no manager exists. Example: a room with no stored type is painted
     * from the global settings.
     */
    public static void setViewBackground(ImageView relativeLayout, long roomId) {
        BackgroundImageManager manager = null;
        try {
            manager = getInstance();
            if (manager != null) {
                synchronized (manager) {
                    // -500 is the default getInt returns when no type is stored for the room; it
                    // marks the room as following the global setting.
                    boolean isDefault = manager
                            .getInt(typeKey(roomId), -500) == -500;

                    long tmpChatRoomId = roomId;
                    if (isDefault) {
                        tmpChatRoomId = -123456789;
                    } else {
                        // A room set to Image whose file cannot be loaded uses the global settings
                        // instead. The toast appears only when external storage is unmounted,
                        // since room files sit in the external cache directory (see
                        // getBackgroundFile).
                        boolean result = manager.isImageAvailable(roomId);
                        if (!result) {
                            Logger.w("chatRoomBGManager.is unavaliable set global");
                            if (!ApplicationHelper.getSharedInstance().isExternalStorageMounted()) {
                                NotificationController.showToastMsg(
                                        R.string.sdcard_notmount, Toast.LENGTH_LONG);
                            }
                            tmpChatRoomId = -123456789;
                        }
                    }
                    try {
                        Logger.dt(
                                "---bgType %s, bgColor %s",
                                manager.getBackgroundType(tmpChatRoomId),
                                manager.getBackgroundColor(tmpChatRoomId));
                        // Both the image and the background are reset first, because each branch
                        // below sets only one of them and the other could still show the previous
                        // state.
                        relativeLayout.setImageDrawable(null);
                        APICompatibility.getInstance().setBackground(
                                relativeLayout, null);

                        switch (manager.getBackgroundType(tmpChatRoomId)) {
                            case Image:
                                Logger.v(LogTag.BG, "BG Image");

                                Bitmap loadBitmap = manager
                                        .loadBitmap(tmpChatRoomId);

                                // When the room's own file is missing, the global image is tried
                                // next.
                                if (loadBitmap == null) {
                                    loadBitmap = manager
                                            .loadBitmap(-123456789);
                                }
                                // isDefault becomes true when no bitmap loaded or applying it
                                // produced nothing; the switch then continues into the Theme case.
                                isDefault = loadBitmap == null ? true
                                        : !manager.applyBitmapToView(tmpChatRoomId, loadBitmap,
                                        relativeLayout, null, null, true);
                                if (!isDefault)
                                    break;
                                // falls back to the theme background
                            case Theme:
                                // A BitmapDrawable goes through applyBitmapToView with its own
                                // tile modes and expand false, so it is rotated, tiled and fitted.
                                // Any other drawable type is set directly as the background.
                                Drawable backgroundDrawable = ThemeManager.getInstance().getDrawable2(
                                        ResourceIds.CHATROOM_BG);
                                Logger.v(LogTag.BG, "BG Default");
                                if (backgroundDrawable != null
                                        && relativeLayout != null) {
                                    if (backgroundDrawable instanceof BitmapDrawable) {
                                        BitmapDrawable bd = (BitmapDrawable) backgroundDrawable;
                                        manager.applyBitmapToView(tmpChatRoomId,
                                                ((BitmapDrawable) backgroundDrawable)
                                                        .getBitmap(), relativeLayout,
                                                bd.getTileModeX(),
                                                bd.getTileModeY(), false);
                                    } else {
                                        APICompatibility.getInstance()
                                                .setBackground(relativeLayout,
                                                        backgroundDrawable);
                                    }
                                }
                                break;
                            // Default always uses the global colour, whatever colour the room
                            // stores.
                            case Default:
                                PresetColor defaultColor = manager
                                        .getBackgroundColor(-123456789);
                                relativeLayout.setBackgroundColor(defaultColor
                                        .getColorInt());
                                break;
                            // getBackgroundColor already falls back to the global colour when this
                            // room has none stored.
                            case Color:
                                PresetColor bgColor = manager
                                        .getBackgroundColor(tmpChatRoomId);
                                relativeLayout.setBackgroundColor(bgColor
                                        .getColorInt());
                                break;
                            default:
                                PresetColor color = manager
                                        .getBackgroundColor(tmpChatRoomId);
                                relativeLayout.setBackgroundColor(color
                                        .getColorInt());
                                break;
                        }
                    } catch (Exception e) {
                        // This recovery uses the original roomId, not the resolved one, so a
                        // room's own colour still wins when painting fails.
                        Logger.e(e);
                        if (manager != null) {
                            relativeLayout.setBackgroundColor(manager
                                    .getBackgroundColor(roomId)
                                    .getColorInt());
                        } else {
                            relativeLayout
                                    .setBackgroundColor(PresetColor.Default
                                            .getColorInt());
                        }
                    }
                }
            } else {
                relativeLayout.setBackgroundColor(PresetColor.Default
                        .getColorInt());
            }
        } catch (Exception e) {
            Logger.e(e);
            if (manager != null) {
                relativeLayout
                        .setBackgroundColor(manager.getBackgroundColor(roomId)
                                .getColorInt());
            } else {
                relativeLayout.setBackgroundColor(PresetColor.Default
                        .getColorInt());
            }
        }
    }

    private static Bitmap getCachedBitmap(long roomId, Matrix matrix) {
        return getCachedBitmap(roomId, matrix, "");
    }

    private static Bitmap getCachedBitmap(long roomId, Matrix matrix, String variant) {
        if (matrix == null)
            matrix = new Matrix();

        final String key = "chatRoom://" + roomId + "/" + matrix.toShortString() + variant;
        Logger.d(key);

        return BitmapCacheManager.getInstance().get(key);
    }

    private void cacheBackgroundImage(long roomId, Matrix matrix, Bitmap bitmap) {
        cacheBackgroundImage(roomId, matrix, bitmap, "");
    }

    /**
     * Records the key in cacheKeys before storing, so clearCache can later find every entry for
     * the room. The lock serialises this with loadBitmap and setViewBackground.
     */
    private void cacheBackgroundImage(long roomId, Matrix matrix, Bitmap bitmap, String variant) {
        synchronized (this) {
            if (matrix == null)
                matrix = new Matrix();
            String key = "chatRoom://" + roomId + "/" + matrix.toShortString() + variant;
            Logger.d(key);

            Set<String> keys = cacheKeys.get(roomId);
            if (keys == null) {
                keys = new HashSet<String>();
                cacheKeys.put(roomId, keys);
            }
            keys.add(key);

            BitmapCacheManager.getInstance().put(key, bitmap);
        }
    }

    public static BackgroundImageManager getInstance() {
        return (BackgroundImageManager) Managers.getInstance(BackgroundImageManager.class);
    }

    /**
     * Backed by a named ValueMap store. Construction preloads the global bitmap into the cache and
     * records whether its file exists.
     */
    private BackgroundImageManager() {
        super("KakaoTalk.bg.perferences");
        loadBitmap(-123456789);
        refreshHasDefaultImage();
    }

    @Override
    public final void dispose() {
    }

    private void refreshHasDefaultImage() {
        File bgFile = getBackgroundFile(-123456789);
        hasDefaultImage = bgFile.exists();
    }

    /**
     * Only the Image type can be unavailable; every other type returns true. A loading exception
     * is logged and counts as unavailable.
     */
    private boolean isImageAvailable(long roomId) {
        BackgroundType backgroundType = getBackgroundType(roomId);
        if (backgroundType == BackgroundType.Image) {
            Bitmap loadBitmap = null;
            try {
                loadBitmap = loadBitmap(roomId);
            } catch (Exception e) {
                Logger.e(e);
            }
            if (loadBitmap == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the cache under the identity-matrix key with no variant, then decodes the file from
     * disk. The density is set to the reference dp before caching. It returns null when the file
     * is missing or decoding fails; nothing is cached then, so the next call tries the disk again.
     */
    private Bitmap loadBitmap(long roomId) {
        synchronized (this) {
            Bitmap loadBitmap = getCachedBitmap(roomId, null);
            if (loadBitmap == null) {
                Logger.d(LogTag.BG, "load bg bitmap");
                File file = getBackgroundFile(roomId);
                String chatRoomBgFilePath = file.getAbsolutePath();
                if (new File(chatRoomBgFilePath).exists()) {
                    loadBitmap = ImageUtils
                            .decodeFileSafe(chatRoomBgFilePath);
                }
                if (loadBitmap != null) {
                    loadBitmap.setDensity(DimenConfig.getReferenceDp());
                    cacheBackgroundImage(roomId, null, loadBitmap);
                }
            }
            return loadBitmap;
        }
    }

    /**
     * Builds "<prefix>_<roomId>"; for example, room 42 gives prefix + "_42", and the global entry
     * gives prefix + "_-123456789". restoreChatRoomColors splits keys on "_" and depends on this
     * format.
     */
    private static String typeKey(long roomId) {
        return String.format("%s_%s", Actions.chatRoomGBType, roomId);
    }

    private static String colorKey(long roomId) {
        return String.format("%s_%s", Actions.chatRoomGBColor, roomId);
    }

    /**
     * Removes only the room's stored type, so getBackgroundType falls back to the global type for
     * it. The colour is left untouched.
     */
    private void refreshRoomKeys(long roomId) {
        remove(typeKey(roomId));
    }

    /**
     * The global file sits in the private app directory. Each room gets
     * "<externalCacheDir>/<id>/<id>.bg", for example ".../42/42.bg". Creating the room's parent
     * directory is a side effect of the call.
     */
    public static File getBackgroundFile(long roomId) {
        File file;
        // -123456789 stands for the global background shared by all rooms
        if (roomId == -123456789) {
            file = new File(GlobalApplication.getGlobalApplicationContext()
                    .getDir(dirName, Context.MODE_PRIVATE),
                    "chatRoomBgImgFile.png");
        } else {
            File parent = new File(String.format("%s/%s",
                    ApplicationHelper.getSharedInstance().getExternalCacheDir(), roomId));
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file = new File(String.format("%s/%s.bg", parent, roomId));
        }
        return file;
    }

    /**
     * For each stored colour key, the stored hex is passed through StoredColor's accent hex into a
     * PresetColor and written back. The room id is parsed from the part after "_", so the global
     * key writes back to -123456789.
     */
    public static void restoreChatRoomColors() {
        BackgroundImageManager manager = getInstance();
        Map<String, ?> all = manager.getAll();
        for (String key : all.keySet()) {
            Logger.v("-------------------------------- key : %s //// value : %s", key, all.get(key));
            String[] splits = key.split("_");
            if (splits.length <= 0) {
                Logger.e("key is not formated -- origin key is %s", key);
                continue;
            }
            if (splits[0].equals(Actions.chatRoomGBColor)) {
                manager.setBackgroundColor(Long.parseLong(splits[1]), PresetColor.ofHex(StoredColor.ofHex((String) all.get(key)).getAccentHex()));
            }

        }
    }

    public final void clearCache() {
        // Copies the ids first, because clearCache(roomId) removes entries from cacheKeys during
        // the loop; iterating the live key set would then throw ConcurrentModificationException.
        Set<Long> roomIds = new HashSet<Long>(cacheKeys.keySet());
        for (Long roomId : roomIds) {
            clearCache(roomId);
        }
    }

    /**
     * Removes every recorded key for the room from the shared cache, then forgets the room. Rooms
     * with nothing recorded are ignored.
     */
    public final void clearCache(long roomId) {
        Set<String> keys = cacheKeys.get(roomId);
        if (keys != null) {
            for (String key : keys) {
                BitmapCacheManager.getInstance().remove(key);
            }
            cacheKeys.remove(roomId);
        }
    }

    /**
     * Order: the room's code, then the global code, then Default's code. Example: room 42 stores
     * nothing, the global entry stores Theme, and no theme is applied, so the result is Color.
     */
    public final BackgroundType getBackgroundType(long roomId) {

        int defaultValue = BackgroundType.Default.getCode();

        int code = getInt(typeKey(roomId), -500);

        if (code == -500) {
            code = getInt(typeKey(-123456789), defaultValue);
            if (isThemeType(code)) {
                return BackgroundType.Color;
            }
        } else {
            if (isThemeType(code)) {
                return BackgroundType.Color;
            }
        }
        return BackgroundType.fromCode(code);
    }

    /**
     * Clears the stored type of every listed room, so all of them follow the global type
     * afterwards.
     */
    public final void refreshAllRooms() {
        ChatRoomListManager roomListManager = ChatRoomListManager.getInstance();
        for (ChatRoom chatRoom : roomListManager.getSortedRooms()) {
            refreshRoomKeys(chatRoom.getId());
        }
    }

    /**
     * Order: the room's hex, then the global hex, then PresetColor.Default's hex, so a colour is
     * always returned.
     */
    public final PresetColor getBackgroundColor(long roomId) {
        String colorName = getString(colorKey(roomId), null);
        if (colorName == null) {
            roomId = -123456789;
            colorName = getString(colorKey(roomId),
                    PresetColor.Default.getHex());
        }

        return PresetColor.ofHex(colorName);
    }

    /**
     * Stores the code, then re-checks whether the global background file exists, keeping
     * hasDefaultImage current.
     */
    public final void setBackgroundType(long roomId, BackgroundType type) {
        setInt(typeKey(roomId), type.getCode());
        refreshHasDefaultImage();
    }

    public final void setBackgroundColor(long roomId, PresetColor color) {
        setString(colorKey(roomId), color.getHex());
    }
}
