/*
 * Appends a further page of templates to the category screen's list when paging. Only a successful
 * response advances the page counter, stores it in the shared page map, resolves URLs and appends
 * the templates with null placeholders before refreshing the adapter. A null or empty template
 * list marks the last page. The loading flag is cleared only on a successful response.
 */
package app.callbacks;

import android.view.View;

import com.seltarel.app.Activity.CategoryDataActivity;
import com.seltarel.app.BaseApp;
import com.seltarel.app.model.ModelVideoListDataByCategory;
import com.seltarel.app.model.ModelVideoRefactorByCategory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network callback for loading more (paginated) items in CategoryDataActivity.
 */
public class CategoryMoreCallback implements Callback<ModelVideoListDataByCategory> {

    /**
     * Screen whose list, adapter and paging flags this callback updates.
     */
    public final CategoryDataActivity activity;

    public CategoryMoreCallback(CategoryDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ModelVideoListDataByCategory> call, Response<ModelVideoListDataByCategory> response) {
        // An unsuccessful response changes nothing, so the loading flag and spinner stay as they
        // were.
        if (response.isSuccessful()) {
            // The counter is advanced before the body is read, and the new value is stored so the
            // category can resume at this page.
            activity.currentPage++;
            BaseApp.categoryPages.put(activity.categoryData.getName(), activity.currentPage);
            ModelVideoRefactorByCategory data = response.body().getData();
            ArrayList videoList = new ArrayList<>();
            // URLs are resolved for the whole template list before it is checked for null.
            activity.resolveUrls(data, data.getTemplatesList());
            if (data.getTemplatesList() != null) {
                // With 6 templates the added entries are null, t0, t1, t2, t3, null, t4, t5, which
                // is 8 in all.
                for (int i = 0; i < response.body().getData().getTemplatesList().size(); i++) {
                    // null placeholders at the start and before every fourth item after the first two
                    if (i == 0) videoList.add(null);
                    if (i > 1 && i % 4 == 0) videoList.add(null);
                    videoList.add(data.getTemplatesList().get(i));
                }
                activity.videos.addAll(videoList);
                // A full data-set refresh redraws the whole list, not just the appended range.
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.isLastPage = true;
            }
            // An empty page also ends paging, alongside the null list case above.
            if (data.getTemplatesList() != null && data.getTemplatesList().size() == 0) {
                activity.isLastPage = true;
            }
            // Clearing this flag lets the scroll handler request the next page.
            activity.isLoadingMore = false;
            activity.loadMoreProgressBar.setVisibility(View.GONE);
            activity.setWindowFlag(false);
        }
    }

    @Override
    public void onFailure(Call<ModelVideoListDataByCategory> call, Throwable t) {
        // The loading flag is left set here, so only a successful response re-enables paging.
        call.cancel();
        activity.setWindowFlag(false);
        activity.loadMoreProgressBar.setVisibility(View.GONE);
    }
}
