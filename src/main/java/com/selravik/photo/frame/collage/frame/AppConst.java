/*
 * Collects app-wide constants as static fields: bundle and preference key strings, grid and
 * selection limits, local storage paths, asset locations and server URL templates. Several values
 * are built from others when the class initializes, so local paths hang off PATH_FILE_SAVE_PHOTO
 * and server URLs off BuildConfig.SERVER_ENDPOINT. The templates are filled with String.format, a
 * folder name for %s and an image index for %d.
 */
package com.selravik.photo.frame.collage.frame;

import java.util.Arrays;
import java.util.List;

public class AppConst {
    public static final String BUNDLE_KEY_IMAGE_SELECTED = "IMAGE_SELECTED";
    public static final String BUNDLE_KEY_LIST_PHOTO = "LIST_PHOTO";
    public static final String BUNDLE_KEY_IS_FIRST_TAB = "SWITCH_SCREEN";

    public static final String BUNDLE_KEY_PATH_FILE_CROP = "BUNDLE_KEY_PATH_FILE_CROP";
    public static final String BUNDLE_KEY_PATH_FILE_BLUR = "BUNDLE_KEY_PATH_FILE_BLUR";

    public static final int ALPHA_FILTER = 20;
    public static final int ALPHA_STICKER_TATTOO = 50;


    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";


    //Name Ads
    public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_ID";
    public static final String KEY_ADMOB_NATIVE_MOREAPPS = "YOUR_ADMOB_NATIVE_MOREAPPS_ID";
    public static final String KEY_ADMOB_NATIVE_MENU = "YOUR_ADMOB_NATIVE_MENU_ID";
    public static final String KEY_ADMOB_FULL_BANNER = "YOUR_ADMOB_FULL_BANNER_ID";
    public static final String KEY_ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_ID";
    public static final String KEY_FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_ID";
    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_ID";
    public static final String KEY_FACEBOOK_FULL = "YOUR_FACEBOOK_FULL_ID";


    public static final int SCREEN_ORIGIN_WIDTH = 720;
    public static final int SCREEN_ORIGIN_HEIGHT = 1280;


    /**
     * Not final, so it can be assigned at runtime, and every reader sees the latest assignment
     * rather than a value inlined at compile time.
     */
    public static String CAPTURE_IMAGE_FILE_PROVIDER = "";


    public static final String DOT = ".";
    public static final String NO_MEDIA = ".nomedia";


    public static final String BUNDLE_KEY_BANNER_ADS = "BANNER_ADS";
    public static final String BUNDLE_KEY_IMAGE_INDEX = "BUNDLE_KEY_IMAGE_INDEX";
    public static final String BUNDLE_KEY_PATH_FILE_FRAME = "BUNDLE_KEY_PATH_FILE_FRAME";

    public static final String BUNDLE_KEY_PATH_FILE_EDITOR = "BUNDLE_KEY_PATH_FILE_EDITOR";
    public static final String BUNDLE_KEY_GRID_STYLE = "BUNDLE_KEY_GRID_STYLE";

    public static final String BUNDLE_KEY_IS_SORT_TAB = "IS_SORT_TAB";

    /** Screen Gallery Photo pass photo frame */
    public static final String BUNDLE_KEY_PHOTO_FRAME_SELECTED = "BUNDLE_KEY_FRAME_SELECTED";
    /** Screen Photo Frames pass frame path */
    public static final String BUNDLE_KEY_PHOTO_FRAME_PATH = "BUNDLE_KEY_FRAME_PATH";
    /** Screen Photo Frames pass frame type */
    public static final String BUNDLE_KEY_PHOTO_FRAME_TYPE = "BUNDLE_KEY_PHOTO_FRAME_TYPE";
    //Screen pass photo saved path;
    public static final String BUNDLE_KEY_PHOTO_SAVED_PATH = "BUNDLE_KEY_PHOTO_SAVED_PATH";

    /**
     * Only screen Edit photo.
     * Type of photo: Frame(TYPE_PHOTO), Sticker(TYPE_STICKER), Text(TYPE_TEXT)
     */
    public static final String BUNDLE_KEY_TYPE_PHOTO_EDITOR = "BUNDLE_KEY_TYPE_PHOTO_EDITOR";

    /**
     * Sticker
     */
    public static final int COLUMNS_GRID_STICKER = 3;
    public static final int COLUMNS_GRID_FRAME = 3;

    public static final int EMOTICON_MAX_ROWS = 2;
    public static final int EMOTICON_MAX_COLUMNS = 6;

