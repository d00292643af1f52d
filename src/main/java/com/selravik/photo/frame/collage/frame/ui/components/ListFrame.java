/*
 * Shows a horizontal strip of frame thumbnails for one frame category and reports the picked frame
 * to OnListFrame. Thumbnails and full frames are fetched by URL from the configured server
 * endpoint. Each URL is built from the category folder name and a 1-based frame number. Each pick
 * also carries a grid style looked up from the category's numbered ranges. Cancel, Apply and Back
 * all close the strip and bring back the top editor toolbar.
 */
package com.selravik.photo.frame.collage.frame.ui.components;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.photo.frame.collage.frame.BuildConfig;
import com.selravik.photo.frame.collage.frame.R;
import com.selravik.photo.frame.collage.frame.ui.activity.PhotoEditorActivity;
import com.selravik.photo.frame.collage.frame.ui.interfaces.OnListFrame;
import com.selravik.photo.frame.collage.frame.ui.model.DefineFrameForFrame;
import com.selravik.photo.frame.collage.frame.ui.model.PhotoFrames;

import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ListFrame implements OnCustomClickListener {
    private PhotoEditorActivity photoEditorActivity;
    private RelativeLayout layoutListFrame;
    private ProgressBar loadingListFrame;
    private ImageView frameCancel;
    private ImageView frameApply;
    private float PERCENT_HEIGHT_LIST_FILTER = 12f;
    private int heightListFrame;
    private RecyclerView recyclerViewListFrame;
    private OnListFrame onListFrame;
    private int widthFrameItem;

    public ListFrame(PhotoEditorActivity photoEditorActivity, View mainView, PhotoFrames photoFrames) {
        this.photoEditorActivity = photoEditorActivity;
        // The activity is the listener for frame picks.
        setOnListFrame(photoEditorActivity);
        // findID must run first because it binds recyclerViewListFrame, which the layout manager
        // and adapter are set on below.
        findID(mainView);
        // Horizontal list of frame thumbnails
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewListFrame.setLayoutManager(horizontalLayoutManager);
        ListFrameAdapter listFrameAdapter = new ListFrameAdapter(photoEditorActivity, photoFrames);
        recyclerViewListFrame.setAdapter(listFrameAdapter);
    }

    public void findID(View mView) {
        layoutListFrame = (RelativeLayout) mView.findViewById(R.id.layoutListFrame);
        // Swallow clicks so they don't fall through to the views underneath
        layoutListFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        recyclerViewListFrame = (RecyclerView) mView.findViewById(R.id.horizontal_recycler_view);
        loadingListFrame = (ProgressBar) mView.findViewById(R.id.loadingListFrame);
        frameCancel = (ImageView) mView.findViewById(R.id.frameCancel);
        frameApply = (ImageView) mView.findViewById(R.id.frameApply);
        UtilLib.getInstance().setOnCustomTouchViewScale(frameCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(frameApply, this);
        // Uses the same 12 percent of screen height as the filter strip, e.g. 1920 gives 230.
        heightListFrame = (int) (ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LIST_FILTER);
        recyclerViewListFrame.getLayoutParams().height = heightListFrame;
    }

    public void setVisibleLayout(final int visible) {
        // Does nothing when the strip is already in the requested state; only the show path fades
        // in.
        if (layoutListFrame.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    layoutListFrame.setVisibility(visible);
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                        layoutListFrame.startAnimation(mAnimation);
                    }
                }
            });
        }
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.frameCancel:
                frameCancel();
                break;
            // Apply takes the same path as Cancel: it closes the strip and restores the toolbar,
            // with no further step here.
            case R.id.frameApply:
                frameCancel();
                break;
            default:
                break;
        }
    }

    private void frameCancel() {
        setVisibleLayout(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * True means the strip was open and has now been closed, so the back press is consumed.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (layoutListFrame.getVisibility() == View.VISIBLE) {
            frameCancel();
            result = true;
        }
        return result;
    }

    public OnListFrame getOnListFrame() {
        return onListFrame;
    }

    public void setOnListFrame(OnListFrame onListFrame) {
        this.onListFrame = onListFrame;
    }

    /**
     * Binds one cell per frame of the category. The item count comes from getTotalFrame, not from
     * the size of the range list.
     */
    public class ListFrameAdapter extends RecyclerView.Adapter<ListFrameAdapter.MyViewHolder> {
        private PhotoEditorActivity photoEditorActivity;
        private PhotoFrames photoFrames;
        private List<DefineFrameForFrame> defineFrame;
        private String mCategory;

        public ListFrameAdapter(PhotoEditorActivity photoEditorActivity, PhotoFrames photoFrames) {
            this.photoEditorActivity = photoEditorActivity;
            this.photoFrames = photoFrames;
            mCategory = photoFrames.getNameFolder();
            defineFrame = photoFrames.getDefineFrame();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageThumbFrame;

            public MyViewHolder(View view) {
                super(view);
                imageThumbFrame = (ImageView) view.findViewById(R.id.image_thumb_frame);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_frame, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Locale.US keeps %d in ASCII digits so the path is the same whatever the device
            // locale. Position 0 requests frame1.png in the category's Thumb folder.
            String url = String.format(Locale.US, BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Frames/%s/Thumb/frame%d.png", mCategory, position + 1);
            ExtraUtils.displayImage(photoEditorActivity, holder.imageThumbFrame, url, new IOnResourceReady() {
                @Override
                public void OnResourceReady(Bitmap bitmap) {
                    int newHeight = heightListFrame;
                    // Keeps the aspect at the strip height: a 300x400 thumbnail at height 230 gets
                    // width 300 * 230 / 400 = 172.
                    int newWidth = bitmap.getWidth() * newHeight / bitmap.getHeight();
                    holder.imageThumbFrame.getLayoutParams().width = newWidth;
                    holder.imageThumbFrame.getLayoutParams().height = newHeight;
                    Animation anim = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                    holder.imageThumbFrame.startAnimation(anim);
                }

                @Override
                public void onLoadFailed() {

                }
            });
            // The listener is replaced on each bind, so the captured position matches the item the
            // cell shows now.
            UtilLib.getInstance().setOnCustomTouchViewScale(holder.imageThumbFrame, new OnCustomClickListener() {
                @Override
                public void OnCustomClick(View v, MotionEvent event) {
                    // The full-size frame URL uses the same numbering as the thumbnail, without
                    // the Thumb folder.
                    String urlFrame = String.format(Locale.US,
                            BuildConfig.SERVER_ENDPOINT + "APP_DG/APP/PhotoEditor/Frames/%s/frame%d.png",
                            mCategory, position + 1);
                    if (onListFrame != null) {
                        // The style lookup uses the same 1-based frame number as the URL.
                        int indexGridStyle = getDefineStyle(position + 1);
                        onListFrame.OnItemFrameClick(urlFrame, indexGridStyle);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoFrames.getTotalFrame();
        }

        /**
         * Maps a 1-based frame number to a grid style by scanning the ranges in order. Bounds are
         * inclusive and the first match wins: ranges 1-5 to 2 and 6-9 to 3 give 3 for frame 6.
         * Returns 0 when no range covers the number or the list is empty.
         */
        public int getDefineStyle(int positionClick) {
            List<DefineFrameForFrame> listDefineFrames = this.photoFrames.getDefineFrame();
            int size = listDefineFrames.size();
            for (int i = 0; i < size; i++) {
                DefineFrameForFrame defineFrameForFrame = listDefineFrames.get(i);
                if (defineFrameForFrame.start <= positionClick && positionClick <= defineFrameForFrame.end) {
                    return defineFrameForFrame.result;
                }
            }
            return 0;
        }
    }
}
