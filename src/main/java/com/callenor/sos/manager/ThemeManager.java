/*
 * Resolves drawables, colors, dimens and color state lists for the UI, taking them from an
 * installed theme package and falling back to the app's own resources when the theme lacks a name.
 * The constructor takes the default theme from the app's own package and reapplies the theme saved
 * in LocalUser. It then loads a stored JSON defaults array and preloads the chat room background.
 * applyTheme swaps the theme Resources, clears the caches, rebuilds the bitmap name set and
 * profile slots, and can restart the app through the splash screen. Background drawables resolved
 * on the first lookup are kept in a ThemeDrawableCache.
 */
package com.callenor.sos.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.ValueMap;
import com.callenor.sos.model.theme.ThemeInfo;
import com.callenor.sos.model.theme.Theme;
import com.callenor.sos.util.DimenConfig;
import com.callenor.sos.util.ByteCipher;
import com.callenor.sos.util.ByteDumper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

import unnamed.ThemeDrawableCache;

/**
 * 사용자 테마를 관리한다.
 */
public final class ThemeManager extends ValueMap implements MyDisposable {
    
    // 지원되는 테마 아이디
    private final static String[] themeIds = { "5502041", "5502042" };
    private final static String[] versionParts = StringUtils.split("4.4", ".");
    
    // 적용된 테마
    private Theme currentTheme;
    // 기본 테마
    private Theme defaultTheme;
    
    // 테마 리소스 객체
    private Resources themeResources;
    // 애플리케이션 리소스 객체
    private Resources appResources;
    
    /**
     * Set only when the stored "defaults" string is non-blank and parses as a JSON array;
     * otherwise it stays null.
     */
    private JSONArray defaultsArray;
    
    // 비트맵 리소스들
    private Set bitmapResourceNames;
    
    // 배경 리소스들
    private Set backgroundResourceIds = new HashSet();
    
    // 프로필 이미지 드로어블들
    private ResourceIds[] profileImages;
    
    // 드로어블 캐시
    private ThemeDrawableCache drawableCache;
    
    // 패키지 매니저
    private PackageManager packageManager;
    
    public static final ThemeManager getInstance() {
        return Managers.getInstance(ThemeManager.class);
    }
    
