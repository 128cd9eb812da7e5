/*
 * Shows one moment, passed in through the intent extra 'bean', together with its comments, and
 * lets a signed-in user add a comment. The moment's author, text, date, avatar and up to three
 * pictures fill a header view above the comment list. The list is a CommonAdapter wrapped by
 * HeaderFooterAdapter and then by LoadMoreAdapter. Comments load 20 per page from CommentPresenter
 * and are appended to a shared list, and reaching the end requests the next page after a short
 * delay. Tapping a header picture opens a viewer over all the moment's pictures.
 */
package com.zenrilin.meiye.ui.activity.moment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.fullImg.PicUrlBean;
import com.zenrilin.meiye.model.moments.ImageVo;
import com.zenrilin.meiye.model.moments.MomentsItemVo;
import com.zenrilin.meiye.model.moments.comment.MCommentItemVo;
import com.zenrilin.meiye.presenter.CommentPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.CommentView;
import com.zenrilin.meiye.utils.ImageLoader;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;
import com.zenrilin.meiye.utils.adapter.wrapper.HeaderFooterAdapter;
import com.zenrilin.meiye.utils.adapter.wrapper.LoadMoreAdapter;
import com.zenrilin.meiye.utils.photoview.PhotoViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态详情
 */

public class MomentDtlActivity extends BaseActivity<CommentPresenter> implements View.OnClickListener, CommentView {

    private LoadingDialog loadingDialog;
    private MomentsItemVo moment;
    /**
     * Set only when the intent's moment has a non-empty id; loading and sending comments both
     * depend on it.
     */
    private String momentId;
    /**
     * Page of comments to request next, starting at 1. The load-more listener raises it, and
     * showEmpty resets it to 1.
     */
    private int pageIndex = 1;
    private String token;
    private CommonAdapter<MCommentItemVo> commentAdapter;
    private LoadMoreAdapter wrapperAdapter;
    private Map<String, String> params = new HashMap<>();
    /**
     * Backing list shared with commentAdapter; each page is appended to it, so it holds all loaded
     * pages in order.
     */
    private List<MCommentItemVo> comments = new ArrayList<>();
    private HeaderFooterAdapter headerAdapter;

    private TextView headerName;
    private TextView headerContent;
    private TextView headerDate;
    private ImageView headerAvatar;
    private ImageView headerImage1;
    private ImageView headerImage2;
    private ImageView headerImage3;

