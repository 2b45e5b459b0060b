/*
 * Loads rectangle ad slots listed in manifest metadata, one SingleRect each, and places loaded
 * ones into a caller's ViewGroup or returns them as views. initBanner runs once: it builds the
 * slots, creates a main-looper handler, then starts a one-shot timer. That timer's MSG_REFRESH
 * resets the load state of slots on screen, preloads every slot and rearms the timer, so the cycle
 * repeats every mRefreshInterval until destory. mShowingRects holds the slots the last showAdIn
 * placed and decides which of them get reset on refresh. Activity pause and resume reach every
 * slot through the lifecycle callback registered in the constructor.
 */
package com.common.android.ads.platform.multiple;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseRect;
import com.common.android.ads.tools.AdsLog;
import com.common.android.ads.tools.AdsTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MkMultipleRects extends BaseRect implements BaseRect.RectViewLifecycleCallback {
    /**
     * Shared instance; getInstance builds it from the first context it is given, and destory
     * clears it so the next call builds a fresh one.
     */
    private static MkMultipleRects instance;

    private static String TAG = MkMultipleRects.class.getSimpleName();

    /**
     * Every configured slot in metadata order. A slot's getIndex matches its position here,
     * because it is set from the list size at the moment of insertion.
     */
    private List<SingleRect> mContainer = new ArrayList<>();
    private Handler mHandler;
    private Timer mCheckTurnTimer;
    private long mTimeCounter = 0;
    private int mTurnInterval = 15;
    private final int MSG_CHECK_VISIABLE = 1024 * 128;
    private static final int MSG_REFRESH = 1024 * 128 + 1;
    /**
     * Index of the slot last returned by getAdView. It stays -1 until the first call, when
     * getInitIndex seeds it.
     */
    private int mLastBannerIndex = -1;
    private boolean needAutoShow = false;

    /**
     * Guards initBanner so slots, handler and timer are set up only once per instance.
     */
    private boolean bInited = false;
    private List<View> mAdViews = new ArrayList<>();
    /**
     * Slots placed by the latest showAdIn that found something to show, kept sorted by index.
     * MSG_REFRESH resets the load state of these before it preloads.
     */
    private List<SingleRect> mShowingRects = new ArrayList<>();

    private List<SingleRect> mPreviousItemShowedRects = new ArrayList<>();

    /**
     * Refresh period in milliseconds: 10 * 1000 is 10 s, which resetRefreshTimer logs as interval
     * / 1000.
     */
    protected int mRefreshInterval = 10 * 1000;
    private Timer mRefreshTimer = null;

    private Thread mCheckVisiableThread = null;
    /**
     * Loop condition for the check thread; while it is true, the thread keeps posting.
     */
    private boolean bChecking = true;

    ViewGroup mCurrentParent = null;
    private Context mContext;

    /**
     * Keeps the application context for metadata and logging, while the inherited context field is
     * used for the Activity casts. Registering this object as the lifecycle callback is what
     * routes pause and resume to the slots.
     */
    protected MkMultipleRects(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        setRectViewLifecycleCallback(this);
    }

    public static MkMultipleRects getInstance(Context context) {
        if (instance == null) {
            instance = new MkMultipleRects(context);
        }
        return instance;
    }

    /**
     * Starts at most one background thread. While bChecking holds and mReloadHandler exists, it
     * posts MSG_CHECK_VISIABLE and sleeps one second. The handler built in initReloadHandler acts
     * only on MSG_REFRESH.
     */
    private void initCheckVisiableThread() {
        if (mCheckVisiableThread == null) {
            mCheckVisiableThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (bChecking) {
                        if (mReloadHandler != null) {
                            mReloadHandler.sendEmptyMessage(MSG_CHECK_VISIABLE);
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mCheckVisiableThread.start();
        }
    }

    private int getAdsCount() {
        return mContainer.size();
    }

    /**
     * The metadata key depends on tablet or phone, and its value is a comma-separated list. Blank
     * entries are skipped, and setIndex gets the position in the container, so "a,,b" yields indices
     * 0 and 1. An entry already in the container, by SingleRect equality, is not added again.
     */
    private void initBannerIds() {
        String baseKey = "";
        if (AdsTools.isTablet(mContext)) {
            baseKey = "Pad Rect";
        } else {
            baseKey = "Phone Rect";
        }
        String adids = AdsTools.getMetaData(mContext, baseKey);
        if (adids != null) {
            String[] tmp = adids.split(",");
            if (tmp != null) {
                for (int i = 0; i < tmp.length; i++) {
                    String adid = tmp[i].trim();
                    AdsLog.d(mContext, TAG, "adunit [" + i + "] = " + adid);
                    if (!TextUtils.isEmpty(adid)) {
                        AdUnitEntry adUnitEntry = new AdUnitEntry(adid);
                        SingleRect sb = new SingleRect.Builder(mContext).setAdListener(adsListener).
                                setAdVendor(adUnitEntry.getVendor()).setAdUnitId(adUnitEntry.getAdUnitId()).setIndex(mContainer.size()).build();
                        if (mContainer != null && !mContainer.contains(sb)) {
                            mContainer.add(sb);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the listener on to slots already built. Slots built later take adsListener through
     * the builder in initBannerIds.
     */
    @Override
    public void setAdsListener(AdsListener adsListener) {
        super.setAdsListener(adsListener);
        if (mContainer != null && !mContainer.isEmpty()) {
            for (SingleRect sr : mContainer) {
                sr.setAdsListener(adsListener);
            }
        }
    }

    @Override
    protected void initBanner() {
        if (!bInited) {
            initBannerIds();
            // Created before resetRefreshTimer, because the timer task posts MSG_REFRESH through
            // mReloadHandler.
            initReloadHandler();
            resetRefreshTimer(mRefreshInterval);
            bInited = true;
        }
    }

    /**
     * Runs on the UI thread, so it needs the inherited context to be an Activity; the cast fails
     * otherwise. The first call also does the one-time initBanner before each slot is preloaded.
     */
    @Override
    public void preload() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBanner();
                if (mContainer != null && !mContainer.isEmpty()) {
                    for (SingleRect sb : mContainer) {
                        sb.preload();
                    }
                }
            }
        });
    }

    @Override
    public void destory() {
        remove();
        if (mContainer != null && !mContainer.isEmpty()) {
            for (SingleRect sb : mContainer) {
                sb.destory();
            }
            mContainer.clear();
        }
        cancelRefreshTimer();
        // A refresh already queued would otherwise schedule the timer again.
        if (mReloadHandler != null) {
            mReloadHandler.removeMessages(MSG_REFRESH);
        }
        // Dropping the singleton makes the next getInstance build a new, uninitialized object.
        instance = null;
    }

    @Override
    public void remove() {
        // Detaches each slot from its parent but keeps it in the container, unlike destory.
        if (mContainer != null && !mContainer.isEmpty()) {
            for (SingleRect rect : mContainer) {
                if (rect != null) {
                    rect.removeFromParent();
                }
            }
        }
    }

    private boolean isContainerListAviable() {
        return mContainer != null && !mContainer.isEmpty();
    }

    private boolean isContainedInList(List<SingleRect> container, SingleRect singleRect) {
        return container.contains(singleRect);
    }

    /**
     * Adds a slot only once, using SingleRect equality, then re-sorts so the list stays ordered by
     * index, lowest first.
     */
    private void addToShowingList(SingleRect singleRect) {
        if (mShowingRects == null) {
            mShowingRects = new ArrayList<>();
        }
        if (!isContainedInList(mShowingRects, singleRect)) {
            mShowingRects.add(singleRect);
        }
        Collections.sort(mShowingRects, new Comparator<SingleRect>() {

            @Override
            public int compare(SingleRect o1, SingleRect o2) {
                if (o1.getIndex() > o2.getIndex()) {
                    return +1;
                }
                return -1;
            }
        });
    }

    private void addToPreviousItemShowedList(SingleRect singleRect) {
        if (mPreviousItemShowedRects == null) {
            mPreviousItemShowedRects = new ArrayList<>();
        }
        if (!isContainedInList(mPreviousItemShowedRects, singleRect)) {
            mPreviousItemShowedRects.add(singleRect);
        }

        Collections.sort(mPreviousItemShowedRects, new Comparator<SingleRect>() {

            @Override
            public int compare(SingleRect o1, SingleRect o2) {
                if (o1.getIndex() > o2.getIndex()) {
                    return +1;
                }
                return -1;
            }
        });
    }

    /**
     * Counts slots that are loaded and not expired, the same test used by showAdIn's first pass
     * and by isLoad.
     */
    private int getAvailableAdsCount() {
        int count = 0;
        for (int i = 0; i < mContainer.size(); i++) {
            SingleRect singleRect = mContainer.get(i);
            if (singleRect.isLoad() && !singleRect.isAdExpired()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * True when the showing list has as many entries as the container, for example 3 of 3.
     */
    private boolean isAllAdsHasShowed() {
        return mShowingRects.size() == mContainer.size();
    }

    private List<SingleRect> getAvailableList() {
        List tmpList=null;
        for (int i = 0; i < mContainer.size(); i++) {
            SingleRect tmpSr = mContainer.get(i);
            if (tmpSr.isLoad() && !tmpSr.isAdExpired()) {
                tmpList.add(tmpSr);
            }
        }
        return tmpList;
    }

    /**
     * Picks up to adsCount slots in two passes. The first takes loaded, unexpired slots, marks
     * them showed and resets their load state. The second fills the remaining places with slots
     * marked showed before. Example with adsCount 2 and slots A loaded, B shown earlier but not
     * loaded, C loaded: pass one takes A and C, and pass two adds nothing. If C were not loaded,
     * it would take A, then B. Synchronized on this, like the timer methods.
     */
    @Override
    public synchronized void showAdIn(int adsCount, int margin, ViewGroup parent) {
        if(isContainerListAviable()&&parent!=null){
            AdsLog.d(context,TAG,"-----------------showAdIn-----------------");
            List<SingleRect> tmpList=new ArrayList<>();
            List<SingleRect> tmpContainer=new ArrayList<>();
            // 0.优先添加未加载过的可用广告位
            for (int i = 0; i < mContainer.size(); i++) {
                SingleRect singleRect = mContainer.get(i);
                if (singleRect.isLoad()&&!singleRect.isAdExpired()) {
                    if (tmpList.size()<adsCount) {
                        singleRect.setShowed(true);
                        singleRect.resetLoadedStatus();
                        singleRect.setShowed(true);
                        tmpList.add(singleRect);
                        tmpContainer.add(singleRect);
                    }
                }
            }
            // 1.添加已展示过的广告位
            for (int i = 0; i < mContainer.size(); i++) {
                SingleRect singleRect = mContainer.get(i);
                if(singleRect.isShowed()&&!isContainedInList(tmpContainer,singleRect)){
                    if (tmpList.size()<adsCount) {
                        tmpList.add(singleRect);
                        tmpContainer.add(singleRect);
                    }
                }
            }

            // The showing list is replaced only when something was picked. If neither pass finds a
            // slot, both the list and the parent stay as they were. Each slot is detached first,
            // so it can move from an earlier parent into this one.
            if (!tmpList.isEmpty()) {
                mShowingRects.clear();
                for (SingleRect sr : tmpList) {
                    AdsLog.d(context,TAG,"prepared Ad_"+(sr.getIndex()+1)+" to show,ad id = "+sr.getAdUnitId());
                    sr.removeFromParent();
                    sr.showIn(parent,margin);
                    addToShowingList(sr);
                }
            }
        }
    }


    @Override
    public void setLayout(FrameLayout.LayoutParams layout) {

    }

    /**
     * Returns one slot as a view, rotating past the one returned last time. The first call seeds
     * mLastBannerIndex with the first loaded slot, and getNextRect then moves past it. With slots
     * 0 and 2 of 3 loaded, the first call returns slot 2 and the next returns slot 0. With nothing
     * loaded, it returns null and the index stays -1.
     */
    @Override
    @Deprecated
    public View getAdView() {
        if (mLastBannerIndex < 0) {
            mLastBannerIndex = getInitIndex();
        }
        return getNextRect(mLastBannerIndex);
    }

    /**
     * Scans the other positions after curIndex, wrapping to 0, and returns the first loaded slot,
     * detached from its parent. For curIndex 1 of 3 it checks 2, then 0. If none is loaded, it
     * falls back to the slot at curIndex itself, loaded or not. Either way, mLastBannerIndex
     * becomes the returned slot's index. Expiry is not checked.
     */
    @Deprecated
    private SingleRect getNextRect(int curIndex) {
        SingleRect rect = null;
        if (curIndex < 0) {
            return null;
        }
        if (mContainer == null || mContainer.isEmpty()) {
            return null;
        }
        int index = curIndex;
        for (int i = 0; i < mContainer.size(); i++) {
            if (index == mContainer.size() - 1) {
                index = 0;
            } else {
                index = (curIndex + i) % mContainer.size();
            }
            if (index != curIndex) {
                rect = mContainer.get(index);
                if (rect != null && rect.isLoad()) {
                    rect.removeFromParent();
                    mLastBannerIndex = rect.getIndex();
                    AdsLog.d(mContext, TAG, "Rect_" + (rect.getIndex() + 1) + " Available,id = " + rect.getAdUnitId());
                    return rect;
                }
            }
        }
        rect = mContainer.get(curIndex);
        if (rect != null) {
            rect.removeFromParent();
            mLastBannerIndex = rect.getIndex();
            AdsLog.d(mContext, TAG, "Rect_" + (rect.getIndex() + 1) + " Available,id = " + rect.getAdUnitId());
            return rect;
        }
        return null;
    }

    /**
     * When at least one slot is loaded, the new list replaces mAdViews. Otherwise the previous
     * list is returned, and its views are detached later on the UI thread, but only if the
     * inherited context is an Activity.
     */
    @Override
    public List<View> getAdViews(int adsCount) {
        List<View> viewList = getAviableAdViews(adsCount);
        if (viewList != null) {
            mAdViews = viewList;
        } else if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdViews != null && !mAdViews.isEmpty()) {
                        for (View obj : mAdViews) {
                            if (obj instanceof SingleRect) {
                                ((SingleRect) obj).removeFromParent();
                            }
                        }
                    }
                }
            });
        }
        return mAdViews;
    }

    /**
     * Returns up to adCounts loaded slots in container order, each detached from its parent. It
     * returns null for a negative count, an empty container, or when no slot qualifies. A count of
     * 0 also yields null, because the list stays empty. Expiry is not checked here.
     */
    private List<View> getAviableAdViews(int adCounts) {
        List<View> list;
        if (adCounts < 0) {
            return null;
        }
        if (mContainer == null || mContainer.isEmpty()) {
            return null;
        }
        list = new ArrayList<>();
        for (int i = 0; i < mContainer.size(); i++) {
            SingleRect nextOne = mContainer.get(i);
            if (nextOne != null && nextOne.isLoad() && list.size() < adCounts) {
                nextOne.removeFromParent();
                list.add(nextOne);
                AdsLog.d(mContext, TAG, "Rect_" + (nextOne.getIndex() + 1) + " Available,add to list,id = " + nextOne.getAdUnitId());
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * Index of the first loaded slot in container order, or -1 when the container is empty or no
     * slot is loaded.
     */
    private int getInitIndex() {
        int index = -1;
        if (mContainer == null || mContainer.isEmpty()) {
            return index;
        }
        for (SingleRect sb : mContainer) {
            if (sb.isLoad()) {
                index = sb.getIndex();
                break;
            }
        }
        return index;
    }

    /**
     * True as soon as one slot is loaded and not expired. Otherwise, including the empty-container
     * case, the answer comes from BaseRect's own state.
     */
    @Override
    public boolean isLoad() {
        if (mContainer == null || mContainer.isEmpty()) {
            return super.isLoad();
        }
        for (SingleRect sr : mContainer) {
            if (sr.isLoad() && !sr.isAdExpired()) {
                return true;
            } else {
                continue;
            }
        }
        return super.isLoad();
    }


    /**
     * Reached through the callback registered in the constructor; forwards the pause to every
     * slot, as onRectViewResume does for resume.
     */
    @Override
    public void onRectViewPause(Activity who) {
        if(mContainer!=null&&!mContainer.isEmpty()){
            for (SingleRect s:mContainer) {
                s.pause();
            }
        }
    }

    @Override
    public void onRectViewResume(Activity who) {
        if(mContainer!=null&&!mContainer.isEmpty()){
            for (SingleRect s:mContainer) {
                s.resume();
            }
        }
    }

    @Override
    public void onRectViewDestory(Activity who) {

    }

    /**
     * purge drops cancelled tasks and cancel stops the timer thread. Nulling the field makes a
     * repeat call do nothing.
     */
    protected synchronized void cancelRefreshTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.purge();
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
    }

    /**
     * Cancels the old timer first, so each instance has at most one timer. The task runs once,
     * after interval ms, on the timer's own thread, and hands off to the main thread by posting
     * MSG_REFRESH.
     */
    protected synchronized void resetRefreshTimer(int interval) {
        cancelRefreshTimer();
        AdsLog.d(mContext, TAG, "will try to refresh all ads after " + (interval / 1000) + " s");
        mRefreshTimer = new Timer();
        mRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mReloadHandler.sendEmptyMessage(MSG_REFRESH);
            }
        }, interval);
    }


    /**
     * Bound to the main looper, so slot reloads run on the UI thread whichever thread posted the
     * message.
     */
    private void initReloadHandler() {
        if (mReloadHandler == null) {
            mReloadHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_REFRESH) {
                        for (SingleRect sr : mContainer) {
                            if (isContainedInList(mShowingRects,sr)) {// 如果显示在页面，则更新其load状态
                                sr.resetLoadedStatus();// 强制刷新其loaded状态
                                AdsLog.d(context, TAG, "Ad_" + (sr.getIndex() + 1) + " is showing,prepare to refresh directly,ad id = " + sr.getAdUnitId());

                            }
                            // Every slot is preloaded, whether it is showing or not.
                            sr.preload();// 载入广告
                        }

                        // Rearming from inside the handler is what turns the one-shot timer into a
                        // repeating refresh.
                        resetRefreshTimer(mRefreshInterval);

                    }
                }
            };
        }
    }

    /**
     * Each slot receives the recycled holder. A null holder or an empty container is ignored.
     */
    @Override
    public void handleRecycle(RecyclerView.ViewHolder holder) {
        if(holder!=null&& isContainerListAviable()){
            for(SingleRect sr:mContainer){
                sr.handleRecycle(holder);
            }
        }
    }
}