    /**
     * Photo.
     */
    public static final int COLUMNS_GRID_GALLERY = 4;
    /**
     * Together with MAX_SIZE_SELECT_PHOTO this bounds a selection to 1 to 9 photos inclusive, and
     * the minimum must stay at or below the maximum.
     */
    public static final int MIN_SIZE_SELECT_PHOTO = 1;

    /**
     * Columns of status grid.
     */
    public static final int COLUMNS_STATUS = 3;

    /** Position index ads in list category */
    public static final int INDEX_ADS_CATEGORY_FRAME = 2;

    /**
     * Type max size photo select
     */
    public static final int MAX_SIZE_SELECT_PHOTO = 9;
    public static final int FRAME_COVER_HEIGHT = 316;

    public static final int LIMIT_STICKER_PAGE_LOAD = 3;

    public static final int RELOAD_STICKER_TIME_POINT = 5;

    //PATH
    public static String NAME_STORE = "SampleStudio";
    public static String PHOTO_EDITOR = "com.selravik.picture.grid.art.frame";
    /**
     * Not final, but TEMP_PHOTO and every path built from it copy this value once at class
     * initialization, so a later reassignment changes only code that reads this field directly.
     */
    public static String PATH_FILE_SAVE_PHOTO = "mnt/sdcard/Pictures_PhotoFrameCollage/";
    public static final String FOLDER_APP = "/SampleStudio/";

    /**
     * Folder filter.
     */
    public static final String FOLDER_FILTER = "/APP/PhotoEditor/Filter/";
    /**
     * Includes the leading dot, unlike IMAGE_ACCEPT_EXTENSIONS, so it is appended straight to a
     * file name.
     */
    public static final String FORMAT_FILTER = ".jpg";

    /**
     * Category of filter
     */
    public static final String ASSET_FOLDER_FILTER_NAME = "filter";

    /**
     * Asset.
     */
    public static final String ASSETS = "file:///android_asset";
    public static final String ASSETS_TICKET = "file:///android_asset/sticker/";

    /**
     * These URI forms address packaged assets, while the ASSET_FOLDER names are relative asset
     * paths; ASSETS_STICKER_EMO equals ASSETS + "/" + ASSET_FOLDER_EMO_NAME + "/", and the body
     * pair matches the same way.
     */
    public static final String ASSETS_STICKER_EMO = "file:///android_asset/sticker/emo/";
    public static final String ASSETS_STICKER_BODY = "file:///android_asset/sticker/body/";

    public static final String ASSET_FOLDER_EMO_NAME = "sticker/emo";
    public static final String ASSET_FOLDER_CATE_BODY = "sticker/body";

    public static final String KEY_SAVE_SETTING_ADS = "KEY_SAVE_SETTING_ADS";

    /**
     * Constant action when save photo to gallery.
     */
    public static final int ACTION_SAVE = 0;
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_BLUR = 3;

    /**
     * LIST_PERMISSION_REQUEST.
     */
    public static final List<String> LIST_PERMISSION_REQUEST = Arrays.asList(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE);

    public static String PATH_FILE_SAVE_TEMP = "Temp";
    public static String PATH_FILE_SAVE_SHARE_PHOTO = "mnt/sdcard/.Share/";

    /**
     * Static fields initialize in textual order, so this gives
     * mnt/sdcard/Pictures_PhotoFrameCollage/.IMG/, and HIDE_FOLDER_TEMP_PHOTO appends .nomedia to
     * that.
     */
    public static final String TEMP_PHOTO = PATH_FILE_SAVE_PHOTO + ".IMG/";
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + ".nomedia";
    public static final String HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + ".nomedia";


    public static final String NAME_PHOTO_SHARE = ".share.png";

    /**
     * Type of photo edit/pick.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_TEXT = 3;

    /**
     * Configuration default of photo frame editor.
     */
    public static final String SHARE_PREFS_MORE_FRAME = "MORE_FRAME";

    /**
     * Share message.
     */
    public static final String MESSAGE_SHARE_VI = "Ảnh được tạo bởi: ";
    public static final String MESSAGE_SHARE = "Photo create by: ";

    //Text
    public static final String NAME_PHOTO_SAVE = "Picture";
    public static final String FORMAT_SAVE = ".jpg";

    public static final String BASE_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    public static final String SHARE_PREFS_MORE_APP = "MORE_APP";

