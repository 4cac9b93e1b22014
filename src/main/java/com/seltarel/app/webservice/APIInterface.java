/*
 * Declares two GET requests that Retrofit turns into calls against the client's base URL, with
 * every parameter sent as a query string.
 */
package com.seltarel.app.webservice;

import com.seltarel.app.model.ModelVideoListData;
import com.seltarel.app.model.ModelVideoListDataByCategory;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's template API, served under the base url of AppUtils.getClient().
 */
public interface APIInterface {

    @GET("get_categories.php")
    Call<ModelVideoListData> getCategories(@Query("app_id") String appId);

    /**
     * Every parameter is a String, so a page number travels as, for example, page=2.
     */
    @GET("get_video_by_category.php")
    Call<ModelVideoListDataByCategory> getVideoByCat(@Query("app_id") String appId, @Query("page") String page, @Query("category_id") String categoryId);
}