    @BindView(R.id.activity_moment_dtl)
    LinearLayout activity_moment_dtl;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_moment_comments)
    RecyclerView rv_moment_comments;
    @BindView(R.id.edt_moment_comment_content)
    EditText edt_moment_comment_content;

    /**
     * Sends the trimmed comment text for the current moment after checking, in order, the token,
     * that the text is non-empty, and that momentId is known.
     */
    @OnClick({R.id.iv_back,
            R.id.tv_moment_comment_send})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_moment_comment_send:
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_moment_dtl);
                    return;
                }

                if (TextUtils.isEmpty(edt_moment_comment_content.getText().toString().trim())) {
                    showSnackbar(activity_moment_dtl, "请先输入评论内容");
                    return;
                }
                if (TextUtils.isEmpty(momentId)) {
                    showSnackbar(activity_moment_dtl, R.string.data_lost);
                    return;
                }
                presenter.addComment(activity_moment_dtl, token, momentId, edt_moment_comment_content.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_dtl;
    }

    @Override
    protected void initPresenter() {
        presenter = new CommentPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Appends a page of results and refreshes through the outermost adapter, which also redraws
     * the header and load-more rows.
     */
    @Override
    public void showComments(List<MCommentItemVo> results) {
        comments.addAll(results);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a success message, drops all loaded comments and reloads from page 1, so the list is
     * rebuilt from what the server returns now.
     */
    @Override
    public void showEmpty() {
        showSnackbar(activity_moment_dtl, "发表成功");
        comments.clear();
        pageIndex = 1;
        loadComments();
    }

    /**
     * setupComments runs before the header is filled because it creates the header views that the
     * later lines write into. If the moment or its id is missing, the header stays empty and no
     * comments are loaded.
     */
    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.details);
        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        token = preferences.getString("App-Token", "");
        moment = (MomentsItemVo) getIntent().getSerializableExtra("bean");
        setupComments();
        if (moment != null && !TextUtils.isEmpty(moment.getId())) {
            momentId = moment.getId();
            headerName.setText(moment.getNickName());
            headerContent.setText(moment.getTitle());
            headerDate.setText(moment.getCreateTime());
            ImageLoader.loadImage(this, moment.getFace(), headerAvatar);

            // Pictures beyond the third are not shown. For example, two albums reveal img1 and
            // img2 and leave img3 untouched.
            if (moment.getAlbums() != null && moment.getAlbums().size() > 0) {
                if (moment.getAlbums().size() >= 1) {
                    headerImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this, moment.getAlbums().get(0).getImgUrl(), headerImage1);
                }
                if (moment.getAlbums().size() >= 2) {
                    headerImage2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this, moment.getAlbums().get(1).getImgUrl(), headerImage2);
                }
                if (moment.getAlbums().size() >= 3) {
                    headerImage3.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this, moment.getAlbums().get(2).getImgUrl(), headerImage3);
                }
            }

            loadComments();
        }
    }


    /**
     * Puts the current page and a page size of 20 into the reused params map and asks the
     * presenter for that page; it does nothing while momentId is empty.
     */
    private void loadComments() {
        if (!TextUtils.isEmpty(momentId)) {
            params.put("page", String.valueOf(pageIndex));
            params.put("pageSize", "20");
            presenter.loadComments(activity_moment_dtl, momentId, params);
        }
    }

    /**
     * Builds the adapter chain from inner to outer: comment rows, then the header wrapper made in
     * setupHeader, then the load-more wrapper that the RecyclerView shows. setupHeader must run
     * before LoadMoreAdapter is created, since it sets headerAdapter.
     */
    private void setupComments() {
        rv_moment_comments.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommonAdapter<MCommentItemVo>(this, R.layout.item_mcomment, comments) {
            @Override
            protected void convert(ViewHolder holder, MCommentItemVo model, int position) {
                holder.setImageUrl(R.id.iv_comment_item_avatar, model.getFace());
                holder.setText(R.id.tv_moment_item_name, model.getNickname());
                holder.setText(R.id.tv_moment_item_date, model.getCreateTime());
                holder.setText(R.id.tv_moment_item_content, model.getContent());
            }
        };
        setupHeader();
        wrapperAdapter = new LoadMoreAdapter(headerAdapter);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised only when the delayed task runs, 500 ms after the load-more
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        loadComments();
                    }
                }, 500);
            }
        });
        rv_moment_comments.setAdapter(wrapperAdapter);
    }

    /**
     * Inflates the moment header with the RecyclerView as parent for layout params but without
     * attaching it. Its views are kept in fields for onDataReady, and taps on the three pictures
     * go to onClick.
     */
    private void setupHeader() {
        headerAdapter = new HeaderFooterAdapter(commentAdapter);
        final View headerView = LayoutInflater.from(this)
                .inflate(R.layout.moment_header_view, rv_moment_comments, false);
        headerName = (TextView) headerView.findViewById(R.id.tv_moment_header_name);
        headerContent = (TextView) headerView.findViewById(R.id.tv_moment_header_content);
        headerDate = (TextView) headerView.findViewById(R.id.tv_moment_header_date);
        headerAvatar = (ImageView) headerView.findViewById(R.id.iv_moment_header_avatar);

        headerImage1 = (ImageView) headerView.findViewById(R.id.iv_moment_header_img1);
        headerImage2 = (ImageView) headerView.findViewById(R.id.iv_moment_header_img2);
        headerImage3 = (ImageView) headerView.findViewById(R.id.iv_moment_header_img3);

        headerImage1.setOnClickListener(this);
        headerImage2.setOnClickListener(this);
        headerImage3.setOnClickListener(this);
        headerAdapter.addHeaderView(headerView);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Reloads the token when the activity comes back from being stopped, so a comment is sent
        // with the current stored value.
        SharedPreferences preferences = getSharedPreferences("Meiye", MODE_PRIVATE);
        token = preferences.getString("App-Token", "");
        super.onRestart();
    }

    /**
     * Builds a viewer list from every album picture, using the same url for both the big and the
     * small image. It then opens the viewer at the index of the tapped picture, 0 to 2.
     */
    @Override
    public void onClick(View view) {
        ArrayList<PicUrlBean> pics = new ArrayList<>();
        for (ImageVo vo : moment.getAlbums()) {
            PicUrlBean bean = new PicUrlBean();
            bean.imageBigUrl = vo.getImgUrl();
            bean.smallImageUrl = vo.getImgUrl();
            pics.add(bean);
        }
        switch (view.getId()) {
            case R.id.iv_moment_header_img1:
                PhotoViewer.show(this, headerImage1, pics, 0, 4, 4, 3, true);
                break;
            case R.id.iv_moment_header_img2:
                PhotoViewer.show(this, headerImage2, pics, 1, 4, 4, 3, true);
                break;
            case R.id.iv_moment_header_img3:
                PhotoViewer.show(this, headerImage3, pics, 2, 4, 4, 3, true);
                break;
            default:
                break;
        }
    }
}
