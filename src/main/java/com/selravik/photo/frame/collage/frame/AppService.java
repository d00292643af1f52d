package com.selravik.photo.frame.collage.frame;

import com.selravik.photo.frame.collage.frame.ui.model.Data;
import com.privoza.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * API for GET.
 */
public interface AppService {

    /**
     * Get list photo frame categories.
     * @return model {@link Data}
     */
    @GET("APP_DG/APP/PhotoEditor/Frames/PhotoFrameCollage_SampleStudio_PhotoFrames.php")
    Call<NetResponse<Data>> getListPhotoFrames(@Query("locale") String language);

    /**
     * Get list sticker.
     * @return model {@link Data}
     */
    @GET("APP_DG/APP/PhotoEditor/Sticker/PhotoFrameCollage_SampleStudio_Stickers.php")
    Call<NetResponse<Data>> getListSticker(@Query("locale") String language);

}
