/*
 * Handles the response that lists the video categories for the main screen. A non-null body is
 * written as JSON to a fixed file in the app cache directory. Each category then gets fresh
 * entries in the shared maps: not loaded, page 1, no videos. After that, the videos for the
 * categories are fetched. A null body shows the retry layout, and a network failure hands over to
 * the activity's reload routine.
 */
package app.callbacks;

import android.view.View;

import com.google.gson.Gson;
import com.seltarel.app.Activity.MainActivity;
import com.seltarel.app.BaseApp;
import com.seltarel.app.model.VideoCategoryData;
import com.seltarel.app.model.ModelVideoListData;
import com.seltarel.app.utils.CacheUtils;

import java.io.FileWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network callback for loading video categories/tabs in MainActivity.
 */
public class MainTabsCallback implements Callback<ModelVideoListData> {

    public final MainActivity activity;
    /**
     * Stored by the constructor; onResponse and onFailure never read it.
     */
    public final boolean useCache;

    public MainTabsCallback(MainActivity activity, boolean useCache) {
        this.activity = activity;
        this.useCache = useCache;
    }

    @Override
    public void onResponse(Call<ModelVideoListData> call, Response<ModelVideoListData> response) {
        // Set before the body is checked, so a null body also counts as tabs loaded.
        BaseApp.tabsLoaded = true;
        activity.videoDataModel = response.body();
        if (activity.videoDataModel != null) {
            Gson gson = new Gson();
            String jsonResponse = gson.toJson(response.body());
        
            try {
                // The file is overwritten on each successful load. A write error is only logged
                // and does not stop the category setup below.
                FileWriter fileWriter = new FileWriter(CacheUtils.getCachePath(activity)
                        + "/all_tab_offline_json.json");
                fileWriter.write(jsonResponse);
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception exp) {
                exp.printStackTrace();
            }

            activity.categories = activity.videoDataModel.getData().getCategoriesList();
            // Resetting every category here drops any page or video state from an earlier load, so
            // each category is fetched again from page 1.
            for (VideoCategoryData categoryData : activity.categories) {
                BaseApp.categoryLoaded.put(categoryData.getName(), false);
                BaseApp.categoryPages.put(categoryData.getName(), 1);
                BaseApp.categoryVideos.put(categoryData.getName(), null);
            }
            // Runs only after the maps are filled, so the per-category callbacks find their
            // entries.
            activity.fetchVideosByCategory();
        } else {
            activity.retryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<ModelVideoListData> call, Throwable t) {
        call.cancel();
        // Static helper given the activity, so recovery is left to the main screen.
        MainActivity.reloadVideoData(activity);
    }
}
