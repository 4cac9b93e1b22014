/*
 * Loads the first page of videos for the main screen's first category. A successful response sets
 * the next page to 2. When the body, data and template list are all present, it caches the JSON
 * under the first category's name, marks that category loaded and fills the list with null
 * placeholders. It then applies media URLs and builds the recycler views. Otherwise it shows the
 * retry layout, and a network failure falls back to the activity's cached videos.
 */
package app.callbacks;

import android.view.View;

import com.google.gson.Gson;
import com.seltarel.app.Activity.MainActivity;
import com.seltarel.app.BaseApp;
import com.seltarel.app.model.ModelVideoListDataByCategory;
import com.seltarel.app.model.ModelVideoRefactorByCategory;
import com.seltarel.app.utils.CacheUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network callback for loading videos per category in MainActivity.
 */
public class MainVideoCallback implements Callback<ModelVideoListDataByCategory> {

    /**
     * Main screen whose list, categories and views this callback fills.
     */
    public final MainActivity activity;

    public MainVideoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ModelVideoListDataByCategory> call, Response<ModelVideoListDataByCategory> response) {
        if (response.isSuccessful()) {
            // Set before the body is checked, so even a failed parse leaves the next page at 2.
            activity.pageNumber = 2;
            ModelVideoListDataByCategory videoCategoryModel = response.body();
            if (videoCategoryModel != null && videoCategoryModel.getData() != null && videoCategoryModel.getData().getTemplatesList() != null) {
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(videoCategoryModel);
                // The first category is assumed to be the one requested, so the categories list
                // must not be empty at this point.
                CacheUtils.saveCategoryJson(activity, jsonResponse, activity.categories.get(0).getName());
                BaseApp.categoryLoaded.put(activity.categories.get(0).getName(), true);
                ModelVideoRefactorByCategory data = videoCategoryModel.getData();
                for (int i = 0; i < response.body().getData().getTemplatesList().size(); i++) {
                    // a null placeholder goes before every fourth item after the first two
                    if (i > 1 && i % 4 == 0) activity.videoList.add(null);
                    activity.videoList.add(response.body().getData().getTemplatesList().get(i));
                }
                activity.applyMediaUrls(data);
                // The views are built only after the list and URLs are ready.
                activity.setupRecyclerViews();
                activity.videoListProgress.setVisibility(View.GONE);
        activity.setKeepScreenOn(false);
            } else {
                // A null body or template list keeps the screen on and offers a retry.
                activity.setKeepScreenOn(true);
                activity.retryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Call<ModelVideoListDataByCategory> call, Throwable t) {
        // Cached data is shown in place of an error screen.
        call.cancel();
        MainActivity.showCachedVideos(activity);
    }
}