    @SuppressWarnings("unchecked")
    private ThemeManager() {
        super("callenor.sos.theme.perferences");
        
        // resolveDrawable caches only the names in this set, and the set's size is passed to the
        // cache when it is created.
        backgroundResourceIds.add(ResourceIds.SETTING_BG.getResourceName());
        backgroundResourceIds.add(ResourceIds.FRIENDLIST_BG.getResourceName());
        backgroundResourceIds.add(ResourceIds.CHATLIST_BG.getResourceName());
        backgroundResourceIds.add(ResourceIds.RECOMMEND_BG.getResourceName());
        backgroundResourceIds.add(ResourceIds.CHATROOM_BG.getResourceName());
        
        drawableCache = new ThemeDrawableCache(this, backgroundResourceIds.size());
        
        appResources = GlobalApplication.getGlobalApplicationContext().getResources();
        packageManager = GlobalApplication.getGlobalApplicationContext().getPackageManager();
        String packageName = GlobalApplication.getGlobalApplicationContext().getPackageName();
        // defaultTheme is looked up from the app's own package; on NameNotFoundException it stays
        // null.
        try {
            defaultTheme = ThemeInfo.getThemeForPackage(packageManager.getPackageInfo(packageName, 0).packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(e);
        }
        
        String appliedThemePackage = LocalUser.getSharedInstance().getAppliedTheme();
        Theme appliedTheme;
        // The default theme is used when the saved package is the app itself or ThemeInfo has no
        // theme for it. The assignment inside the condition runs only when the first test is
        // false.
        if (StringUtils.equals(appliedThemePackage, packageName) || (appliedTheme = ThemeInfo.getThemeForPackage(appliedThemePackage)) == null) {
            // A null activity applies the theme without a restart, and applyTheme writes the
            // chosen package back to LocalUser.
            applyTheme(null, defaultTheme);
        } else {
            applyTheme(null, appliedTheme);
        }

        // 비트맵 리소스 정보 생성
        initBitmapResourceNames();
        
        // 기본 설정값 테마 로딩
        try {
            String jsonString = getString("defaults", null);
            
            // Blank strings skip parsing; a value JSONArray cannot parse throws, is logged by the
            // catch below, and leaves defaultsArray null.
            if (!StringUtils.isWhitespace(jsonString)) {
                defaultsArray = new JSONArray(jsonString);
            }
        } catch (Exception e) {
            Logger.w(e);
        }
        
        // The chat room background is resolved once at startup and is cached only when the first
        // lookup found it and it is not a nine-patch.
        getDrawable2(ResourceIds.CHATROOM_BG);
    }
    
    /**
     * 드로어블을 읽어들인다.
     * 
     * @param resources 리소스 객체
     * @param resourceId 리소스 아이디
     * @param resourceName 리소스 이름
     * @return 로딩된 드로어블
     */
    private Drawable loadDrawable(Resources resources, int resourceId, String resourceName) {
        // The bitmap is decoded here only when the theme is loaded and the name is in
        // bitmapResourceNames; the raw bytes go through openRawStream with the theme's item id.
        // Any other name, or a decode that yields null, is loaded by Resources.getDrawable.
        Drawable drawable = null;
        if (currentTheme.isLoaded() && bitmapResourceNames.contains(resourceName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(openRawStream(resources, resourceId, currentTheme.getItemId()));
            if (bitmap != null) {
                // The bitmap is tagged with DimenConfig's reference density, so BitmapDrawable
                // scales it as an image authored at that density.
                bitmap.setDensity(DimenConfig.getReferenceDp());
                drawable = new BitmapDrawable(resources, bitmap);
            }
        }
        if (drawable == null) {
            drawable = resources.getDrawable(resourceId);
        }
        return drawable;
    }
    
    /**
     * 리소스 파일을 읽어 ByteArrayInputStream으로 만들고 반환한다.
     * 읽는 도중 IOException이 나면 원본 스트림을 반환한다.
     * 
     * @param resources 리소스 객체
     * @param resourceId 리소스 아이디
     * @param itemId 데이터 변환에 쓰이는 아이템 아이디
     * @return 읽어들인 스트림, 리소스를 열 수 없으면 null
     */
    private static InputStream openRawStream(Resources resources, int resourceId, String itemId) {
        // Copies the raw resource in 128-byte reads into memory. Chunks after the first pass
        // through ByteCipher.encryptBytes with the item id before they are written.
        final int BUF_SIZE = 128;
        
        InputStream is = resources.openRawResource(resourceId);
        if (is != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[BUF_SIZE];
                
                int sz, total = 0;
                // A read returning 0 ends the loop as well as -1 at end of stream.
                while ((sz = is.read(buffer)) > 0) {
                    // The test uses the byte count before this chunk, so chunk boundaries decide
                    // which bytes change. Reads of 100, 100 and 100 bytes give totals of 0 and 100
                    // before the first two, which stay as read; only the third is transformed.
                    if (total >= BUF_SIZE) {
                        // transform everything after the first block
                        buffer = ByteCipher.encryptBytes(buffer, itemId);
                    }
                    baos.write(buffer, 0, sz);
                    total += sz;
                }
                is.close();
            } catch (IOException e) {
                Logger.w(e);
                return is;
            } catch (Exception e) {
                // Other exceptions, such as one from the transform, are logged, and the bytes
                // copied so far are still returned.
                Logger.w(e);
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    Logger.w(e);
                }
            }
            
            // Closing a ByteArrayOutputStream has no effect, so its bytes are still available
            // after the finally block.
            return new ByteArrayInputStream(baos.toByteArray());
        }
        
        return null;
    }

