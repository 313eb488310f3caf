/*
 * Builds the home tab: a slide banner, a horizontal recommended list, a new-game list and a paged
 * hot-game list with pull to refresh. Each section is filled by a NetWork request whose callback
 * replaces or extends a list that the matching adapter already holds, then notifies that adapter.
 * Tapping a hot game's download control enqueues a system download, and a background thread then
 * posts to mHandler every 200 ms. mHandler reads the byte counts into the static downloadPercent
 * and refreshes the row at positionItem. A download-complete broadcast sets the percent to 100,
 * ends the polling and allows the next download, while buttons switch the static pagers of
 * MainActivity and GameFragment.
 */
package com.m192.gamebox.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.m192.gamebox.R;
import com.m192.gamebox.adapter.GameAdapter;
import com.m192.gamebox.adapter.NewGameAdapter;
import com.m192.gamebox.adapter.ShouYeRecommendAdapter;
import com.m192.gamebox.domain.AllGameResult;
import com.m192.gamebox.domain.BannerBean;
import com.m192.gamebox.domain.NewGameResult;
import com.m192.gamebox.domain.RecommendResult;
import com.m192.gamebox.domain.RecommendedGameBean;
import com.m192.gamebox.domain.SlideResult;
import com.m192.gamebox.network.HttpUrl;
import com.m192.gamebox.network.NetWork;
import com.m192.gamebox.network.OkHttpClientManager;
import com.m192.gamebox.ui.GameDetailsLIActivity;
import com.m192.gamebox.ui.MainActivity;
import com.m192.gamebox.ui.MallActivity;
import com.m192.gamebox.util.APPUtil;
import com.m192.gamebox.util.LogUtils;
import com.m192.gamebox.util.MyApplication;
import com.m192.gamebox.util.RegisterDialogUtil;
import com.m192.gamebox.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned once in initView over mHotGamedatas, so the positions its listeners receive index
     * that list.
     */
    private GameAdapter adapter;
    private NewGameAdapter mNewGameAdapter;
    /**
     * Reassigned on each recommend response in getData, so mHandler notifies whichever instance
     * was attached to game_rv_new last.
     */
    private ShouYeRecommendAdapter recommendAdapter;
    /**
     * The same instance is handed to GameAdapter, so it must be changed in place with clear and
     * addAll, never reassigned, or the adapter would keep showing the old list.
     */
    private List<AllGameResult.ListsBean> mHotGamedatas;
    /**
     * Shared with NewGameAdapter in the same way, so it too is only refilled in place.
     */
    private List<NewGameResult.ListsBean> mNewGameDatas;
    private TextView tv_customer_qqgroup;
    private TextView tv_more;
    private ImageView main_newgame_to, allgame_to;
    private ImageView imgmAdvertising;
    private Button btn_recommend, btn_newserver, btn_tuijian, btn_gift, btn_mall;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mRecommendLayoutManager;
    private LinearLayoutManager mNewGameLayoutManager;
    private ConvenientBanner convenientBanner;// 顶部广告图片
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView, game_rv_new, main_rv_newgame;
    private List<RecommendResult> mRecommendDataNet;
    /**
     * Handed to ShouYeRecommendAdapter and refilled in place; both the passed-in recommend bean
     * and each recommend response replace its contents.
     */
    private List<RecommendedGameBean.Bean> mRecommendData = new LinkedList<>();
    private RecommendedGameBean gameBean;
    private BannerBean bannerData;
    private List<String> networkImages;
    private MainActivity mActivity;
    private ImageView img_match_parent;
    private int lastVisibleItem = 0;
    public static String gid = "";

    protected ImageLoader imageLoader;

    /**
     * Set after the first download registers both completion receivers, so later downloads do not
     * register them again; onDestroy unregisters only when it is set.
     */
    boolean isRegister = false;
    /**
     * Id returned by the latest enqueue; queries and failure removal look only at this id, so an
     * earlier download is no longer tracked once a new one starts.
     */
    private long lastDownloadId = 0;

    /**
     * Static, so one value is shared by the whole process; set from each poll and forced to 100 by
     * either completion receiver.
     */
    public static Double downloadPercent = 0.0;
    public static Boolean isHotGame = true;
    /**
     * Non-null only from an enqueue until completion or onDestroy; mHandler treats null as no
     * download being tracked.
     */
    private DownloadManager downloadmanager = null;
    /**
     * Set once a poll sees STATUS_SUCCESSFUL; nothing here resets it.
     */
    boolean isCompelete = false;

    /**
     * 1-based page of hot games last requested; reset to 1 on refresh and limited by the load-more
     * check.
     */
    private int pagecode = 1;
    /**
     * Item count of the newest hot-game response from any page; load more treats fewer than 10 as
     * the last page.
     */
    private int listSize = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The lists are created here, before onCreateView, because initView passes these exact
        // instances to the adapters.
        networkImages = new ArrayList<>();
        mHotGamedatas = new ArrayList<>();
        mNewGameDatas = new ArrayList<>();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        Bundle bundle = getArguments();
        gameBean = (RecommendedGameBean) bundle.getSerializable("recommend");
        bannerData = (BannerBean) bundle.getSerializable("banner");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_main, null);
        initView();
        // Empties hot games kept from an earlier view; initView has already requested page 1, and
        // that response clears the list again when it answers.
        if (mHotGamedatas != null) {
            mHotGamedatas.clear();
        }
        getSlideData();
        return fragment_view;
    }

    private View view1 = null;

    /**
     * Binds every view and click target, attaches the three adapters and sends the hot, new and
     * recommend requests. The adapters are created before their requests because each callback
     * notifies them.
     */
    public void initView() {
        tv_customer_qqgroup = fragment_view.findViewById(R.id.tv_customer_qqgroup);

        allgame_to = fragment_view.findViewById(R.id.allgame_to);
        tv_more = fragment_view.findViewById(R.id.tv_more);

        allgame_to.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        main_newgame_to = fragment_view.findViewById(R.id.main_newgame_to);
        main_newgame_to.setOnClickListener(this);
        btn_recommend = fragment_view.findViewById(R.id.btn_recommend);
        btn_newserver = fragment_view.findViewById(R.id.btn_newserver);
        btn_tuijian = fragment_view.findViewById(R.id.btn_tuijian);
        btn_tuijian.setOnClickListener(this);
        btn_gift = fragment_view.findViewById(R.id.btn_gift);
        btn_gift.setOnClickListener(this);
        btn_mall = fragment_view.findViewById(R.id.btn_mall);
        btn_mall.setOnClickListener(this);
        imgmAdvertising = fragment_view.findViewById(R.id.main_iv_advertising);
        imgmAdvertising.setOnClickListener(this);

        btn_newserver.setOnClickListener(this);
        btn_recommend.setOnClickListener(this);
        convenientBanner = fragment_view.findViewById(R.id.cb_tab);
        // The view with id main_rv_newgame holds the hot-game list; the field main_rv_newgame is
        // bound to the view game_rv further down.
        recyclerView = fragment_view.findViewById(R.id.main_rv_newgame);
        swipeRefreshLayout = fragment_view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull to refresh reloads the recommendations and page 1 of hot games, and paging starts
        // again from there. The spinner is stopped when the hot-game request answers or fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                pagecode = 1;
                getData();
                getHotGameData(1);
            }
        });
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        // Without an item animator, the notifyItemChanged calls from download polling, about five
        // a second, redraw the row without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        adapter = new GameAdapter(R.layout.game_item, mHotGamedatas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mHotGamedatas directly, which holds because the adapter shows
                // that same list.
                GameDetailsLIActivity.startSelf(context, mHotGamedatas.get(position).getId());

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child view the adapter registers for clicks starts a download of that row's
                // game.
                downloadHotGame(position);
            }
        });
        // Each load-more request waits 2000 ms, then ends paging or asks for the next page. Paging
        // ends when the latest page had under 10 items or page 4 was reached: with full pages of
        // 10, pages 1 to 4 load and the list stops at 40 games; if page 2 returns 7, listSize is 7
        // and the next request ends it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listSize < 10 || pagecode == 4) {
                            adapter.loadMoreEnd();
                        } else {
                            pagecode++;
                            getHotGameData(pagecode);
                            // Marks the load finished at once, before the page arrives; the
                            // response later appends its items and notifies the adapter.
                            adapter.loadMoreComplete();
                        }

                    }
                }, 2000);

            }
        }, recyclerView);
        // 加载新游戏
        mNewGameLayoutManager = new LinearLayoutManager(context);
        mNewGameLayoutManager.setSmoothScrollbarEnabled(true);
        mNewGameLayoutManager.setAutoMeasureEnabled(true);
        main_rv_newgame = fragment_view.findViewById(R.id.game_rv);
        main_rv_newgame.setLayoutManager(mNewGameLayoutManager);
        main_rv_newgame.setItemAnimator(null);

        mNewGameAdapter = new NewGameAdapter(context, mNewGameDatas, 3);
        mNewGameAdapter.setOnItemClickListener(new NewGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, NewGameResult.ListsBean bean) {
                GameDetailsLIActivity.startSelf(context, bean.getId());

            }
        });
        main_rv_newgame.setAdapter(mNewGameAdapter);
        // Page 1 clears the hot list when it answers; new games always come from page 1.
        getHotGameData(1);
        getNewgameData();

        // 加载推荐游戏
        recommendAdapter = new ShouYeRecommendAdapter(mRecommendData, context);
        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                GameDetailsLIActivity.startSelf(context, mRecommendData.get(position).getGameId());

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Recommendations passed in as arguments are shown at once, and any exception from
        // dismissing the registration dialog is only printed.
        if (gameBean != null) {

            mRecommendData.clear();
            mRecommendData.addAll(gameBean.getData());
            recommendAdapter.setData(mRecommendData);
            recommendAdapter.notifyDataSetChanged();
            try {
                RegisterDialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without passed-in data the list is fetched, and its error callback dismisses the
            // dialog instead.
            getData();
        }

        // Set up after the adapter exists so setAdapter attaches the current recommendAdapter; a
        // later recommend response swaps in a new one.
        game_rv_new = fragment_view.findViewById(R.id.game_rv_new);
        game_rv_new.setHasFixedSize(true);
        game_rv_new.setItemAnimator(null);
        mRecommendLayoutManager = new LinearLayoutManager(context);
        mRecommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        game_rv_new.setLayoutManager(mRecommendLayoutManager);
        game_rv_new.setAdapter(recommendAdapter);

        // A failure to load the local advertising image is ignored and leaves the view unchanged.
        try {
            Glide.with(context)
                    .load(R.mipmap.mainadv)
                    .into(imgmAdvertising);
        } catch (Exception e) {

        }
        // Runs whether or not gameBean was given, so passed-in recommendations are replaced once
        // this response arrives.
        getData();

    }

    /**
     * Fetches page 1 of new games; a null result or an error leaves the current list shown.
     */
    private void getNewgameData() {

        NetWork.getInstance().requestSyNewGameUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<NewGameResult>() {

                    @Override
                    public void onResponse(NewGameResult result) {
                        if (result == null)
                            return;
                        // Replaces the list, so a recreated view does not show the same games twice.
                        mNewGameDatas.clear();
                        // Copies entry by entry into the list NewGameAdapter holds;
                        // result.getLists() must be non-null or this throws.
                        for (int i = 0; i < result.getLists().size(); i++) {
                            mNewGameDatas.add(result.getLists().get(i));
                        }
                        mNewGameAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });

    }

    /**
     * Fetches the slides and sets up the banner in the response: pages from the image URLs,
     * auto-turn every 2000 ms, a centred two-image indicator and a click that opens the slide's
     * game. networkImages is cleared first so a new view starts with no pages.
     */
    public void getSlideData() {
        networkImages.clear();

        NetWork.getInstance().requestSlideUrl(new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onResponse(List<SlideResult> response) {
                // URLs are added in response order, so a banner position also indexes response in
                // the click handler.
                for (int i = 0; i < response.size(); i++) {
                    networkImages.add(response.get(i).getSlide_pic());
                }
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages).setPointViewVisible(true).startTurning(2000).setPageIndicator(
                        new int[] { R.mipmap.wancms_point_black, R.mipmap.wancms_point_bule }).setPageIndicatorAlign(
                                ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A slide whose gid is null or "0" has no game: a toast is shown
                                // and nothing opens. Testing null first keeps equals from
                                // throwing.
                                if (response.get(position).getGid() == null) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (response.get(position).getGid().equals("0")) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    GameDetailsLIActivity.startSelf(context,response.get(position).getGid());
                                }
                            }
                        }).setManualPageable(true);
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });

    }

    /**
     * Banner page holder: createView makes one centre-cropped ImageView and UpdateUI loads that
     * page's URL into it, so UpdateUI depends on createView having run, as imageView starts null.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {

            // Glide is tied to the hosting activity, not to the passed context; data is the URL
            // taken from networkImages.
            Glide.with(getActivity()).load(data).into(imageView);
        }

    }

    /**
     * The parameter shadows the field, so each callback sees the page it asked for even if the
     * field moves on. Page 1 replaces the list and later pages append: after pages 1 and 2 with 10
     * items each, the list holds 20.
     */
    private void getHotGameData(final int pagecode) {
        NetWork.getInstance().requestHotGamesUrl("0", MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onResponse(AllGameResult result) {
                        if (result == null)
                            return;
                        if (pagecode == 1) {
                            mHotGamedatas.clear();
                        }

                        // Recorded before the items are appended, so the next load-more check sees
                        // this page's size.
                        listSize = result.getLists().size();
                        mHotGamedatas.addAll(result.getLists());
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * Fetches page 1 of recommendations. A response replaces mRecommendData, builds a fresh
     * adapter with its own click listener and attaches it to game_rv_new; an error only closes the
     * registration dialog if it is showing.
     */
    private void getData() {

        NetWork.getInstance().requestRecommendUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(List<RecommendedGameBean.Bean> response) {

                        if (response == null)
                            return;

                        // Cleared in place because the adapter from initView holds the same
                        // instance.
                        mRecommendData.clear();

                        mRecommendData.addAll(response);

                        // The new adapter becomes the field value, so mHandler's later
                        // notifications go to this instance rather than the one from initView.
                        recommendAdapter = new ShouYeRecommendAdapter(mRecommendData, context);
                        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                // Reads response rather than mRecommendData; both hold the same
                                // items in the same order at this point.
                                GameDetailsLIActivity.startSelf(context,response.get(position).getGameId());

                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });

                        game_rv_new.setAdapter(recommendAdapter);

                        recommendAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Moves MainActivity.mViewPager to page 1, then GameFragment.viewPager to a sub-page: 0 for
     * the advert, 1 for main_newgame_to and btn_recommend, 2 for allgame_to, tv_more and
     * btn_tuijian, 3 for btn_newserver. Both static pagers must be non-null when tapped, or this
     * throws.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.allgame_to:
            MainActivity.mViewPager.setCurrentItem(1);
            GameFragment.viewPager.setCurrentItem(2);
            break;
        case R.id.tv_more:
            MainActivity.mViewPager.setCurrentItem(1);
            GameFragment.viewPager.setCurrentItem(2);
            break;
        case R.id.main_newgame_to:
            MainActivity.mViewPager.setCurrentItem(1);
            GameFragment.viewPager.setCurrentItem(1);
            break;
        case R.id.btn_tuijian:
            MainActivity.mViewPager.setCurrentItem(1);
            GameFragment.viewPager.setCurrentItem(2);
            break;
        case R.id.btn_newserver:
            MainActivity.mViewPager.setCurrentItem(1);
            GameFragment.viewPager.setCurrentItem(3);
            break;
        case R.id.btn_recommend:
            MainActivity.mViewPager.setCurrentItem(1);
            GameFragment.viewPager.setCurrentItem(1);
            break;
        case R.id.btn_gift:
            Intent intent = new Intent(context, EventFragment.class);
            context.startActivity(intent);
            break;
        case R.id.btn_mall:
            Util.skip(context, MallActivity.class);
            break;
        case R.id.main_iv_advertising:
            MainActivity.mViewPager.setCurrentItem(1);
            GameFragment.viewPager.setCurrentItem(0);
            break;
        default:
            break;
        }
    }


    /**
     * Treats any completion broadcast as the end of the tracked download, since the id is only
     * logged. It reports 100 percent, ends the polling loop and frees the next download.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                LogUtils.e("download_id="+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0));
            downloadPercent = 100d;

            // Refreshes the hot-game row that started the download.
            adapter.notifyItemChanged(positionItem);
            canDownload = true;
            running = false;
            downloadThread = null;
            downloadmanager = null;

        }

    };




    /**
     * Row index in mHotGamedatas of the download last started; mHandler and both receivers notify
     * this index.
     */
    private int positionItem;
    private Thread downloadThread = null;
    /**
     * Loop flag for pollProgress: downloadHotGame sets it true before starting the thread, and the
     * receivers and onDestroy set it false.
     */
    private boolean running = true;
    /**
     * False while a poll loop runs, so downloadHotGame ignores taps; completion sets it back to
     * true.
     */
    private boolean canDownload = true;
    /**
     * Runs on its own thread and touches no views: each pass only posts an empty message to
     * mHandler, which does the query and the adapter updates on the handler's thread.
     */
    private Runnable pollProgress = new Runnable() {

        @Override
        public void run() {
            while (running) {

                canDownload = false;
                mHandler.sendEmptyMessage(0);
                try {
                    // A 200 ms pause gives about five updates a second; an interrupt is printed
                    // and the loop goes on while running is true.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }

        }
    };

    /**
     * Starts the system download of a hot game's apk and polls its progress, while no other
     * download runs.
     */
    private void downloadHotGame(int position) {
        if (!canDownload)
            return;
        // The manager is looked up anew for each download and kept until completion, so mHandler
        // can query it.
        downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        AllGameResult.ListsBean game = mHotGamedatas.get(position);
        // enqueue returns the id used by every later query; only a title is set, so other request
        // options keep their DownloadManager defaults.
        lastDownloadId = downloadmanager.enqueue(
                new DownloadManager.Request(Uri.parse(game.getDownloadurl())).setTitle(game.getGamename()));
        positionItem = position;
        isHotGame = true;
        adapter.setDownloadPosition(position);
        // Both receivers listen for the same action, so each completion reaches both of them.
        if (!isRegister) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(receiver, filter);
            context.registerReceiver(recommendReceiver, filter);
            isRegister = true;
        }
        // Set before the thread starts; after an earlier completion it is false, and the loop
        // would end on its first check.
        running = true;
        downloadThread = new Thread(pollProgress);
        downloadThread.start();
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment. Each message queries the download once and refreshes the same index in
     * both lists.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Polls posted before the completion or onDestroy arrive after the manager is gone.
            if (downloadmanager == null)
                return;
            downloadPercent = queryDownloadStatus();
            adapter.notifyItemChanged(positionItem);
            if (HttpUrl.isDebug)
                LogUtils.e("已经通知到热门游戏了");
            // The recommended list is notified at positionItem too, though that index came from
            // the hot-game list.
            recommendAdapter.notifyItemChanged(positionItem);

        }

    };

    /**
     * Returns a percent: 512 of 2048 bytes gives 25. It requires downloadmanager
     * to be non-null and looks up only lastDownloadId. If the cursor is null or empty, the result
     * is 0.
     */
    private double queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);
        // The query is filtered to one id, so only the first row is read.
        Cursor c = downloadmanager.query(query);
        double progress = 0;
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            String title = c.getString(titleIdx);
            long fileSize = c.getLong(fileSizeIdx);
            long bytesDL = c.getLong(bytesDLIdx);
            c.getInt(reasonIdx);
            // Double division never throws. A size of 0 yields NaN or Infinity, and
            // DownloadManager reports -1 while the size is unknown, so the value is in 0..100 only
            // once the size is known.
            progress = bytesDL * 100d / fileSize;

            StringBuilder sb = new StringBuilder();
            sb.append(title).append("\n");
            sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);

            LogUtils.e(sb.toString());

            // Only success and failure change state: success sets isCompelete, while failure
            // removes the download, after which the query finds no row and each later poll returns
            // 0. The other states only log.
            switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:

                Log.v("tag", "下载完成");
                isCompelete = true;

                break;

            case DownloadManager.STATUS_FAILED:
                Log.v("tag", "STATUS_FAILED");
                downloadmanager.remove(lastDownloadId);

                break;

            case DownloadManager.STATUS_PAUSED:

                LogUtils.e("STATUS_PAUSED");
            case DownloadManager.STATUS_PENDING:

                Log.v("tag", "STATUS_PENDING");
            case DownloadManager.STATUS_RUNNING:
                Log.v("tag", "STATUS_RUNNING");

                break;
            }
        }
        return progress;
    }

    /**
     * Stops the poll loop and, if registered, unregisters both receivers from the context they
     * were registered on; downloadmanager is cleared so mHandler stops querying.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (isRegister) {
            context.unregisterReceiver(receiver);
            context.unregisterReceiver(recommendReceiver);
            recommendReceiver = null;
            receiver = null;
            downloadmanager = null;
        }

    }

    /**
     * Same handling as receiver, but refreshes the recommended row at positionItem instead of the
     * hot-game row.
     */
    private BroadcastReceiver recommendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("download_id="+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0));
            downloadPercent = 100d;

           recommendAdapter.notifyItemChanged(positionItem);
            canDownload = true;
            running = false;
            downloadThread = null;
            downloadmanager = null;

        }

    };
}
