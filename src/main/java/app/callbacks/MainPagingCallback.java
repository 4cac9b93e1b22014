/*
 * Appends a further page of templates to the main screen's list when paging. Only a successful
 * response increments the page number, resolves media URLs, adds the templates with null
 * placeholders and refreshes the adapter. A null or empty list sets the last-page flag. The
 * loading flag is cleared and the keep-screen-on state released only on success.
 */
package app.callbacks;

import android.view.View;

import com.seltarel.app.Activity.MainActivity;
import com.seltarel.app.model.ModelVideoListDataByCategory;
import com.seltarel.app.model.ModelVideoRefactorByCategory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network callback for paginated loading in MainActivity.
 */
public class MainPagingCallback implements Callback<ModelVideoListDataByCategory> {

    /**
     * Main screen whose list, adapter and paging state this callback updates.
     */
    public final MainActivity activity;

    public MainPagingCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ModelVideoListDataByCategory> call, Response<ModelVideoListDataByCategory> response) {
        // Non-2xx responses are ignored, leaving the loading flag and spinner unchanged.
        if (response.isSuccessful()) {
            activity.pageNumber++;
            ModelVideoRefactorByCategory data = response.body().getData();
            ArrayList videoList = new ArrayList<>();
            // URLs are applied to the raw template list before the placeholders are inserted.
            activity.applyMediaUrlsToList(data, data.getTemplatesList());
            if (data.getTemplatesList() != null) {
                // With 5 templates the added entries are null, t0, t1, t2, t3, null, t4, which is
                // 7 in all.
                for (int i = 0; i < response.body().getData().getTemplatesList().size(); i++) {
                    // null placeholders at the start and before every fourth item after the first two
                    if (i == 0) videoList.add(null);
                    if (i > 1 && i % 4 == 0) videoList.add(null);
                    videoList.add(data.getTemplatesList().get(i));
                }
                activity.videoList.addAll(videoList);
                activity.videoAdapter.notifyDataSetChanged();
            } else {
                activity.isLastPage = true;
            }
            // An empty page ends paging, just as a null list does.
            if (data.getTemplatesList() != null && data.getTemplatesList().size() == 0) {
                activity.isLastPage = true;
            }
            activity.isLoadingMore = false;
            activity.loadMoreProgress.setVisibility(View.GONE);
        activity.setKeepScreenOn(false);
        }
    }

    @Override
    public void onFailure(Call<ModelVideoListDataByCategory> call, Throwable t) {
        // Only the spinner and the keep-screen-on state are reset; the loading flag remains set.
        call.cancel();
        activity.setKeepScreenOn(false);
        activity.loadMoreProgress.setVisibility(View.GONE);
    }
}
