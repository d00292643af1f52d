package com.selravik.photo.frame.collage.frame.ui.interfaces;

/** How the frame chooser's fragments talk to their activity. */
public interface ICommunicateActivity {

    /**
     * redirect tells what data is; positionClick is the item tapped.
     */
    void onPassDataToActivity(Redirect redirect, Object data, int positionClick);

    Object getDataFromActivity();
}
