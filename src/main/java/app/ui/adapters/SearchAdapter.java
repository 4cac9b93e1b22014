/*
 * Shows searchable video results in which null list entries mark ad slots. getItemViewType maps a
 * null entry to type 4. onCreateViewHolder turns type 4 into a Facebook or a Google native ad
 * holder, depending on the SHOWFBAD config value. onBindViewHolder fills video rows or starts a
 * Facebook ad load. getFilter narrows originalVideos by title and publishes the result into
 * filteredVideos; item count, view types, binding and taps all read filteredVideos. The config map
 * comes from AppPreferences once, in the constructor.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.seltarel.app.BaseApp;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.utils.AppPreferences;
import com.seltarel.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The constructor replaces both initial empty lists with the single list passed in. Until a
     * filter publishes, originalVideos and filteredVideos are the same object.
     */
    public ArrayList<ModelVideoList> originalVideos = new ArrayList<>();
    public ArrayList<ModelVideoList> filteredVideos = new ArrayList<>();
    public Context context;
    public SearchClickListener listener;
    /**
     * Every Facebook ad that loads valid is appended here; nothing in this class removes entries.
     */
    public List<NativeAd> nativeAds;
    public NativeAd nativeAd;
    public NativeAdsManager nativeAdsManager;
    public AppPreferences preferences;
    /**
     * Keys read from this map are SHOWFBAD, FBNATIVE and GOOGLENATIVE. A missing SHOWFBAD makes
     * get return null, and the equalsIgnoreCase call on it throws NullPointerException.
     */
    public HashMap<String,String> config;

    public SearchAdapter(ArrayList<ModelVideoList> myList, Context context, SearchClickListener listener){

        this.context=context;
        this.originalVideos=myList;
        this.filteredVideos=myList;
        this.listener=listener;
        this.nativeAds = new ArrayList<NativeAd>();
        // Preferences are read here, before any view holder exists, because GoogleAdViewHolder
        // reads config in its own constructor.
        preferences = new AppPreferences(context);
        config = preferences.getConfig();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot and gets type 4; every other entry is a video row of type
        // 0.
        if((filteredVideos.get(position)==null)){
            return 4;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {



        if(viewType==4){
            // SHOWFBAD is compared with "1" ignoring case, and any other value picks the Google ad
            // layout. config is read only once, so onBindViewHolder's identical check gives the
            // same answer.
            if(config.get("SHOWFBAD").equalsIgnoreCase("1")){
                NativeAdLayout layout = (NativeAdLayout)LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.native_ad_unit, viewGroup, false);

                return new FacebookAdViewHolder(layout);
            }else{
                View view =LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.item_admob_native_ads, viewGroup, false);

                // Creating the Google holder starts its ad request, so each created holder issues
                // one request.
                return new GoogleAdViewHolder(view);
            }

        }else{
            View view =LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.row_layout_search_list, viewGroup, false);
            // Video rows use the search row layout, which also has the thumbnail, name and card
            // views.
            return new SearchVideoViewHolder(view);
        }




    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; GoogleAdViewHolder matches neither instanceof test below.
        if(holder instanceof SearchVideoViewHolder){
            final SearchVideoViewHolder viewHolder = (SearchVideoViewHolder) holder;

            final ModelVideoList video = filteredVideos.get(position);
            viewHolder.nameView.setText(video.getTitle());



            // Same sizing as the video list: half the screen width minus 8 dp. The height is
            // scaled by the video's height/width ratio, and a width of 0 throws
            // ArithmeticException.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int thumbWidth = screenWidth/2 - AppUtils.dpToPx(8.0);
            int thumbHeighth = (thumbWidth - AppUtils.dpToPx(5.0)) * video.getHeight() / video.getWidth();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbWidth,thumbHeighth);

            viewHolder.thumbView.setLayoutParams(
                    params
            );

            // The thumbnail comes from a remote URL; the computed layout params fix its size
            // before the image arrives.
            Glide.with(this.context).load(video.getThumbUrl()).into(viewHolder.thumbView);


            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is returned when the row has been removed or the data changed
                    // before layout. Skipping that case avoids calling get(-1) on filteredVideos.
                    if(listener!=null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION){
                        // Position and item are read through viewHolder.getAdapterPosition() at click time, so the
                        // lookup follows the current filtered list.
                        listener.onItemClick(viewHolder.getAdapterPosition(),filteredVideos.get(viewHolder.getAdapterPosition()));
                    }
                }
            });

        }else if(holder instanceof FacebookAdViewHolder){

            if(config.get("SHOWFBAD").equalsIgnoreCase("1")){
                // The holder here is known to be a FacebookAdViewHolder, so this cast cannot fail.
                FacebookAdViewHolder viewHolder = (FacebookAdViewHolder) holder;

                // Each bind builds a new NativeAdsManager that requests up to 4 ads for the
                // FBNATIVE placement. Rebinding a recycled ad row starts another load.
                final NativeAdsManager nativeAdsManager = new NativeAdsManager(this.context, config.get("FBNATIVE"), 4);
                nativeAdsManager.loadAds();

                nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdsLoaded() {
                        // Only one ad is taken from each load; it can be null when none is left.
                        NativeAd nativeAd = nativeAdsManager.nextNativeAd();
                        // Only an ad that is present and not invalidated is added to nativeAds
                        // and fills the view below.
                        if (nativeAd != null && !nativeAd.isAdInvalidated()) {
                            // The same validity test is repeated below before the ad is drawn.
                            nativeAds.add(nativeAd); // Add new ad to list to be rendered
                        }

                        // The container is cleared on every load, even when no valid ad came back,
                        // so AdOptionsViews never pile up in a reused holder.
                        viewHolder.choicesContainer.removeAllViews();

                        if (nativeAd != null && !nativeAd.isAdInvalidated()) {


                            viewHolder.titleView.setText(nativeAd.getAdvertiserName());
                            viewHolder.bodyView.setText(nativeAd.getAdBodyText());
                            viewHolder.socialView.setText(nativeAd.getAdSocialContext());
                            viewHolder.sponsoredView.setText(R.string.sponsored);
                            viewHolder.ctaButton.setText(nativeAd.getAdCallToAction());

                            // INVISIBLE keeps the button's space in the layout, so the row height
                            // does not change when there is no call to action.
                            viewHolder.ctaButton.setVisibility(
                                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


                            AdOptionsView adOptionsView = new AdOptionsView(context,
                                    nativeAd, viewHolder.adLayout);

                            // Index 0 puts the options view in front of any other children of the
                            // container.
                            viewHolder.choicesContainer.addView(adOptionsView, 0);



                            // Create a list of clickable views
                            List<View> clickableViews = new ArrayList<>();
                            // Only the icon, the media and the call-to-action button respond to
                            // taps; the text views do not.
                            clickableViews.add(viewHolder.iconView);
                            clickableViews.add(viewHolder.mediaView);
                            clickableViews.add(viewHolder.ctaButton);

                            // Register the native ad view and its view for interaction with the native ad object.
                            nativeAd.registerViewForInteraction(viewHolder.adLayout, viewHolder.mediaView, viewHolder.iconView, clickableViews);

                            // Show the ad.
                            viewHolder.mainLayout.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onAdError(AdError adError) {
                        // Load errors are only logged. mainLayout is not touched, so it keeps
                        // whatever visibility the layout gives it.
                        Log.e("adError", "" + adError.getErrorMessage());
                    }
                });
            }else{

                GoogleAdViewHolder viewHolder = (GoogleAdViewHolder) holder;

                viewHolder.adContainer.setVisibility(View.VISIBLE);
            }


        }

    }

    @Override
    public int getItemCount() {
        // The count includes the null ad slots, as long as no non-empty filter has removed them.
        return filteredVideos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // A null constraint makes toString throw here.
                String charString = constraint.toString();
                // Worked out on the filter's thread; filteredVideos changes only in publishResults.
                ArrayList<ModelVideoList> results;
                if (charString.isEmpty()) {
                    // An empty query returns the original list object itself, so ad slots come
                    // back. A non-empty query builds a new list that has no null entries, so
                    // filtered results contain no ads.
                    results = originalVideos;
                } else {
                    ArrayList<ModelVideoList> filteredList = new ArrayList<>();
                    for (ModelVideoList video : originalVideos) {

                        // Case-insensitive substring match: "CAT" matches "Funny cats". A video
                        // with a null title makes this throw.
                        if (video != null && video.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(video);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering always puts an ArrayList into values, which keeps this
                // unchecked cast valid. notifyDataSetChanged then rebinds every row against the
                // new list.
                filteredVideos = (ArrayList<ModelVideoList>) results.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the name, thumbnail and card views that bind uses. The other views looked up in the
     * constructor stay local.
     */
    public class SearchVideoViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView thumbView;
        public CardView cardView;

        public SearchVideoViewHolder(View v) {
            super(v);

            nameView = v.findViewById(R.id.tv_video_name);
            cardView = v.findViewById(R.id.cv_video_list);
            RelativeLayout imageRelativeLayout=v.findViewById(R.id.imageRelative);
            ImageView backNewHot=v.findViewById(R.id.ivBackNewHot);
            ImageView newIcon=v.findViewById(R.id.ivNew);
            ConstraintLayout nameLayout=v.findViewById(R.id.layout_video_name);

            thumbView = v.findViewById(R.id.video_list_thumb);

        }


    }

    /**
     * position is the adapter position in the current filtered list, and video is the item at that
     * position.
     */
    public interface SearchClickListener {
        void onItemClick(int position, ModelVideoList video);
    }


    /**
     * Holds the views of the native_ad_unit layout. The root NativeAdLayout is also passed to
     * AdOptionsView and registerViewForInteraction.
     */
    public class FacebookAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdLayout adLayout;
        public LinearLayout mainLayout,choicesContainer;
        public Button ctaButton;
        public TextView titleView;
        public TextView bodyView;
        public TextView socialView;
        public TextView sponsoredView;
        public com.facebook.ads.MediaView iconView,mediaView;
         public FacebookAdViewHolder(NativeAdLayout itemView) {
            super(itemView);
             adLayout = itemView;

             mediaView = adLayout.findViewById(R.id.native_ad_media);
             titleView = adLayout.findViewById(R.id.native_ad_title);
             bodyView = adLayout.findViewById(R.id.native_ad_body);
             socialView = adLayout.findViewById(R.id.native_ad_social_context);
             sponsoredView = adLayout.findViewById(R.id.native_ad_sponsored_label);
             ctaButton = adLayout.findViewById(R.id.native_ad_call_to_action);
             iconView = adLayout.findViewById(R.id.native_ad_icon);
             mainLayout = adLayout.findViewById(R.id.ll_main_layout);
             choicesContainer = adLayout.findViewById(R.id.ad_choices_container);


        }
    }



    /**
     * Creating this holder builds an AdLoader for the GOOGLENATIVE ad unit and requests one ad,
     * with video muted at start. On success, GoogleAdLoadListener inflates ad_unified, fills it
     * through populateUnifiedNativeAdView and puts it in adContainer. As an inner class, this
     * holder reads the adapter's config field.
     */
    public class GoogleAdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;
        public UnifiedNativeAd googleNativeAd;

        public GoogleAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_adplaceholder);

            // The application context is used for the loader, so it does not depend on the parent
            // view's context.
            Context context = BaseApp.getContext();
            String adUnitId = config.get("GOOGLENATIVE");

            AdLoader.Builder unifiedNativeAdBuilder = new AdLoader.Builder(context,adUnitId);
            GoogleAdLoadListener googleAdLoadListener=new GoogleAdLoadListener(this);
            unifiedNativeAdBuilder.forUnifiedNativeAd(googleAdLoadListener);

            VideoOptions.Builder videoOptionsBuilder=new VideoOptions.Builder();
            // Video creatives start muted.
            videoOptionsBuilder.setStartMuted(true);
            VideoOptions videoOptionsObject=videoOptionsBuilder.build();

            NativeAdOptions.Builder adOptionsObject=new NativeAdOptions.Builder();
            adOptionsObject.setVideoOptions(videoOptionsObject);

            NativeAdOptions adOptions=adOptionsObject.build();
            unifiedNativeAdBuilder.withNativeAdOptions(adOptions);
            FailedAdListener failedAdListener=new FailedAdListener(this);
            // Load failures are passed to FailedAdListener, which ignores them and leaves
            // adContainer empty.
            unifiedNativeAdBuilder.withAdListener(failedAdListener);

            AdLoader adLoader = unifiedNativeAdBuilder.build();

            AdRequest.Builder adRequestBuilder=new AdRequest.Builder();
            // Adds one device identifier to the request's list of test devices.
            adRequestBuilder.addTestDevice("B9CB14FEAD7174033262E066F891B116");
            AdRequest newAdRequest=adRequestBuilder.build();

            // The loader is asked for exactly one ad.
            adLoader.loadAds(newAdRequest,1);





        }


        /**
         * Registers each asset view of the inflated ad_unified view with the ad view, then fills
         * each one or hides it when the ad lacks that asset. setNativeAd runs last, after every
         * asset view is registered.
         */
        public final void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Set the media view.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            // When the media is an image, its ImageView child is stretched to fill the MediaView,
            // ignoring the image's aspect ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
            // The MediaView must be registered before setNativeAd, so the SDK can render media
            // into it.
            adView.setMediaView(mediaView);

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // Hide each optional asset the ad does not provide.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                // The icon uses GONE rather than INVISIBLE, so its space collapses, unlike the
                // other missing assets.
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // This binds the ad to the view after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getVideoController();

            // Lifecycle callbacks are attached only to video ads; onVideoEnd takes no action.
            if (vc.hasVideoContent()){
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {

                    }
                });
            }
        }

    }


}
