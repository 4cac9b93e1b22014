/*
 * Handles the response to the first category page request for the category screen. A body with
 * data sets the page counter to 2 and records it in the shared page map. It marks the category as
 * loaded, caches the response as JSON under the category name and adds the templates to the
 * activity's list with spaced null placeholders before building the list view. Any other body
 * shows the no-data text. On failure it only hides the spinner and, unless told not to, shows the
 * retry layout.
 */
package app.callbacks;

import android.view.View;

import com.google.gson.Gson;
import com.seltarel.app.Activity.CategoryDataActivity;
import com.seltarel.app.BaseApp;
import com.seltarel.app.model.ModelVideoListDataByCategory;
import com.seltarel.app.model.ModelVideoRefactorByCategory;
import com.seltarel.app.utils.CacheUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network callback for CategoryDataActivity.
 */
public class CategoryDataCallback implements Callback<ModelVideoListDataByCategory> {

    /**
     * Screen whose public fields this callback reads and writes directly. Both callbacks depend on
     * those fields already being set up.
     */
    public final CategoryDataActivity activity;
    /**
     * When true, a network failure leaves the retry layout hidden, for example during a silent
     * refresh.
     */
    public final boolean hideErrorView;

    public CategoryDataCallback(CategoryDataActivity activity, boolean hideErrorView) {
        this.activity = activity;
        this.hideErrorView = hideErrorView;
    }

    @Override
    public void onResponse(Call<ModelVideoListDataByCategory> call, Response<ModelVideoListDataByCategory> response) {
        // Page 1 has just arrived, so the next page to request is 2, even if the body later turns
        // out to be empty.
        activity.currentPage = 2;
        BaseApp.categoryPages.put(activity.categoryData.getName(), activity.currentPage);
        activity.tryAgainLayout.setVisibility(View.GONE);
        // Retrofit gives a null body for non-2xx responses, so those end in the no-data branch
        // below.
        activity.videoByCatModel = response.body();
        if (activity.videoByCatModel != null && activity.videoByCatModel.getData() != null) {
            BaseApp.categoryLoaded.put(activity.categoryData.getName(), true);
        // The cache is written only when data is present, keyed by category name, so a later
        // offline load can rebuild this page.
        String jsonResponse = new Gson().toJson(activity.videoByCatModel);
        CacheUtils.saveCategoryJson(activity, jsonResponse, activity.categoryData.getName());
            ModelVideoRefactorByCategory data = activity.videoByCatModel.getData();
        // A null video list or template list falls to the no-data text, even though the category
        // was already marked loaded and cached.
        if (activity.videos != null && data.getTemplatesList() != null) {
            for (int i = 0; i < response.body().getData().getTemplatesList().size(); i++) {
                // a null placeholder goes before every fourth item after the first two
                if (i > 1 && i % 4 == 0)  activity.videos.add(null);
                // With 10 templates, nulls go in before indexes 4 and 8, so the list grows by 12
                // entries.
                activity.videos.add(response.body().getData().getTemplatesList().get(i));
            }
            // Media URLs are resolved before the list is built, so the views see final URLs.
            activity.resolveVideoUrls(data);
            activity.setupVideoList();
        } else {
            activity.noDataText.setVisibility(View.VISIBLE);
        }
        } else {
            activity.noDataText.setVisibility(View.VISIBLE);
        }
        // The progress is hidden and the window flag is cleared on every response path.
        activity.progressBar.setVisibility(View.GONE);
        activity.setWindowFlag(false);
    }

    @Override
    public void onFailure(Call<ModelVideoListDataByCategory> call, Throwable t) {
        call.cancel();
        activity.progressBar.setVisibility(View.GONE);
        // A failure never touches the page counter or the loaded map, so a retry starts from the
        // same state.
        if (!hideErrorView) activity.tryAgainLayout.setVisibility(View.VISIBLE);
        activity.setWindowFlag(false);
    }
}