    /**
     * These read AppConst.TEMP_PHOTO by qualified name, which would still compile above its
     * declaration but would then read null and yield paths starting with "null", so keep them
     * below it.
     */
    public static final String ROOT_SAVE_FRAMES = AppConst.TEMP_PHOTO + "Frames";
    public static final String ROOT_SAVE_STICKER = AppConst.TEMP_PHOTO + "Stickers";
    /**
     * With String.format, folder "Love" and index 3 give TEMP_PHOTO + "Frames/Love/.image_3.png";
     * SAVE_STICKER_PATH works the same under Stickers.
     */
    public static final String SAVE_PHOTO_FRAMES_PATH = AppConst.TEMP_PHOTO + "Frames/%s/.image_%d.png";
    public static final String SAVE_STICKER_PATH = AppConst.TEMP_PHOTO + "Stickers/%s/.image_%d.png";

    public static final String SHARF_CACHE_STICKER = "CACHE_STICKER";
    public static final String SHARF_CACHE_STICKER_COUNTER = "CACHE_STICKER_COUNTER";

    public static final String FIRST_TAB_STICKER_NAME = "Tattoo";
    public static final String BUNDLE_KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";
    public static final int PERCENT_TOP = 7;

    public static final String BUNDLE_KEY_LIST_IMG_PICK = "BUNDLE_KEY_LIST_IMG_PICK";

    //Frame
    public static final String PREFIX_THUMB_FRAME = "frame";
    /**
     * PREFIX_THUMB_FRAME, an index and this suffix form names such as frame2.png, the same shape
     * the server templates fill with %d.
     */
    public static final String FORMAT_FRAME = ".png";

    //Layout
    public static final String URL_LAYOUT = "/APP/PhotoEditor/Layout/";

    public static final String ASSET_FOLDER_THUMB_NAME = "frame/thumb";
    public static final String ASSET_FOLDER_LAYOUT_NAME = "layout/";
    public static final String FORMAT_LAYOUT = ".png";

    /**
     * LINK SERVER
     */

    public static final String LINK_ROOT = BuildConfig.SERVER_ENDPOINT + "APP_DG";
    public static final String URL_TO_CATEGORY_ICON = LINK_ROOT + "/APP/PhotoEditor/Frames/IconAndCover/";
    public static final String URL_TO_PHOTO_FRAMES = LINK_ROOT + "/APP/PhotoEditor/Frames";
    /**
     * Folder "Love" and index 2 give LINK_ROOT + "/APP/PhotoEditor/Frames/Love/frame2.png"; the
     * thumb template inserts /Thumb before the file name.
     */
    public static final String URL_PHOTO_FRAME_IMAGE = URL_TO_PHOTO_FRAMES + "/%s/frame%d.png";
    public static final String URL_PHOTO_FRAME_THUMB = URL_TO_PHOTO_FRAMES + "/%s/Thumb/frame%d.png";


    public static final String URL_TAB_STICKER_ICON = LINK_ROOT + "/APP/PhotoEditor/Sticker/IconSticker/%s";
    /**
     * Folder "Emo" and index 4 give .../Sticker/Emo/image_4.png; unlike SAVE_STICKER_PATH, the
     * file name has no leading dot.
     */
    public static final String URL_IMAGE_STICKER = LINK_ROOT + "/APP/PhotoEditor/Sticker/%s/image_%d.png";

    /**
     * Size frame default.
     */
    public static final int WIDTH_FRAME = 600;
    public static final int HEIGHT_FRAME = 700;

    /**
     * Const zoom.
     */
    public static final float ZOOM_MAX = 5f;
    public static final float ZOOM_MIN = 0.1f;

    public static final String SHARF_CACHE_FRAMES = "CACHE_FRAMES";
    public static final String SHARF_CACHE_FRAMES_COUNTER = "CACHE_FRAMES_COUNTER";

    public static final int FRAME_MAX_ROWS = 5;
    public static final int FRAME_MAX_COLUMNS = 4;
    public static final int RELOAD_FRAMES_TIME_POINT = 5;


    /**
     * Neither the field nor the array is fixed. Entries are lowercase with no dot, so an extension
     * must be lower-cased and stripped of its dot before it can match.
     */
    public static String[] IMAGE_ACCEPT_EXTENSIONS = new String[]{"jpg", "png", "gif", "jpeg"};

    /**
     * Final fixes only the reference, so both colour strings can still be overwritten through the
     * array.
     */
    public static final String[] COLOR_ITEMS = new String[]{"#f5f5f5", "#e7e7e7"};

}
