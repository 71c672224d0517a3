/*
 * Builds and shows native ad views for ad requests and tracks them in two caches keyed by ad id:
 * one for ad data and one for the shown view. A request enters through dispatchNativeAd, which
 * picks a view class from the request's ad type and then its platform and open type, and schedules
 * show 200 ms later. The show method attaches a close listener, caches the view and shows it in
 * the given container or in one made by AdManager2. Closing by name or id finds the cached view
 * and calls close, and the listener added in show then clears both caches. Splash views are
 * tracked in a separate field.
 */
package ad.nativeview.embedded;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.AdDetailActivity;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import i1III11i.iII11I11.i1111II.adview.BaseAdView;
import i1III11i.iII11I11.i1111II.adview.NativeAdView;
import ads.view.base.AdEventListener;
import ads.view.base.CloseListener;
import ad.view.layout.BannerAdView;
import ad.view.layout.DualCardView;
import ads.sdk.render.view.layout.AdMainThread;
import ads.sdk.mediation.adview.layout.AdSlot;
import ad.view.layout.ImageAdView;
import ad.view.layout.SplashAdView;
import ad.view.layout.PopupAdView;
import ad.view.layout.GifNativeAdView;
import ad.view.layout.NativeAdTemplateView;
import ad.view.layout.TemplateAdView;
import app.core.SdkBridge;
import app.util.Logger2;
import app.util.MainThread2;

import java.util.List;

public class NativeAdManager {


    public String TAG= Base64DecryptUtils.decrypt(new byte[]{},146);
    /**
     * Ad data cache keyed by ad id; entries are read by getNativeDataById and closeNativeAD and
     * dropped by removeNativeData.
     */
    private SparseArray<BaseAdView> nativeDataArray ;

    /**
     * Views that show has displayed, keyed by ad id; negative ids are never stored, so the -1
     * splash case is tracked only in nativeSplashView.
     */
    private SparseArray<AdEventListener> nativeViewArray ;





   /**
    * The one splash view started by showNatSplash, or by show for a request with id -1; it is
    * cleared when that view reports close.
    */
   private SplashAdView nativeSplashView;





    public NativeAdManager() {
        nativeDataArray=new SparseArray<>();
        nativeViewArray=new SparseArray<>();

    }


