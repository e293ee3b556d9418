/*
 * Home screen that shows a paged, searchable list of the user's audio items under an auto-playing
 * banner, and handles account actions that arrive as bus events. The presenters created in
 * initPresenter report back through the IUserView, IUploadView, IBannerView and IAudioView
 * callbacks. loadData always asks for the banner and for page mPage filtered by mSearchKey, and
 * getListSuccess and getListFail then reconcile mPage. Events tagged with PAGE_TYPE and a list
 * position update, remove or blink rows in place. The avatar flow runs in order: picker dialog,
 * permission, camera or album, crop into mFileSave, upload, then saveUserInfo with the returned
 * URL.
 */
package com.melterio.tone.clone.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.AudioListAdapter;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.BannerBean;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.dto.UploadBean;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.AudioPresenter;
import com.melterio.tone.clone.presenter.BannerPresenter;
import com.melterio.tone.clone.presenter.UpLoadPresenter;
import com.melterio.tone.clone.presenter.UserPresenter;
import com.melterio.tone.clone.utils.AvatarUtils;
import com.melterio.tone.clone.utils.GlideImageLoader;
import com.melterio.tone.clone.utils.XPermissions;
import com.melterio.tone.clone.view.activity.task.AudioCreateActivity;
import com.melterio.tone.clone.view.activity.task.AudioDetailActivity;
import com.melterio.tone.clone.view.activity.task.ToneCreateActivity;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IAudioView;
import com.melterio.tone.clone.view.iview.IBannerView;
import com.melterio.tone.clone.view.iview.IUploadView;
import com.melterio.tone.clone.view.iview.IUserView;
import com.melterio.tone.clone.view.widgets.HomeMenuView;
import com.melterio.tone.clone.view.widgets.SearchView;
import com.melterio.tone.clone.view.widgets.dialog.BottomDialog;
import com.melterio.tone.clone.view.widgets.dialog.BottomShareDialog;
import com.melterio.tone.clone.view.widgets.dialog.FirstRegisterDialog;
import com.melterio.tone.clone.view.widgets.dialog.SaveNameDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity implements IUserView, IUploadView, IBannerView, IAudioView {

    /**
     * Tag passed to the detail screen and compared with MessageEvent.getMsg(), so edits posted for
     * another page's list never touch this adapter's positions.
     */
    private final static String PAGE_TYPE = "home_page";
    /**
     * Window in milliseconds within which a second back press closes the screen; see
     * onBackPressed.
     */
    private final static int TIME_EXIT = 2000;

    @BindView(R.id.tv_byte)
    TextView mTvByte;
    @BindView(R.id.home_menu)
    HomeMenuView mHomeMenu;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.rv_main)
    RecyclerView mRecyclerView;
    @BindView(R.id.bv_main)
    Banner mBanner;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_to_top)
    ImageView ivTop;

    private UserPresenter userPresenter;
    private UpLoadPresenter mUpLoadPresenter;
    private BannerPresenter bannerPresenter;
    private AudioPresenter audioPresenter;

    /**
     * Target file for the cropped avatar. It is created lazily in the permission callbacks and
     * uploaded after REQUEST_CROP. uploadSuccess then deletes and nulls it, so the next pick gets
     * a fresh timestamped name.
     */
    private File mFileSave;
    /**
     * Content URI of mFileSave, passed to startPhotoZoom as the crop output.
     */
    private Uri mUriSave;
    private String mImageUrl;
    private String[] permissions = {Manifest.permission.CAMERA};
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Time of the last unconfirmed back press. It starts at 0, so the first press only shows the
     * toast.
     */
    private long mBackPressed;
    /**
     * One-based page index. It is incremented before a load-more request and decremented again
     * when that page comes back empty, null or failed, so a retry asks for the same page.
     */
    private int mPage = 1;
    private String mSearchKey;
    private AudioListAdapter mAdapter;
    /**
     * Set when a clone succeeds so the next first-page result blinks row 0; it is then cleared.
     */
    private boolean isNewCreate = false;

    /**
     * True only when the launching intent carried is_first_reg equal to 0; the first
     * TYPE_ON_CONFIG_GET_SUCCESS event consumes it.
     */
    private boolean needDialog = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter(this);
        mUpLoadPresenter = new UpLoadPresenter(this);
        bannerPresenter = new BannerPresenter(this);
        audioPresenter = new AudioPresenter(this);
    }

    @Override
    public void initView() {
        mSearchView.setHint("搜索音频名称，原文，译文");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the empty view set below is what shows until the first page
        // arrives.
        mAdapter = new AudioListAdapter(HomeActivity.this, new ArrayList<>(), 0);
        mAdapter.bindToRecyclerView(mRecyclerView);
        //设置空视图
        View v = View.inflate(this, R.layout.layout_empty_home, null);
        mAdapter.setEmptyView(v);
        // The empty view's create button opens ToneCreateActivity, a different target from the
        // toolbar's iv_create.
        v.findViewById(R.id.tv_create).setOnClickListener(view -> {
            startActivity(new Intent(HomeActivity.this, ToneCreateActivity.class));
        });
        initListener();
        // A missing extra defaults to 1, so the guide dialog appears only when the caller
        // explicitly passes 0.
        needDialog = getIntent().getIntExtra("is_first_reg", 1) == 0;

        // Drops search focus whenever the soft keyboard is not visible, for example after it is
        // closed with the back key. The insets are returned unchanged so other views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (view, insets) -> {
            if(!insets.isVisible(WindowInsetsCompat.Type.ime())){
                mSearchView.clearFocus();
            }
            return insets;
        });
    }

    private void initListener() {

        // The scroll-to-top button appears once the offset reaches 300 px: scrollY 299 hides it
        // and 300 shows it.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Log.d("xxxxx", "scrollY = " + scrollY);
            if (scrollY < 300) ivTop.setVisibility(View.GONE);
            else ivTop.setVisibility(View.VISIBLE);
        });

        //刷新事件
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; getListSuccess and getListFail step it
                // back if the page yields nothing.
                mPage++;
                loadData();
                // The spinner closes on a fixed one-second timer, not on the presenter's response.
                new Handler().postDelayed(refreshLayout::finishLoadMore, 1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and keeps the current search key.
                mPage = 1;
                loadData();
                new Handler().postDelayed(refreshLayout::finishRefresh, 1000);
            }
        });

        //搜索
        mSearchView.setOnSearchClickListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearchClick(String key) {
                mSearchView.clearFocus();
                // The key is kept so later refresh and load-more requests stay filtered. Paging
                // restarts because results for a new key begin again.
                mSearchKey = key;
                mPage = 1;
                loadData();

            }

            @Override
            public void onClear() {
                // Setting the key to null brings back the unfiltered list from page 1.
                mSearchKey = null;
                mPage = 1;
                loadData();
            }
        });
        //RecyclerView点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mSearchView.clearFocus();
            switch (view.getId()) {
                case R.id.layout_content:
                    // Passes PAGE_TYPE and the row position so that events the detail screen posts
                    // back can be routed to this row in onMessage.
                    AudioDetailActivity.start(HomeActivity.this, PAGE_TYPE, position, mAdapter.getItem(position).id,
                            mAdapter.getItem(position).title);
                    break;
            }
        });
    }

    /**
     * Each call also reloads the banner, including calls made for load-more pages.
     */
    private void loadData() {
        bannerPresenter.getBanner();
        audioPresenter.getSoundList(mPage, mSearchKey);
    }

    @Override
    public void initData() {
        // First load: the banner and page 1 with no search key.
        loadData();
    }

    @OnClick({R.id.iv_user, R.id.iv_create, R.id.iv_to_top, R.id.tv_byte})
    void obClick(View view) {
        // Every tap first drops search focus, so the search field loses its cursor before a menu
        // or screen opens.
        mSearchView.clearFocus();
        switch (view.getId()) {
            case R.id.iv_user:
                mHomeMenu.show();
                break;
            case R.id.iv_create:
                startActivity(new Intent(HomeActivity.this, AudioCreateActivity.class));
                break;
            case R.id.iv_to_top:
                scrollView.smoothScrollTo(0, 0);
                // Hidden at once instead of waiting for the scroll listener to see an offset below
                // 300.
                ivTop.setVisibility(View.GONE);
                break;
            case R.id.tv_byte:
                startActivity(new Intent(HomeActivity.this, MemberActivity.class));
                break;
        }
    }

    @Override
    @Subscribe
    public void onMessage(MessageEvent event) {
        // Base-class handling runs first; the cases below add only this screen's reactions.
        super.onMessage(event);

        switch (event.getType()) {
            case MessageType.TYPE_ON_USER_AVATAR_CLICK: //选择头像
                showCameraDialog();
                break;
            case MessageType.TYPE_ON_USER_NAME_EDIT_CLICK: //修改昵称
                // The cached user prefills the dialog with the current nickname; the dialog is
                // given a maximum length of 6.
                LoginBean userBean = ConfigStorage.getInstance().getUserBean();
                new SaveNameDialog.Builder(HomeActivity.this)
                        .setTitle("修改昵称")
                        .setHint("请输入昵称")
                        .setLength(6)
                        .setName(userBean.user_nickname)
                        .setOnSaveClickListener(new SaveNameDialog.OnSaveClickListener() {
                            @Override
                            public void onSaveClick(Dialog dialog, String name) {
                                dialog.dismiss();
                                // Passes null for the avatar argument and the new name;
                                // editUserSuccess then fetches the user again.
                                userPresenter.saveUserInfo(null, name);
                            }
                        })
                        .show();
                break;
            case MessageType.TYPE_ON_USER_INFO_NEED_REFRESH: //重新获取用户信息
                userPresenter.getUser();
                break;
            case MessageType.TYPE_ON_CONFIG_GET_SUCCESS: //配置已加载，显示引导弹窗（弹窗读取配置中的图片）
                // Cleared before showing so a later config load does not show the guide twice.
                if (needDialog) {
                    needDialog = false;
                    new FirstRegisterDialog.Builder(this)
                            .show();
                }
                break;

            case MessageType.TYPE_ON_LOGOUT_CLICK: //退出登录
                ToastUtils.showCenterToast("退出登录成功！");
                // The cached user is cleared before the login screen opens, and finish removes
                // this screen from the back stack.
                ConfigStorage.getInstance().clearUserBean();
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                finish();
                break;
            case MessageType.TYPE_ON_CANCEL_USER_CLICK: //注销账号
                userPresenter.removeAccount();
                break;
            case MessageType.TYPE_ON_AUDIO_DETAIL_DELETE_SUCCESS: //删除音频
                // Only events tagged with this page's PAGE_TYPE act here. The position is the one
                // that was passed to AudioDetailActivity.start.
                if (ObjUtil.equal(PAGE_TYPE, event.getMsg())) mAdapter.remove(event.getPosition());
                break;
            case MessageType.TYPE_ON_AUDIO_CLONE_SUCCESS: //创建成功，刷新列表
                // The flag outlives the asynchronous reload; getListSuccess reads it when page 1
                // arrives.
                isNewCreate = true;
                mPage = 1;
                loadData();
                break;
            case MessageType.TYPE_ON_AUDIO_SHARE_CLICK:
                //分享音频
                shareAudio(mAdapter.getItem(event.getPosition()));
                break;
            case MessageType.TYPE_ON_AUDIO_DETAIL_COLLECT_SUCCESS: //收藏音频
                if (ObjUtil.equal(PAGE_TYPE, event.getMsg())) {
                    try {
                        // Convert.toInt turns the text in getMsg2 into the new flag. Any
                        // exception, such as one from a stale position, is only logged.
                        mAdapter.getItem(event.getPosition()).is_collect = Convert.toInt(event.getMsg2());
                        mAdapter.notifyItemChanged(event.getPosition());
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                break;
            case MessageType.TYPE_ON_AUDIO_DETAIL_TITLE_EDIT: //更改音频名
                if (ObjUtil.equal(PAGE_TYPE, event.getMsg())){
                    try {
                        mAdapter.getItem(event.getPosition()).title = event.getMsg2();
                        mAdapter.notifyItemChanged(event.getPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MessageType.TYPE_ON_AUDIO_LIST_NEED_BLINK: //列表闪光
                // Same PAGE_TYPE filter as the other detail events.
                if (ObjUtil.equal(PAGE_TYPE, event.getMsg())) mAdapter.blink(event.getPosition());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User and config are fetched on every resume, so the character balance in mTvByte
        // refreshes after returning from other screens.
        userPresenter.getUser();
        userPresenter.getConfig();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
    }

    @Override
    public void getUserSuccess(LoginBean bean) {
        //更新本地UserBean
        ConfigStorage.getInstance().saveUserBean(bean);
        // Posted after the cache is updated, so subscribers that read ConfigStorage see the new
        // values.
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_USER_INFO_UPLOAD_SUCCESS));
        //更新界面
        mTvByte.setText(bean.coin + "字符");
    }

    @Override
    public void editUserSuccess() {
        //请求个人信息
        userPresenter.getUser();
    }

    @Override
    public void removeAccountSuccess() {
        //提示用户
        ToastUtils.showCenterToast("注销成功！");
        //清空本地缓存
        ConfigStorage.getInstance().clearUserBean();
        //跳转登录页面
        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
        // Same exit path as logout: the cache is cleared, the login screen opens and this screen
        // finishes.
        finish();
    }

    //显示拍照图片选择框
    private void showCameraDialog() {

        String[] items = new String[]{"拍照", "从相册选择"};
        BottomDialog dialog = new BottomDialog(this);
        // Position 0 is the camera item and 1 is the album item, matching the items array order;
        // the dialog closes after either choice.
        dialog.initDialog(null, null, items, (view, position, id) -> {
            switch (position) {
                case 0:
                    onCamera();
                    break;
                case 1:
                    onPhoto();
                    break;
            }
            dialog.dismissDialog();
        });
        dialog.showDialog();
    }

    // 调用相册返回图片文件

    private void onPhoto() {
        // Uses request code 102 and storage permission. The cache file is prepared before the
        // picker starts, so its URI is ready as the crop output when the album result arrives.
        XPermissions.getInstance().requestPermissions(
                HomeActivity.this,
                102,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new XPermissions.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // An existing cache file is reused, so repeated picks without a finished
                        // upload overwrite the same file.
                        if (mFileSave == null || !mFileSave.exists()) {
                            mFileSave = new File(getExternalCacheDir(), System.currentTimeMillis() + "_headimg_cache.jpg");
                            mUriSave = AvatarUtils.getUriFromFile(HomeActivity.this, mFileSave);
                        }
                        AvatarUtils.startImageCapture(HomeActivity.this);
                    }

                    @Override
                    public void onPermissionDenied() {
                        XPermissions.getInstance().showTipsDialog();
                    }
                });
    }

    private void onCamera() {
        // Uses request code 101 and camera permission, with the same lazy cache-file setup as
        // onPhoto.
        XPermissions.getInstance().requestPermissions(
                HomeActivity.this,
                101,
                permissions, new XPermissions.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //CAMERA
                        if (mFileSave == null || !mFileSave.exists()) {
                            mFileSave = new File(getExternalCacheDir(), System.currentTimeMillis() + "_headimg_cache.jpg");
                            mUriSave = AvatarUtils.getUriFromFile(HomeActivity.this, mFileSave);
                        }
                        AvatarUtils.startCamera(HomeActivity.this);
                    }

                    @Override
                    public void onPermissionDenied() {
                        XPermissions.getInstance().showTipsDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results for any request are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == AvatarUtils.REQUEST_CAMERA) {
                // Cropping starts only if the file at AvatarUtils.headPath exists. Its URI is the
                // input, mUriSave is the output and the size argument is 800.
                if (new File(AvatarUtils.headPath).exists()) {
                    Uri imageUri = AvatarUtils.getUriFromFile(HomeActivity.this, new File(AvatarUtils.headPath));
                    AvatarUtils.startPhotoZoom(
                            false,
                            mUriSave,
                            imageUri, 800, HomeActivity.this);
                }
            } else if (requestCode == AvatarUtils.REQUEST_ALBUM) {
                // The picked image's URI from data is cropped into mUriSave; a null intent skips
                // the crop.
                if (data != null)
                    // 剪切图片到需要图片大小
                    AvatarUtils.startPhotoZoom(true,
                            mUriSave,
                            data.getData(), 800, HomeActivity.this);
            } else if (requestCode == AvatarUtils.REQUEST_CROP) {
                // After cropping, mFileSave holds the image that gets uploaded.
                if (data != null) {
                    //开始上传头像
                    mUpLoadPresenter.uploadFile(mFileSave);
                }
            }
        }
    }

    @Override
    public void uploadProcess(int process) {
    }

    @Override
    public void uploadSuccess(UploadBean bean) {
        // The returned image URL becomes the new avatar, and the local cache file is then deleted.
        mImageUrl = bean.getImage();
        //保存头像
        userPresenter.saveUserInfo(mImageUrl, null);
        //删除头像缓存
        if (mFileSave != null) {
            mFileSave.delete();
            mFileSave = null;
        }
    }

    @Override
    public void uploadFail(String msg) {
    }

    @Override
    public void registerFail(String msg) {
    }

    @Override
    public void getBannerSuccess(List<BannerBean> data) {
        // The list is rebuilt on each banner load, so the reloads triggered by every loadData call
        // do not duplicate images.
        imgUrlList.clear();
        // Null or empty data hides the banner and skips starting it.
        if (ObjUtil.isEmpty(data)){
            mBanner.setVisibility(View.GONE);
            return;
        }else {
            for (BannerBean bannerBean : data) {
                imgUrlList.add(bannerBean.getShow_pic());
            }
        }
        mBanner.setVisibility(View.VISIBLE);
        //设置图片加载器
        mBanner.isAutoPlay(true)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(position -> {
                    mSearchView.clearFocus();
                    // Indexes the data list captured by this call; its order matches imgUrlList.
                    BannerBean bean = data.get(position);
                    // Banners without a link do nothing when tapped.
                    if(TextUtils.isEmpty(bean.getLink_url())) return;
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("url", bean.getLink_url());
                    intent.putExtra("shareTiTle", "AI音色克隆");
                    intent.putExtra("isShowShare",true);
                    startActivity(intent);
                })
                .setImages(imgUrlList)
                .start();
    }

    @Override
    public void getBannerFail(String threx) {
        // A failure hides the banner, the same as an empty result.
        mBanner.setVisibility(View.GONE);
    }

    @Override
    public void getListSuccess(PageBean<AudioBean> bean) {
        // Null data and an empty later page both mean no more results, and mPage steps back so the
        // next load-more retries the same page. Example: on page 3, an empty result sets mPage to
        // 2.
        List<AudioBean> data = bean.data;
        if (data != null) {
            //刷新页面
            if (mPage == 1) {
                // Page 1 replaces the whole list; this covers refresh, a new search and the reload
                // after creation.
                mAdapter.setNewData(data);
                //新创建的第一条数据闪光提示
                if (isNewCreate) {
                    // Row 0 blinks 500 ms after setNewData. The flag is cleared right away so
                    // later page-1 loads do not blink.
                    new Handler().postDelayed(() -> mAdapter.blink(0), 500);
                    isNewCreate = false;
                }
            } else {
                if (data.isEmpty()) mPage--;
                else {//加载更多
                    mAdapter.addData(data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else { //无更多数据
            // The guard keeps mPage at 1 or more.
            if (mPage > 1) mPage--;
        }
    }

    @Override
    public void getListFail(String threx) {
        // The guard keeps mPage at 1 or more; the failure message is shown as a toast.
        if (mPage > 1) mPage--;
        ToastUtils.showCenterToast(threx);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at time t followed by another before t + 2000 ms finishes the screen. A
        // later second press only restarts the window.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()){
            finish();
        }
        else {
            ToastUtils.showNormalShortToast("再次点击退出程序");
            mBackPressed = System.currentTimeMillis();
        }
    }

    private void shareAudio(AudioBean audioBean) {

        new BottomShareDialog.Builder(this)
                .hideDel(true)
                .setCallBack(new BottomShareDialog.Builder.ItemClickListener() {
                    @Override
                    public void onDismissClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFriendClick(Dialog dialog) {
                        // Friend sharing passes false and circle sharing passes true to shareWeb.
                        // Both send the item's share_url, title and gen_text.
                        shareWeb(false, audioBean.share_url, audioBean.title, audioBean.gen_text);
                    }

                    @Override
                    public void onCircleClick(Dialog dialog) {
                        shareWeb(true, audioBean.share_url, audioBean.title, audioBean.gen_text);
                    }

                    @Override
                    public void onDelClick(Dialog dialog) {
                    }
                })
                .show();

    }
}
