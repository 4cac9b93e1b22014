/*
 * A RecyclerView adapter that shows a list of videos mixed with native ad rows, where each null
 * entry in the list becomes an ad row. onCreateViewHolder picks a layout by view type, and for ads
 * it also picks by the SHOWFBAD config value: Facebook native ads for "1", otherwise a Google
 * holder that starts its own ad request when it is built. onBindViewHolder sizes each video
 * thumbnail from half the display width, loads it with Glide and routes card clicks to
 * OnItemClickListener, while Facebook ad rows request and fill their ad on every bind. The config
 * map is read once in the constructor and shared by the inner, non-static holders, so a
 * GoogleAdViewHolder can only be built after the adapter's constructor has set adConfig.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Twelve fully opaque ARGB colors, cycled by list position to tint the hot/new badge.
     */
    public static final List<Integer> tintColors = Arrays.asList(
            0xFF00AEE7,
            0xFFF70039,
            0xFFF7C500,
            0xFFAB1A1A,
            0xFFBD72BA,
            0xFFF08BAD,
            0xFFF75C5C,
            0xFFFF608C,
            0xFF4AD462,
            0xFF4D1AAB,
            0xFF921AAB,
            0xFFFFB74D);
    /**
     * The caller's list is kept as is, not copied; a null entry marks an ad slot, and getItemCount
     * counts ad slots too.
     */
    public ArrayList<ModelVideoList> videos;
    public OnItemClickListener clickListener;
    public Context context;
    public AppPreferences prefs;
    /**
     * Config values read by key from AppPreferences: SHOWFBAD picks the ad network, GOOGLENATIVE
     * is the Google ad unit id and FBNATIVE is the Facebook placement id.
     */
    public HashMap<String, String> adConfig;
    public NativeAdsManager adsManager;
    public NativeAd currentAd;

    // Null entries in the list mark ad slots
    public int getItemViewType(int position) {
        // A null entry gives VIEW_TYPE_AD (4) and any other entry gives VIEW_TYPE_DATA (0), which
        // onCreateViewHolder uses to choose the layout.
        if(videos.get(position) == null) {
            return VIEW_TYPE_AD;
        } else {
            return VIEW_TYPE_DATA;
        }
    }
    /**
     * Each valid Facebook ad received in onAdsLoaded is appended here, one per successful load.
     */
    public List<NativeAd> loadedAds;


    /**
     * Holds the views of row_layout_video_list that onBindViewHolder fills: title, card (the click
     * target), thumbnail and the two badge images.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbnail;
        public CardView cardView;
        public ImageView newHotBadge;
        public ImageView newBadge;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_video_name);
            cardView = itemView.findViewById(R.id.cv_video_list);
            RelativeLayout imageReleativeLayout = itemView.findViewById(R.id.imageRelative);
            newHotBadge = itemView.findViewById(R.id.ivBackNewHot);
            newBadge = itemView.findViewById(R.id.ivNew);

            ConstraintLayout layoutVideoName = itemView.findViewById(R.id.layout_video_name);


            thumbnail = itemView.findViewById(R.id.video_list_thumb);
        }
    }

    /**
     * The root view must be a NativeAdLayout, since it also serves as the container for ad
     * registration and for the AdOptionsView.
     */
    public class FacebookAdViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout mainLayout;
        public NativeAdLayout adLayout;
        public com.facebook.ads.MediaView mediaView;
        public com.facebook.ads.MediaView iconView;
        public TextView titleText;
        public TextView bodyText;
        public TextView socialContextText;
        public Button ctaButton;
        public LinearLayout choicesContainer;
        public TextView sponsoredLabel;


        public FacebookAdViewHolder(NativeAdLayout view){
            super(view);
            adLayout = view;
            mediaView = view.findViewById(R.id.native_ad_media);
            titleText = view.findViewById(R.id.native_ad_title);
            bodyText = view.findViewById(R.id.native_ad_body);
            socialContextText = view.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            ctaButton = view.findViewById(R.id.native_ad_call_to_action);
            iconView = view.findViewById(R.id.native_ad_icon);
            mainLayout = view.findViewById(R.id.ll_main_layout);
            choicesContainer = view.findViewById(R.id.ad_choices_container);
        }
    }

    /**
     * Each holder starts one Google native ad request in its constructor, so a request is made per
     * created holder, not per bind; the loaded ad is handed to VideoListAdLoadListener along with
     * this holder.
     */
    public class GoogleAdViewHolder extends RecyclerView.ViewHolder{

        public FrameLayout placeholder;
        public UnifiedNativeAd nativeAd;

        public GoogleAdViewHolder(View view) {
            super(view);
            placeholder = view.findViewById(R.id.fl_adplaceholder);
            // The ad loader is built with the application context from BaseApp rather than with
            // the view's context.
            final Context context = BaseApp.getContext();

            String adUnitId = adConfig.get("GOOGLENATIVE");

            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);


            VideoListAdLoadListener adListenerLoad = new VideoListAdLoadListener(this);
            // Listeners and options are all added to the builder before build() builds the
            // loader; adding them afterwards would not reach the loader.
            builder.forUnifiedNativeAd(adListenerLoad);






            // Video ads in this slot start muted; the options only take effect because they are
            // attached to the builder before build().
            VideoOptions.Builder vob = new VideoOptions.Builder ();
            vob.setStartMuted(true);
            VideoOptions videoOptions = vob.build();

            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions);

            NativeAdOptions adOptions = adOptionsBuilder.build();

            builder.withNativeAdOptions(adOptions);

            GoogleAdErrorListener adErrorListener = new GoogleAdErrorListener(this);
            builder.withAdListener(adErrorListener);

            AdLoader adLoader = builder.build();

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("B9CB14FEAD7174033262E066F891B116");
            // The count of 1 asks for a single native ad.
            adLoader.loadAds(requestBuilder.build(), 1);

        }

        /**
         * Registers each asset view with the UnifiedNativeAdView, fills it from the ad, and hides
         * the views whose asset is null. Text assets become INVISIBLE, so the layout keeps their
         * space, while a missing icon becomes GONE and collapses. setNativeAd comes last, after
         * every asset view is registered and filled.
         */
        public void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView unAV) {


            MediaView mV = unAV.findViewById(R.id.ad_media);
            // Any ImageView the SDK adds inside the media view is set to adjust its bounds and
            // stretch with FIT_XY to fill the media area.
            mV.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {


                    if (child instanceof ImageView) {
                        ImageView imageView = ((ImageView) child);
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            unAV.setMediaView(mV);

            // The lookups registered here are the views that the getHeadlineView, getBodyView and
            // similar getters return below.
            unAV.setHeadlineView(unAV.findViewById(R.id.ad_headline));
            unAV.setBodyView(unAV.findViewById(R.id.ad_body));
            unAV.setCallToActionView(unAV.findViewById(R.id.ad_call_to_action));
            unAV.setIconView(unAV.findViewById(R.id.ad_app_icon));
            unAV.setPriceView(unAV.findViewById(R.id.ad_price));
            unAV.setStarRatingView(unAV.findViewById(R.id.ad_stars));
            unAV.setStoreView(unAV.findViewById(R.id.ad_store));
            unAV.setAdvertiserView(unAV.findViewById(R.id.ad_advertiser));

            ((TextView)unAV.getHeadlineView()).setText(ad.getHeadline());

            if (ad.getBody() == null) {
                unAV.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                unAV.getBodyView().setVisibility(View.VISIBLE);
                ((TextView)unAV.getBodyView()).setText(ad.getBody());
            }

            if (ad.getCallToAction() == null) {
                unAV.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                unAV.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button)unAV.getCallToActionView()).setText(ad.getCallToAction());
            }

            // Unlike the text assets, a missing icon uses GONE, so its space is removed from the
            // layout.
            if (ad.getIcon() == null) {
                unAV.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView)unAV.getIconView()).setImageDrawable(
                        ad.getIcon().getDrawable());
                unAV.getIconView().setVisibility(View.VISIBLE);
            }

            if (ad.getPrice() == null) {
                unAV.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                unAV.getPriceView().setVisibility(View.VISIBLE);
                ((TextView)unAV.getPriceView()).setText(ad.getPrice());
            }

            if (ad.getStore() == null) {
                unAV.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                unAV.getStoreView().setVisibility(View.VISIBLE);
                ((TextView)unAV.getStoreView()).setText(ad.getStore());
            }

            // The star rating is a Double and is converted to float for the RatingBar.
            if (ad.getStarRating() == null) {
                unAV.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar)unAV.getStarRatingView())
                        .setRating(ad.getStarRating().floatValue());
                unAV.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (ad.getAdvertiser() == null) {
                unAV.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView)unAV.getAdvertiserView()).setText(ad.getAdvertiser());
                unAV.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Binding the ad after all views are set lets the SDK see the finished asset views.
            unAV.setNativeAd(ad);

            VideoController vc = ad.getVideoController();

            // The callback is attached only when vc.hasVideoContent() is true; its body does nothing.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                    }
                });
            }
        }
    }


    /**
     * Only compared against the values from getItemViewType; the numbers themselves carry no other
     * meaning here.
     */
    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_AD = 4;

    /**
     * The config map is read once here, and later changes to the stored preferences do not reach
     * this adapter.
     */
    public VideoListAdapter(ArrayList<ModelVideoList> data, Context context, OnItemClickListener clInterface) {
        this.context = context;
        this.videos = data;
        this.clickListener = clInterface;



        loadedAds = new ArrayList<>();
        prefs = new AppPreferences(context);
        adConfig = prefs.getConfig();

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType == VIEW_TYPE_AD) {
            // The comparison ignores case, so "1" selects Facebook ads and any other value selects
            // Google ads.
            if(adConfig.get("SHOWFBAD").equalsIgnoreCase("1")){
                // The cast requires native_ad_unit to have a NativeAdLayout as its root.
                NativeAdLayout adView = (NativeAdLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_unit, parent, false);
                return new FacebookAdViewHolder(adView);

            }
            else{
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_admob_native_ads, parent, false);

                // Building this holder immediately sends a Google ad request using adConfig.
                return new GoogleAdViewHolder(view);
            }

        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_layout_video_list, parent, false);

            return new VideoViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            ModelVideoList videoModel = videos.get(position);
            videoHolder.titleView.setText(videoModel.getTitle());

            // Half the full display width in pixels, from the system resources; for example, a
            // 1080-pixel display gives 540.
            int phoneWidth = Resources.getSystem().getDisplayMetrics().widthPixels/2 ;

            int margin = AppUtils.dpToPx(8.0);
            // The thumbnail width is half the display minus an 8dp margin; the aspect-ratio height
            // uses a width 5dp narrower still.
            int width =  phoneWidth - margin;

            int widthDrawable = width - AppUtils.dpToPx(5.0);

            // Scales the video's aspect ratio to the drawable width. Multiplying before dividing
            // keeps integer precision. If dpToPx(8.0) and dpToPx(5.0) returned 16 and 10, then width
            // = 524, widthDrawable = 514, and a 720x1280 video gives 1280*514/720 = 913. A video
            // width of 0 throws ArithmeticException.
            int height = videoModel.getHeight()*(widthDrawable)/videoModel.getWidth();



            // The thumbnail gets an explicit size before Glide loads into it, so the row height
            // follows the video's aspect ratio rather than the image that arrives.
            videoHolder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(width, height));


            // The color index wraps around the twelve colors; for example, position 13 gives 13 %
            // 12 = 1, the second color.
            int tintIndex = position%tintColors.size();
            if (videoModel.getIsHot() || videoModel.getIsNew()) {


                videoHolder.newHotBadge.setVisibility(View.GONE);
                videoHolder.newBadge.setVisibility(View.GONE);




                videoHolder.newHotBadge.setColorFilter(
                        tintColors.get(tintIndex));
            } else {
                videoHolder.newHotBadge.setVisibility(View.GONE);
                videoHolder.newBadge.setVisibility(View.GONE);
            }
            // Glide loads the thumbnail URL into the image view, tied to the adapter's context.
            Glide.with(context).load(videoModel.getThumbUrl()).into(videoHolder.thumbnail);


            // The position is read when the click happens, not when the row was bound, so the
            // listener gets the item at the row's current place; NO_POSITION skips clicks on a
            // holder that is no longer part of the adapter's data.
            videoHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null && videoHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int position = videoHolder.getAdapterPosition();
                        clickListener.onItemClick(position, videos.get(position));
                    }
                }
            });
        }
        else if (holder instanceof FacebookAdViewHolder) {
            if(adConfig.get("SHOWFBAD").equalsIgnoreCase("1")) {

                final FacebookAdViewHolder fAdHolder = (FacebookAdViewHolder) holder;
                // Request an ad
                final NativeAdsManager adsManager = new NativeAdsManager(context, adConfig.get("FBNATIVE"), 4);
                adsManager.loadAds();
                adsManager.setListener(new NativeAdsManager.Listener() {
                    @Override
                    public void onAdsLoaded() {
                        // This local shadows the currentAd field; nextNativeAd can return null,
                        // which both checks below handle.
                        NativeAd currentAd = adsManager.nextNativeAd();

                        // Invalidated ads are kept out of loadedAds and are not displayed.
                        if (currentAd != null && !currentAd.isAdInvalidated()) {
                            loadedAds.add(currentAd);
                        }
                        // The container is cleared before a new AdOptionsView is added, so
                        // rebinding does not stack them; this also happens when no usable ad
                        // arrived.
                        fAdHolder.choicesContainer.removeAllViews();

                        if (currentAd != null && !currentAd.isAdInvalidated()) {


                            fAdHolder.titleText.setText(currentAd.getAdvertiserName());
                            fAdHolder.bodyText.setText(currentAd.getAdBodyText());
                            fAdHolder.socialContextText.setText(currentAd.getAdSocialContext());

                            fAdHolder.sponsoredLabel.setText(R.string.sponsored);
                            fAdHolder.ctaButton.setText(currentAd.getAdCallToAction());

                            // A missing call to action makes the button INVISIBLE, so it keeps its
                            // space in the layout.
                            fAdHolder.ctaButton.setVisibility(
                                    currentAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                            AdOptionsView adOptionsView = new AdOptionsView(context, currentAd, fAdHolder.adLayout);
                            // Index 0 places the AdOptionsView first in the choices container.
                            fAdHolder.choicesContainer.addView(adOptionsView, 0);

                            // Only the icon, media and call-to-action views respond to ad clicks;
                            // the title and body text are not registered as clickable.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(fAdHolder.iconView);
                            clickableViews.add(fAdHolder.mediaView);
                            clickableViews.add(fAdHolder.ctaButton);

                            currentAd.registerViewForInteraction(fAdHolder.adLayout, fAdHolder.mediaView, fAdHolder.iconView, clickableViews);

                            // The main layout is shown only after a valid ad has filled the row.
                            fAdHolder.mainLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        // Load failures are only logged under the tag "adError"; the row is left
                        // as it is.
                        Log.e("adError", new StringBuilder("").append(adError.getErrorMessage()).toString());
                    }
                });


            }
            else{

                GoogleAdViewHolder gHolder = (GoogleAdViewHolder)holder;
                gHolder.placeholder.setVisibility(View.VISIBLE);

            }
        }
    }


    @Override
    public int getItemCount() {
        // The count includes the null ad slots, since each one is a row of its own.
        return videos.size();
    }

    /**
     * Receives the row's current adapter position and the list entry at that position when it is
     * clicked.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, ModelVideoList videoModel);
    }
}
