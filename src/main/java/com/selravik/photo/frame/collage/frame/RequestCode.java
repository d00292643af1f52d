/*
 * Request codes that tell result callbacks which request they answer. The values are distinct and
 * cover 100 to 111 with no gaps, so a handler can switch on them safely, and any new code must
 * fall outside that range.
 */
package com.selravik.photo.frame.collage.frame;

/** Request Code. */
public class RequestCode {

    public static final int PICK_IMAGE = 110;
    public static final int CHOOSE_PHOTO_VIA_CAMERA = 104;
    public static final int CHOOSE_PHOTO_VIA_FILE = 105;

    public static final int PICK_IMAGE_SCREEN = 108;
    public static final int STICKER_SCREEN = 109;
    public static final int PHOTO_FRAMES_SCREEN = 106;

    public static final int CROP = 111;
    public static final int BLUR = 103;

    //Screen Camera
    public static final int SAVE_PHOTO_FOR_SHARE = 100;
    public static final int SAVE_PHOTO = 101;
    public static final int CAMERA = 102;

    //Result my photo screen.
    public static final int CODE_NEXT_MY_PHOTO = 107;
}