    /**
     * 리소스로부터 드로어블을 읽어들인다.
     * 
     * @param resourceName 리소스 이름
     * @return 로딩된 드로어블
     */
    private Drawable resolveDrawable(String resourceName) {
        // Checks the cache first. On a miss it looks the name up in the applied theme's package,
        // or in the app's own package when no theme is applied, then falls back to the app's
        // drawable.
        Drawable drawable = null;
        drawable = (Drawable) drawableCache.get(resourceName);
        if (drawable == null) {
            final String packageName = GlobalApplication.getGlobalApplicationContext().getPackageName();
            final Resources resources = isThemeApplied() ? themeResources : appResources;
            final String packName = isThemeApplied() ? currentTheme.getPackageName() : packageName;
            
            boolean resolvedByTheme = false;
            // getIdentifier returns 0 for an unknown name, which the > 0 test treats as not found.
            int resourceId = resources.getIdentifier(resourceName, Actions.drawable, packName);
            if (resourceId > 0) {
                drawable = loadDrawable(resources, resourceId, resourceName);
                // The flag is set whenever this first lookup hits, including the app-resources
                // lookup used when no theme is applied. Backgrounds found there are cached too.
                resolvedByTheme = true;
            }

            // fallback to application default
            if (drawable == null) {
                // This branch is also reached when loadDrawable returned null. Clearing the flag
                // keeps a fallback drawable out of the cache.
                resolvedByTheme = false;
                resourceId = appResources.getIdentifier(resourceName, Actions.drawable, packageName);
                if (resourceId <= 0) {
                    Logger.e("Missing resource '%s', %s", resourceName, Logger.getCaller(this));
                    // A name missing from both packages is logged with its caller and answered
                    // with the drawable at a hard-coded app resource id, which is not cached.
                    return GlobalApplication.getGlobalApplicationContext().getResources().getDrawable(2130838362);
                }
                
                drawable = appResources.getDrawable(resourceId);
            }
            
            if (backgroundResourceIds.contains(resourceName)) { 
                if (drawable != null && 
                        resolvedByTheme && 
                        !(drawable instanceof NinePatchDrawable)) {
                    // The bitmap's current tile modes and dither setting are re-applied to it
                    // before it is cached.
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bm = (BitmapDrawable) drawable;
                        Shader.TileMode mode = bm.getTileModeX();
                        
                        bm.setTileModeXY(mode, bm.getTileModeY());
                        bm.setDither(bm.getPaint().isDither());
                    }
                    
                    if (drawable != null) {
                        // Writes lock on the cache object; the get at the top of the method takes
                        // no lock.
                        synchronized (drawableCache) {
                            drawableCache.put(resourceName, drawable);
                        }
                    }
                }
            }
        }
        