    /**
     * Views are cached before they are shown, so a close or click that arrives during show can
     * already find the view by id.
     */
    private void show(final AdRequest request , final AdContainer container, final AdEventListener view) {

        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {

                // An id of -1 marks a view that has no cache entries; for it only the splash field
                // is reset.
                if (request.getAdId() != -1){
                    removeBaseNativeView(request.getAdId() );//从VIEW缓存中移除
                    removeNativeData(request.getAdId() );//从数据缓存中移除
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(request.getAdId(),   view);
        // With no container from the caller, AdManager2 creates one from the request.
        if (container  != null) {
            view.show(container);
        } else {
            AdContainer handler = AdManager2.getManager().createClickHandler(request);
            view.show(handler);
        }

    }


    /**
     * Returns true when a view is scheduled, or in the one null-view case checked below; returns
     * false when the ad result is missing, the type is unknown or no view could be built. Every
     * false path after the result check also drops the ad's data entry.
     */
    public boolean dispatchNativeAd(final AdRequest request, AdContainer container ) {
        Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{},179)+request.getAdId());
        String style = request.getAdType();
        NativeAdView ing = (NativeAdView) AdManager2.getManager().getAdResult(request);
        Application app = SdkBridge.getSdk().getApplication();
        String placement=request.getPlacement();
        AdEventListener view = null;
        // No fetched result for this request means nothing can be rendered; the data cache is left
        // as it is.
        if (ing==null){
            Logger2.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{},170));
            return false;
        }
        // the hash picks the candidate style, equals confirms it
        int styleIndex = -1;
        switch (style.hashCode()) {
            case 115328330:
                if (style.equals(HexDecryptUtils.decrypt(new byte[]{},119))) {
                    styleIndex = 0;
                }
                break;
            case -1643404568:
                if (style.equals(Base64DecryptUtils.decrypt(new byte[]{},234))) {
                    styleIndex = 1;
                }
                break;
            case 108417:
                if (style.equals(Base64DecryptUtils.decrypt(new byte[]{},129))) {
                    styleIndex = 2;
                }
                break;
        }
        // Style 0 goes to a popup unless the platform matches, style 1 always goes to a splash,
        // and style 2 always goes through the platform lookup.
        switch (styleIndex) {
            case 0:
                // On the popup path, a value read from the request is copied into params and a
                // fixed param is added after the PopupAdView is built.
                if (!request.getPlatform().equals(Base64DecryptUtils.decrypt(new byte[]{},214))) {
                    request.params.put(Base64DecryptUtils.decrypt(new byte[]{},243),
                            request.getString(HexDecryptUtils.decrypt(new byte[]{},27)));
                    view = new PopupAdView(app, ing);
                    request.params.put(Base64DecryptUtils.decrypt(new byte[]{},236), HexDecryptUtils.decrypt(new byte[]{},152));
                } else {
                    view = getMsgViewByOpentype( app,   request,   ing);
                }
                break;

            case 1:
                view = new SplashAdView(app, ing);
                break;

            case 2:
                view = getMsgViewByOpentype( app,   request,   ing);
                // The platform lookup can return null after it has started AdDetailActivity
                // itself; when the platform matches this string, that null counts as success and
                // no failure is reported.
                if (view == null && HexDecryptUtils.decrypt(new byte[]{},181).equals( request.getPlatform())){

                    return true;
                }
                break;

            // An ad type that none of the hash cases confirm is reported as a failure with the
            // placement, and its data is dropped.
            default:
                request.reportFailure(HexDecryptUtils.decrypt(new byte[]{},103), Base64DecryptUtils.decrypt(new byte[]{},109)+ placement, "", "");
                Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{},140)+placement);
                removeNativeData(request.getAdId() );
                return false;

        }

        // A null view here means the platform lookup had no match, or gave no view for the open
        // type.
        if (view == null) {
            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{},80),  HexDecryptUtils.decrypt(new byte[]{},196), "", "");
            Logger2.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{},153));
            removeNativeData(request.getAdId() );
            return false;
        }
        final AdEventListener v = view;
        final AdContainer cn =container;
        // Showing is delayed by 200 ms; the request, container and view are captured in final
        // locals for the Runnable.
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {

                show( request,  cn, v);
            }
        }, 200);

        return true;

    }





   /**
    * Wraps an existing ad view in a TemplateAdView and shows it with that ad's own request; any
    * Throwable, such as a failed cast when adView is not a NativeAdView, is printed and gives
    * false.
    */
   public boolean openEmbeddedAd(BaseAdView adView , AdContainer adContainer) {

        try {
            AdEventListener view=new TemplateAdView(SdkBridge.getSdk().getApplication(),(NativeAdView) adView);
            show( adView.getAdInfo(), adContainer, view);
            return true;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only when AdManager2 still holds a request with this id are the caller's params merged into
     * it and the cached view closed. The result is false even when a view was closed.
     */
    public boolean closeEmbeddedAd(AdRequest request   ) {
        AdRequest cachedRequest = AdManager2.getManager().getAd(request.getAdId());
        if (cachedRequest!=null){
            // putAll overwrites keys that already exist in the cached request with the caller's
            // values.
            cachedRequest.params.putAll(request.params);
            AdEventListener view=nativeViewArray.get(request.getAdId());
            if (view !=null){
                view.close();
            }
        }
        return false;
    }

    /**
     * Negative ids return null without a lookup, which matches putBaseNativeView never storing
     * them.
     */
    public AdEventListener getBaseNativeViewById(int requetId){
        if (requetId >=0) {
            AdEventListener temp = nativeViewArray.get(requetId);
            return temp;
        }
        return  null;
    }
    public void putBaseNativeView(int requetId, AdEventListener baseNativeView){
        if (requetId >=0)
          nativeViewArray.put(requetId,baseNativeView);
    }
    public void removeBaseNativeView(int requetId){
        if (requetId >= 0 )
           nativeViewArray.remove(requetId);
    }


    public  Object getNativeDataById(int requetId){
        if (requetId>=0){
            BaseAdView temp = nativeDataArray.get(requetId);
            return temp;
        }
        return null;
    }
    /**
     * Only the first object stored for an id is kept, so later puts for the same id are ignored
     * until removeNativeData clears it. The cast throws if nativeData is not a BaseAdView.
     */
    public void putNativeData(int requetId, Object nativeData){
        if (requetId>=0 && nativeDataArray.get(requetId) == null)
            nativeDataArray.put(requetId, (BaseAdView) nativeData);
    }
    /**
     * Has no negative-id guard; a missing key is just logged, and the size is logged before and
     * after a removal.
     */
    public void removeNativeData(int requetId){
        Logger2.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{},32));
        if (nativeDataArray.get(requetId) !=null) {
            Logger2.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{},165)+requetId+Base64DecryptUtils.decrypt(new byte[]{},234)+nativeDataArray.size());
            nativeDataArray.remove(requetId);
            Logger2.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{},196)+nativeDataArray.size());
        }else
            Logger2.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{},155)+requetId);
    }

    /**
     * Only one splash is kept: any earlier one is closed before the new one replaces the field. A
     * container is always created here, so show never takes its null-container branch.
     */
    public  void showNatSplash(BaseAdView nativeAdView){
        if (nativeSplashView != null){
            nativeSplashView.close();
        }

        AdRequest msg = nativeAdView.getAdInfo();
        nativeSplashView = new SplashAdView(SdkBridge.getSdk().getApplication(),(NativeAdView) nativeAdView);
        AdContainer adContainer=AdManager2.getManager().createClickHandler(msg);
        show(  msg, adContainer, nativeSplashView);

    }


    /**
     * Maps the request's platform to an index through a hash switch confirmed by equals, then
     * builds a view from the index and openType. Returns null for an unmatched platform, for some
     * case-27 inputs, and for index 5, which launches an activity instead.
     */
    private  AdEventListener getMsgViewByOpentype(Context context ,   AdRequest adMessage, NativeAdView nativeAdView){
        AdEventListener view=null;

        String key=adMessage.getPlatform();
        int openType=adMessage.getOpenType();

        // the hash picks the candidate platform, equals confirms it
        int platformIndex;
        switch (key.hashCode()) {
            case -1396342996:
                platformIndex = key.equals(HexDecryptUtils.decrypt(new byte[]{},61)) ? 2 : -1;
                break;
            case -985760068:
                platformIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{},122)) ? 3 : -1;
                break;
            case -895866265:
                platformIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{},35)) ? 4 : -1;
                break;
            case 108417:
                platformIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{},253)) ? 1 : -1;
                break;
            case 3226745:
                platformIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{},51)) ? 0 : -1;
                break;
            case 112202875:
                platformIndex = key.equals(HexDecryptUtils.decrypt(new byte[]{},61)) ? 5 : -1;
                break;
            default:
                platformIndex = -1;
                break;
        }

        switch (platformIndex) {
            case 0:
                view = new GifNativeAdView(context, nativeAdView);
                break;
            case 1:
                view = new ImageAdView(context, nativeAdView);
                break;
            case 2:
                // Open type 5 gives a BannerAdView, 6, 7 and 8 give an AdSlot, and any other
                // value, such as 4 or 9, gives the fully qualified NativeAdView layout.
                if (openType == 5) {
                    view = new BannerAdView(context, nativeAdView);
                } else if (openType > 5 && openType < 9) {
                    view = new AdSlot(context, nativeAdView);

                } else
                    view = new sdk.ads.core.view.layout.NativeAdView(context, nativeAdView);
                break;
            case 3:

                // Open types 16 to 18 use AdMainThread, 27 builds from a code string in the
                // request, and any other value uses NativeAdTemplateView.
                switch (openType) {


                    case 27:
                        String fcode = adMessage.getString(Base64DecryptUtils.decrypt(new byte[]{},97));
                        List<AdRequest> ds = AdManager2.getManager().parseAds(fcode);

                        // Exactly two parsed ads with a non-empty code give a DualCardView, and
                        // zero or one give the template view. Three or more, or an empty code with
                        // two ads, leave the view null.
                        if (!TextUtils.isEmpty(fcode) && ds.size() == 2) {
                            view = new DualCardView(context, fcode);

                        } else if (ds != null && ds.size() < 2) {//容错
                            view = new NativeAdTemplateView(context, nativeAdView);
                        }
                        break;
                    case 16:
                    case 17:
                    case 18:
                        view = new AdMainThread(context, nativeAdView);
                        break;
                    default:
                        view = new NativeAdTemplateView(context, nativeAdView);

                }
                break;
            case 4:

                view = new SplashAdView(context, nativeAdView);
                break;
            case 5:
                // NEW_TASK is needed because the context passed in from dispatchNativeAd is the
                // Application, not an Activity. The ad id is passed as an extra, and no view is
                // returned.
                Intent i  = new Intent(context, AdDetailActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(HexDecryptUtils.decrypt(new byte[]{},189), adMessage.getAdId());
                context.startActivity(i);
                break;
        }

        return view;
    }


    /**
     * Returns null as soon as any request's platform fails to match the string; with no mismatch
     * it returns view, which nothing here assigns.
     */
    private  AdEventListener getMsgViewByOpentype(Context context ,   List<AdRequest> adMessages, java.util.List<NativeAdView> nativeAdViews){
        AdEventListener view=null;


        for (int i=0;i<adMessages.size();i++){
          String key=adMessages.get(i).getPlatform();
          if (!key.equals(HexDecryptUtils.decrypt(new byte[]{},88))){
              return null;
          }
        }

        return view;
    }


    /**
     * Only mode 1 is handled; it forwards a click to the view cached for requestId, and the object
     * argument is not read.
     */
    public   void eventCallBack(int requestId,int mode,Object o){
        AdEventListener view=nativeViewArray.get(requestId);

        switch (mode){
            case 1:
                view.onClick();
                break;
        }


    }


    /**
     * Scans the data cache in key order and closes only the first ad whose name matches and that
     * also has a shown view. Any exception during the scan is logged, not thrown.
     */
    public void closeNativeAD(String adname){

        try {
            for (int i =0;i<nativeDataArray.size();i++){
                AdRequest adInfo = nativeDataArray.valueAt(i).getAdInfo();
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{},207), HexDecryptUtils.decrypt(new byte[]{},152)+ adInfo.getAdName());
                if (TextUtils.equals(adInfo.getAdName() , adname)
                  && nativeViewArray.get(adInfo.getAdId()) != null){
                    Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},100), HexDecryptUtils.decrypt(new byte[]{},80)+adInfo.getAdId());

                    closeNativeAdById(adInfo.getAdId());
                    break;
                }
            }
        } catch (Exception e){
            Logger2.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{},193),Base64DecryptUtils.decrypt(new byte[]{},15),e);
        }
    }



    /**
     * Removes nothing itself; the cache entries are cleared by the close listener that show
     * attached to the view.
     */
    public void closeNativeAdById(int adid){
        AdEventListener baseNativeView = getBaseNativeViewById(adid);
        if (baseNativeView != null){
            baseNativeView.close();
        }
    }
}