        return drawable;
    }
    
    /**
     * {@code packageName}이 지원되는 Theme에 대한 패키지명인지 여부를 반환한다.
     *  
     * @param packageName 확인할 값
     * @return 지원되는 Theme인 경우 true, 아니면 false
     */
    public static boolean isSupportedPackage(String packageName) {
        // Exact, case-sensitive match against the entries of themeIds; null returns false because
        // String.equals(null) is false.
        boolean found = false;
        
        for (int i = 0; i < themeIds.length; i++) {
            if (themeIds[i].equals(packageName)) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    /**
     * Rebuilds the three profile slots under this object's monitor, and slot 0 is always the
     * general default image. With a theme applied, slots 1 and 2 use the theme's numbered images
     * only when hasDrawable finds and loads them, and otherwise repeat slot 0. Without a theme
     * they take the numbered app images directly.
     */
    private void refreshProfileImages() {
        synchronized (this) {
            profileImages = new ResourceIds[3];
            
            profileImages[0] = ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE;
            
            if (isThemeApplied()) {
                if (!hasDrawable(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_1)) {
                    profileImages[1] = profileImages[0];
                } else {
                    profileImages[1] = ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_1;
                }
                
                if (!hasDrawable(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_2)) {
                    profileImages[2] = profileImages[0];
                } else {
                    profileImages[2] = ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_2;
                }
            } else {
                profileImages[1] = ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_1;
                profileImages[2] = ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE_2;
            }
        }
    }
    
    /**
     * Builds a new set rather than clearing the old one. Names in it are decoded by loadDrawable
     * through openRawStream instead of Resources.
     */
    private void initBitmapResourceNames() {
        bitmapResourceNames = new HashSet();
        
        bitmapResourceNames.add(ResourceIds.GENERAL_SPLASH_IMAGE.getResourceName());
        
        bitmapResourceNames.add(ResourceIds.CHATROOM_BG.getResourceName());
        bitmapResourceNames.add(ResourceIds.FRIENDLIST_BG.getResourceName());
        bitmapResourceNames.add(ResourceIds.SETTING_BG.getResourceName());
        bitmapResourceNames.add(ResourceIds.CHATLIST_BG.getResourceName());
        
        // 4.0.0 미만 버전의 테마를 위한 처리
        if (ByteDumper.compareVersion(getThemePackageName(), "4.0.0") < 0) {
            bitmapResourceNames.add(ResourceIds.TAB_FRIEND_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.TAB_CHATTING_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.TAB_RECOMMEND_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.TAB_GAME_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.TAB_MORE_ICON.getResourceName());
            
            bitmapResourceNames.add(ResourceIds.MORE_FUNCTION_ITEM_NOTICE_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.MORE_FUNCTION_ITEM_SETTING_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.MORE_FUNCTION_ITEM_GIFTSHOP_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.MORE_FUNCTION_ITEM_ITEMSTORE_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.MORE_FUNCTION_ITEM_PLUSFRIEND_ICON.getResourceName());
            bitmapResourceNames.add(ResourceIds.MORE_FUNCTION_ITEM_GAMECENTER_ICON.getResourceName());
        }
    }
    
    /**
     * 드로어블을 주어진 {@code degree}만큼 회전시킨 이후 {@code nw} x {@code nh}의 크기로 맞추는 매트릭스를 생성한다.
     * 
     * @param d 매트릭스를 생성할 드로어블 객체
     * @param nw 새로운 너비
     * @param nh 새로운 높이 
     * @param degree 회전 각도
     */
    public static Matrix createScaleMatrix(Drawable d, int nw, int nh, int degree) {
        // Takes the larger of the two scale ratios so the drawable covers the whole target; in
        // landscape the drawable's width and height are swapped. Example, in portrait: a 100x200
        // drawable into 300x300 gives ratioX 3.0 and ratioY 1.5, so the ratio is 3.0.
        Matrix m = new Matrix();
    
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        boolean isLandscape = GlobalApplication.getGlobalApplicationContext().getResources().getConfiguration().orientation == 
                Configuration.ORIENTATION_LANDSCAPE;
    
        float ratioX, ratioY, ratio;
        if (isLandscape) {
            ratioX = (float)nw / h;
            ratioY = (float)nh / w;
        } else {
            ratioX = (float)nw / w;
            ratioY = (float)nh / h;
        }
        ratio = ratioX > ratioY ? ratioX : ratioY;
    
        float tx = 0, ty = 0;
        // A negative rotation moves the image out of the positive quadrant, and the translation
        // brings it back, keeping half of any overflow on each side. For -90, w*ratio of 400
        // against nh 300 gives ty = 400 - 50 = 350. Other degrees get no translation.
        switch (degree) {
        case -90: {
            ty = w * ratio;
            if (ty != nh) {
                ty = ty - ((ty - nh) / 2);
            }
            break;
        }
        case -180: {
            tx = ratio * w;
            if (tx > nw) {
                tx = tx - ((tx - nw) / 2);
            }
            ty = h * ratio;
            if (ty > nh) {
                ty = ty - ((ty - nh) / 2);
            }
            break;
        }
        case -270: {
            tx = h * ratio;
            if (tx > nw) {
                tx = tx - ((tx - nw) / 2);
            }
            break;
        }
        }
        // Order matters: scale first, then rotate about the origin, then translate.
        m.setScale(ratio, ratio);
        m.postRotate(degree);
        m.postTranslate(tx, ty);
        
        return m;
    }

    @SuppressLint("NewApi")
    public static Drawable darkenColorDrawable(Drawable d) {
        // The drawable's constant state must be a DrawableContainerState; any other state throws
        // ClassCastException. Only a first child that exists and reports a state is examined, and
        // any other case returns null.
        DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) d.getConstantState();
        final Drawable[] fs = state.getChildren();
        
        Drawable drawable = null;
        if (fs.length > 0 && fs[0] != null && fs[0].getState() != null) {
            drawable = fs[0];
        }
        
        if (drawable instanceof ColorDrawable) {
            // 명도를 0.6배로 낮춘다
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
               // OR-ing 0xFF000000 forces full alpha, so the result is opaque. For example,
               // 0x80FF0000 becomes 0xFFFF0000, HSV value 1.0 becomes 0.6, and the result is
               // 0xFF990000.
               int c = ( ( (ColorDrawable)drawable ).getColor() | 0xFF000000 );
               float[] hsv = new float[3];
               Color.colorToHSV( c, hsv);
               hsv[2] = hsv[2] * 0.60f;
               ColorDrawable newDrawable = new ColorDrawable( Color.HSVToColor( hsv ));
               return newDrawable;
            } else {
               drawable.setAlpha(255);
               return drawable;
            }
        }
        return null;
    }
    
    /**
     * dimen을 반환한다.
     * 
     * @param resourceName 리소스 이름
     * @return dimen
     */
    public final int getDimen(String resourceName) {
        // The theme branch is chosen whenever currentTheme is set, including the default theme. A
        // name missing from both sources gives id 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException to the caller.
        final String packageName = GlobalApplication.getGlobalApplicationContext().getPackageName();
        final Resources resources = currentTheme != null ? themeResources : appResources;
        final String packName = currentTheme != null ? currentTheme.getPackageName() : packageName;
        
        int dimen;
        int resourceId = resources.getIdentifier(resourceName, "dimen", packName);
        if (resourceId > 0) {
            dimen = resources.getDimensionPixelSize(resourceId);
        } else {
            resourceId = appResources.getIdentifier(resourceName, "dimen", packageName);
            dimen = appResources.getDimensionPixelSize(resourceId);
        }
        
        return dimen;
    }
    
    /**
     * ColorStateList 객체를 반환해 준다.
     * 
     * @param ri 리소스 아이디
     * @return ColorStateList 객체
     */
    public final ColorStateList getColorStateList(ResourceIds ri) {
        final String resourceName = ri.getResourceName();
        
        final String packageName = GlobalApplication.getGlobalApplicationContext().getPackageName();
        final Resources resources = currentTheme != null ? themeResources : appResources;
        final String packName = currentTheme != null ? currentTheme.getPackageName() : packageName;
        
        ColorStateList csl;
        // Unlike getDimen and getColor2, the theme id is not tested. The app fallback depends on
        // Resources.NotFoundException, which an id of 0 raises.
        int resourceId = resources.getIdentifier(resourceName, "color", packName);
        try {
            csl = resources.getColorStateList(resourceId);
        } catch (Resources.NotFoundException e) {
            resourceId = appResources.getIdentifier(resourceName, "color", packageName);
            csl = appResources.getColorStateList(resourceId);
        }
        
        return csl;
    }
    
    /**
     * color를 반환해 준다.
     * 
     * @param resourceName 리소스 이름
     * @return color
     */
    public final int getColor2(String resourceName) {
        // Same theme-then-app lookup as getDimen, for color resources, and the result is a packed
        // ARGB int.
        final String packageName = GlobalApplication.getGlobalApplicationContext().getPackageName();
        final Resources resources = currentTheme != null ? themeResources : appResources;
        final String packName = currentTheme != null ? currentTheme.getPackageName() : packageName;
        
        int color;
        int resourceId = resources.getIdentifier(resourceName, "color", packName);
        if (resourceId > 0) {
            color = resources.getColor(resourceId);
        } else {
            resourceId = appResources.getIdentifier(resourceName, "color", packageName);
            color = appResources.getColor(resourceId);
        }
        
        return color;
    }
    
    /**
     * 프로필 리소스를 반환한다.
     * 
     * @param index 프로필 인덱스
     * @return 로딩된 드로어블
     */
    public final Drawable getProfileDrawable(int index) {
        Drawable profileDrawable;
        
        // Indices at or past the three slots fall back to the general default image, and a
        // negative index throws ArrayIndexOutOfBoundsException. profileImages is first filled by
        // the applyTheme call in the constructor.
        if (profileImages.length <= index) {
            profileDrawable = getDrawable2(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE);
        } else {
            profileDrawable = getDrawable2(profileImages[index]);
        }
        
        return profileDrawable;
    }
    
    /**
     * 드로어블을 반환한다.
     * 
     * @param ids 리소스 아이디
     * @return 로딩된 드로어블
     */
    public final Drawable getDrawable2(ResourceIds ids) {
        return resolveDrawable(ids.getResourceName());
    }
    
    /**
     * True only when a theme is applied and its own package has the drawable and loads it; app
     * resources are not consulted.
     */
    public final boolean hasDrawable(ResourceIds ids) {
        return hasResource(ids.getResourceName(), Actions.drawable);
    }
    
    /**
     * 사용할 테마의 버전명을 반환한다.
     * 
     * @return 버전명
     */
    public final String getThemePackageName() {
        return currentTheme != null ? currentTheme.getVersionName() : defaultTheme.getVersionName();
    }
    
    /**
     * 테마를 적용한다.
     * 
     * @param activity 현재 액티비티, null이면 화면을 다시 시작하지 않는다
     * @param appliedTheme 적용할 테마, null이면 기본 테마
     */
    public final void applyTheme(Activity activity, Theme appliedTheme) {
        // themeType only decides which background type is set when an activity is passed.
        String themeType = Actions.customTheme;
        if (appliedTheme == null) {
            appliedTheme = defaultTheme;
        }

        if (appliedTheme.equals(defaultTheme)) {
            themeType = Actions.DEFAULT;
        }
        
        // If the theme package is not installed, the default theme is used with the app's
        // Resources. LocalUser is reset to the default package, so the next start does not look
        // for the missing package again.
        try {
            themeResources = packageManager.getResourcesForApplication(appliedTheme.getPackageName());
            currentTheme = appliedTheme;
            LocalUser.getSharedInstance().setAppliedTheme(currentTheme.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            themeResources = appResources;
            currentTheme = defaultTheme;
            LocalUser.getSharedInstance().setAppliedTheme(currentTheme.getPackageName());
            Logger.w(e);
        }
        
        // Caches are cleared before rebuilding, so no drawable from the previous theme is reused.
        // refreshProfileImages must follow the new currentTheme because hasDrawable reads it.
        clearCaches();
        initBitmapResourceNames();
        refreshProfileImages();
        
        // With an activity, the background type for key -123456789L becomes Color for the default
        // theme and Theme otherwise. All rooms are then refreshed, the background cache is
        // cleared, and the app restarts through SplashActivity's restart intent.
        if (activity != null) {
            BackgroundImageManager bim = BackgroundImageManager.getInstance();
            if (Actions.DEFAULT.equals(themeType)) {                        
                bim.setBackgroundType(-123456789L, BackgroundType.Color);
            } else {
                bim.setBackgroundType(-123456789L, BackgroundType.Theme);
            }
            bim.refreshAllRooms();
            bim.clearCache();

            activity.startActivity(SplashActivity.createRestartIntent(activity));
        }
    }
    
    /**
     * 기본 테마를 반환한다.
     * 
     * @return 테마
     */
    public final Theme getDefaultTheme(){
        return defaultTheme;
    }
    
    /**
     * 테마를 설정한다.
     * 
     * @param activity 현재 액티비티
     * @param themeId 테마 아이디
     */
    public final void applyThemeByPackage(Activity activity, String themeId) {
        // applyTheme treats a null theme as the default one, so an id that ThemeInfo does not know
        // resets the default theme.
        Theme theme = ThemeInfo.getThemeForPackage(themeId);
        
        applyTheme(activity, theme);
        refreshProfileImages();
    }
    
    /**
     * {@code packageName}에 해당하는 패키지가 설치되었는지 여부를 반환한다.
     * 
     * @param packageName 확인할 패키지명
     * @return 설치되어 있으면 true, 아니면 false
     */
    public final boolean isPackageInstalled(String packageName) {
        // Any exception from getPackageInfo, not only NameNotFoundException, counts as not
        // installed, and the returned info is discarded.
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
    
    /**
     * 테마가 적용되었는지 여부를 반환한다.
     * 
     * @return 테마가 적용되었다면 true, 아니면 false
     */    
    public final boolean isThemeApplied() {
        // False both when no theme is set and when the default theme is current.
        return currentTheme != null && !currentTheme.equals(defaultTheme);
    }
    
    /**
     * 테마 리소스 내에 해당 리소스가 있는지 여부를 반환한다.
     * 
     * @param resourceName 리소스 이름
     * @param kind 종류
     * @return 리소스가 존재하는 경우 true, 아니면 false
     */
    public final boolean hasResource(String resourceName, String kind) {
        // Existence is confirmed by actually loading through loadDrawable, so for names in
        // bitmapResourceNames the check decodes the whole bitmap.
        boolean hasRes = false;
        if (isThemeApplied()) {
            final Resources resources = themeResources;
            final String packName = currentTheme.getPackageName();
            
            int resourceId = resources.getIdentifier(resourceName, kind, packName);
            if (resourceId > 0) {
                Drawable drawable = loadDrawable(resources, resourceId, resourceName);
                hasRes = drawable != null;
            }
        }
        return hasRes;
    }
    
    /**
     * 각종 캐시들을 초기화한다.
     * (ex: 테마, 배경 화면 등)
     */
    public final void clearCaches() {
        // applyTheme calls this before rebuilding its state, so drawables resolved under the old
        // theme are dropped from both the theme cache and BackgroundImageManager's cache.
        drawableCache.clearAll();
        BackgroundImageManager.getInstance().clearCache();
    }

    /**
     * 사용한 객체들을 정리한다.
     */
    @Override
    public final void dispose() {
        // Only the drawable cache is released, and a failure is logged; the Resources and theme
        // references stay set.
        try {
            drawableCache.clearAll();
        } catch (Exception e) {
            Logger.w(e);
        }
    }
}
